package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.IndustryBean2;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 行业二级列表，选中的一行高亮
 */
public class IndustryAdapter2 extends BaseAdapter {
    private List<IndustryBean2.DataBean> mlist;
    private Context context;
    private int selectItem = -1;

    public IndustryAdapter2(List<IndustryBean2.DataBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_item_industry);
        textView.setText(mlist.get(position).getName());
        if (position == selectItem) {
            view.setBackgroundColor(Color.parseColor("#35bb8a"));
            textView.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
        }
        return view;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
