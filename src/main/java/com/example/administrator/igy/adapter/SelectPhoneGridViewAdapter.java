/*
 * Count, item and cell text are all read from the list at call time, so a refresh after the list
 * changes shows the current numbers. Each cell shows only the record's phone_number.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.SelectPhoneNumBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Grid cells of SelectPhoneNumActivity: one free number each. The list is the caller's, changed in place.
 */
public class SelectPhoneGridViewAdapter extends BaseAdapter {
    private List<SelectPhoneNumBean.DataBean.ListBean> mList;
    private Context context;

    public SelectPhoneGridViewAdapter(List<SelectPhoneNumBean.DataBean.ListBean> mList, Context context) {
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
        // Only a missing view is inflated. A recycled cell keeps its layout and just gets its text
        // replaced, and the number view is looked up on every bind because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_phone, parent, false);
        }
        TextView number = (TextView) convertView.findViewById(R.id.tv_item_select_phone_number);
        number.setText(mList.get(position).getPhone_number());
        return convertView;
    }
}
