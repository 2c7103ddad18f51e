/*
 * Feeds the first-level category ListView, showing each name and painting the selected row white
 * with green text while the rest stay grey. The selection lives only in selectItem. The caller
 * sets it and must then refresh the list for the colours to change.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.ClassifyFirstListBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 一级分类: the left list of the category screen; the selected row is highlighted.
 */
public class ClassifyFirstListAdapter extends BaseAdapter {

    private List<ClassifyFirstListBean.DataBean> mList;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until the first selection.
     */
    private int selectItem = -1;

    public ClassifyFirstListAdapter(List<ClassifyFirstListBean.DataBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * Only stores the index; rows repaint when the list calls getView again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_first, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_classify_first_name);
        tvName.setText(mList.get(position).getName());
        // Both branches set the background and the text colour because a recycled row may still
        // carry another position's highlight. With selectItem 2, row 2 is white with #35bb8a text,
        // while rows 0, 1 and 3 are #F5F5F5 with #333333 text.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tvName.setTextColor(Color.parseColor("#35bb8a"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tvName.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
