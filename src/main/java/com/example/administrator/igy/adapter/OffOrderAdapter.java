/*
 * Binds a list of order records to list rows, inflating item_off_user_order only when no recycled
 * row is supplied and caching its six text views in a ViewHolder kept as the row's tag. getView
 * then fills a holder for the given position, turning the order's status code into a Chinese label
 * and amounts into yuan.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.UserOrderBean;
import com.example.administrator.igy.R;

import java.util.List;

public class OffOrderAdapter extends BaseAdapter {
    private List<UserOrderBean.DataBean.ListBean> mlist;
    private Context context;

    public OffOrderAdapter(List<UserOrderBean.DataBean.ListBean> mlist, Context context) {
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
        // The position doubles as the id, so an id belongs to a slot, not to a particular order,
        // and shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false applies its layout params without attaching, since the
            // list attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_off_user_order, parent, false);
            holder.tvMoney1 = (TextView) convertView.findViewById(R.id.tv_off_user_order_money1);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_off_user_order_ordernum);
            holder.tvMoney2 = (TextView) convertView.findViewById(R.id.tv_off_user_order_money2);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_off_user_order_phone);
            holder.tvStatu = (TextView) convertView.findViewById(R.id.tv_off_order_statu);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_off_user_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A code matching none of the four branches leaves the label untouched, so a recycled row
        // keeps the previous order's status text.
        if(mlist.get(position).getOrder_status().equals("PAYING")){
            holder.tvStatu.setText("未支付");
        }else if(mlist.get(position).getOrder_status().equals("SUCCESS")){
            holder.tvStatu.setText("交易成功");
        }else if(mlist.get(position).getOrder_status().equals("FAIL")){
            holder.tvStatu.setText("交易失败");
        }else if(mlist.get(position).getOrder_status().equals("WAITINGPAY")){
            holder.tvStatu.setText("未付款");
        }

        holder.tvTime.setText(mlist.get(position).getCreate_time());
        holder.tvPhone.setText("付款人:" + mlist.get(position).getPay_user());
        holder.tvNum.setText("订单编号:" + mlist.get(position).getOrder_num());
        // Amounts are read as hundredths: 1250 / 100.0 gives 12.5, shown as "12.5元".
        holder.tvMoney1.setText(mlist.get(position).getAmount_paid() / 100.0 + "元");
        holder.tvMoney2.setText(mlist.get(position).getSettlement_amount() / 100.0 + "元");

        return convertView;
    }

    class ViewHolder {
        TextView tvTime;
        TextView tvPhone;
        TextView tvNum;
        TextView tvMoney1;
        TextView tvMoney2;
        TextView tvStatu;
    }
}
