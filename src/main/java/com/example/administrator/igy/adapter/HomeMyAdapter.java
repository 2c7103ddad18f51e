/*
 * Every method returns a fixed answer: count 0, item null, id equal to position. getView hands
 * back the view it was given unchanged, so nothing is ever inflated or bound.
 */
package com.example.administrator.igy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 首页的备用适配器：首页只创建并刷新它，不挂到任何列表上，所以没有行
 */
public class HomeMyAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
