/*
 * Binds member records to a ListView through a holder kept as the view's tag. Each row view looks
 * up its three text views once, and every bind rewrites all three from the record at that
 * position. The list is read live on each call, so edits to it show once the adapter is told the
 * data changed.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.MineEnvoyBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Lists the members of one generation of the referral team: name ("未实名" when empty), phone and
 * the time they registered.
 */
public class MineEnvoyAdapter extends BaseAdapter {

    private List<MineEnvoyBean.DataBean.ListBean> mlist;
    private Context context;

    public MineEnvoyAdapter(List<MineEnvoyBean.DataBean.ListBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
    }

    class ViewHolder {
        TextView tvName, tvPhone, tvTime;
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
        // The holder is always assigned in one of the two branches below. A recycled view carries
        // the holder that was set as its tag when it was first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_envoy, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_envoy_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_item_envoy_phone);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_envoy_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineEnvoyBean.DataBean.ListBean bean = mlist.get(position);
        // Null and empty names both fall back to the placeholder. The null check must come first,
        // because calling equals on a null name would throw. A name made only of spaces is shown
        // as it is.
        holder.tvName.setText(bean.getName() == null || bean.getName().equals("") ? "未实名" : bean.getName());
        holder.tvPhone.setText(bean.getMobile());
        // The time string is appended, exactly as received, after the fixed label.
        holder.tvTime.setText("注册时间:" + bean.getCreate_time());
        return convertView;
    }
}
