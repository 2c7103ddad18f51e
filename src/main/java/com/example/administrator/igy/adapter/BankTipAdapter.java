/*
 * Shows an array of strings, one per row, and reuses recycled rows through a ViewHolder stored in
 * each row's tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.R;

public class BankTipAdapter extends BaseAdapter {

    private Context context;
    private String[] list=new String[]{
            "1.中国银行(95566)",
            "2.农业银行(95599)",
            "3.工商银行(95588)",
            "4.建设银行(95533)",
            "5.浦发银行(95528)",
            "6.平安银行(95511)",
            "7.邮政银行(95580)",
            "8.光大银行(95595)",
            "9.华夏银行(95577)",
            "10.招商银行(95555)",
            "11.交通银行(95559)",
            "12.民生银行(95568)",
            "13.兴业银行(95561)",
            "14.中信银行(95558)",
            "15.广发银行(95508)"
    };

    /**
     * The array given here is the one getCount, getItem and getView read.
     */
    public BankTipAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its TextView looked up only when no recycled view is offered; a
        // recycled row carries its holder in its tag, which skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_tip, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item_bank_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on both paths because a recycled row still shows its previous item.
        holder.text.setText(list[position]);

        return convertView;
    }

    /**
     * Holds the row's TextView and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView text;
    }
}
