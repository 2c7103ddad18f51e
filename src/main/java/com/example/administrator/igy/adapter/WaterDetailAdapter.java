/*
 * Lists water records in a ListView, each row showing the record's notes, type and creation time
 * as received, with no formatting. Row views are recycled through a holder kept as the view's tag.
 * The three text views are looked up once per inflated row, and every bind overwrites all three
 * texts.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.WaterDetailBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 取水明细
 */
public class WaterDetailAdapter extends BaseAdapter {
    private List<WaterDetailBean.DataBean.ListBean> mlist;
    private Context context;

    public WaterDetailAdapter(List<WaterDetailBean.DataBean.ListBean> mlist, Context context) {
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
        ViewHolder holder;
        // A new view inflates the layout and stores its holder. A recycled view returns the holder
        // it was given when it was inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_water_detail, parent, false);
            holder.notes = (TextView) convertView.findViewById(R.id.tv_item_water_detail_notes);
            holder.type = (TextView) convertView.findViewById(R.id.tv_item_water_detail_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_water_detail_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so no text from the row's previous record
        // remains.
        holder.notes.setText(mlist.get(position).getNotes());
        holder.type.setText(mlist.get(position).getType());
        holder.time.setText(mlist.get(position).getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView notes;
        TextView type;
        TextView time;
    }
}
