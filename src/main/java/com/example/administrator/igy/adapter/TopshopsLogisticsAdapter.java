/*
 * Binds logistics traces to a ListView with a holder kept in each view's tag. Each row shows the
 * trace's station text and time, and the station's color depends only on whether the row is at
 * position 0. The list order is taken as given, so whichever trace comes first is the one colored.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.TopshopsLogisticsBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 物流轨迹: one row per trace, newest first; the newest is highlighted.
 */
public class TopshopsLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<TopshopsLogisticsBean.DataBean.TracesBean> mlist;

    public TopshopsLogisticsAdapter(Context context, List<TopshopsLogisticsBean.DataBean.TracesBean> mlist) {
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
        ViewHolder holder;
        // The holder is made once per inflated row and kept in its tag, so recycled rows skip the
        // view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topshops_logistics, parent, false);
            holder.tvStation = (TextView) convertView.findViewById(R.id.tv_item_logistics_station);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_logistics_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvStation.setText(mlist.get(position).getAcceptStation());
        holder.tvTime.setText(mlist.get(position).getAcceptTime());
        // The color is set in both cases on every bind. Setting it only for row 0 would leave the
        // highlight on a recycled view that moves to another position.
        holder.tvStation.setTextColor(Color.parseColor(position == 0 ? "#35bb8a" : "#666666"));
        return convertView;
    }

    class ViewHolder {
        TextView tvStation, tvTime;
    }
}
