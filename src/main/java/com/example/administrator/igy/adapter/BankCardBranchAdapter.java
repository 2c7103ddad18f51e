/*
 * Feeds a ListView one row per branch from the list it was given, reusing recycled rows through a
 * view holder kept in the row's tag. The list reference is stored as is, so changes the caller
 * makes to it show after notifyDataSetChanged.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.BankCardBranchBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Lists the branches found for a card: branch name, address and phone ("空" when the lookup gave none).
 */
public class BankCardBranchAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount calls size on it.
     */
    private List<BankCardBranchBean.ResultBeanX.ResultBean.ListBean> mlist;
    private Context context;

    public BankCardBranchAdapter(List<BankCardBranchBean.ResultBeanX.ResultBean.ListBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
    }

    /**
     * Caches the three text views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tvName, tvAddress, tvPhone;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false so the ListView adds it itself, and the holder is stored as the tag
        // for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_branch, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_branch_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_branch_address);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_item_branch_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mlist.get(position).getBranchname());
        // String concatenation turns a null address or phone into the text "null" after its label.
        holder.tvAddress.setText("地址:" + mlist.get(position).getAddress());
        holder.tvPhone.setText("电话:" + mlist.get(position).getPhone());
        return convertView;
    }
}
