/*
 * Feeds a grid with one text cell per entry of the given list, showing each entry's name. The list
 * is kept by reference and read on every call, so changes to it appear after the grid is told to
 * refresh.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.ClassifySecondBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 三级分类网格: one cell per third-level category of a second-level row.
 */
public class ClassifyGridViewAdapter extends BaseAdapter {

    private List<ClassifySecondBean.DataBean.ThirdTypeInfoBean> mList;
    private Context context;

    public ClassifyGridViewAdapter(List<ClassifySecondBean.DataBean.ThirdTypeInfoBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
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
        // Inflation happens only when the grid has no cell to reuse. A recycled cell keeps its
        // layout, but the name view is still looked up on every bind because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_grid, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_classify_grid_name);
        tvName.setText(mList.get(position).getName());
        return convertView;
    }
}
