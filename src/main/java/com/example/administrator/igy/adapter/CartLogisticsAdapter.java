/*
 * Feeds a ListView one row per shipment trace, showing content text and time in the order of the
 * list it was given. It inflates a row only when none can be recycled, and without a view holder
 * it looks up both text views on every bind.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.CartLogisticsBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Rows of CartLogisticsActivity: one trace of a phone-card shipment (time and text), newest first.
 */
public class CartLogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<CartLogisticsBean.DataBean.TracesBean> mlist;

    public CartLogisticsAdapter(Context context, List<CartLogisticsBean.DataBean.TracesBean> mlist) {
        this.context = context;
        this.mlist = mlist;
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
        if (convertView == null) {
            // attachToRoot false lets the ListView add the row itself; a recycled row keeps its
            // layout, and only its texts are replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_logistics, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_cart_logistics_content)).setText(mlist.get(position).getContent());
        ((TextView) convertView.findViewById(R.id.tv_item_cart_logistics_time)).setText(mlist.get(position).getTime());
        return convertView;
    }
}
