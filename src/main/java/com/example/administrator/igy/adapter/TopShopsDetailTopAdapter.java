/*
 * Every answer is fixed: count 0, item null, id equal to position. getView returns whatever view
 * it receives, so nothing is inflated or bound.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows under the goods header of the detail's top page. The caller gives it no data, so the
 * list shows the header alone.
 */
public class TopShopsDetailTopAdapter extends BaseAdapter {

    private Context context;

    public TopShopsDetailTopAdapter(Context context) {
        this.context = context;
    }

    /**
     * With a count of 0 the list never asks for a row, so a list using this adapter holds only its
     * header and footer views.
     */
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
