/*
 * Returns one row per array element, each an inflated copy of the same blank row layout. The
 * element values are never displayed, so only the array's length matters. getItem returns the
 * element itself and getItemId its index.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.igy.R;

/**
 * Body of the shop page list (ShopsDetailActivity). The shop itself is shown in the list header;
 * each entry of the list here is a blank row that keeps the header clear of the bottom buttons.
 */
public class ShopsDetailAdapter extends BaseAdapter {

    private Context context;
    private String[] list;

    public ShopsDetailAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are returned untouched, since nothing in a row depends on its position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shops_detail, viewGroup, false);
        }
        return view;
    }
}
