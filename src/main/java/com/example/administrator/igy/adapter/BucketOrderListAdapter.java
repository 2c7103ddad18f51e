/*
 * Renders bucket-return orders as read-only rows: order number, address, quantity, creation time,
 * refund amount and a status label. Each row's status code string is mapped to one of seven
 * Chinese labels, and no click handling is attached. Rows come from the list passed to the
 * constructor and are read by position on every bind.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.Bean.BucketOrderListBean;
import com.example.administrator.igy.R;

import java.util.List;

public class BucketOrderListAdapter extends RecyclerView.Adapter<BucketOrderListAdapter.ViewHolder> {
    /**
     * Must be non-null because getItemCount calls size() on it.
     */
    private List<BucketOrderListBean.DataBean.ListBean> datas = null;
    private Context context;

    public BucketOrderListAdapter(List<BucketOrderListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOrderNum;
        public TextView tvStatus;
        public TextView tvAddress;
        public TextView tvNum;
        public TextView tvTime;
        public TextView tvMoney;

        public ViewHolder(View view) {
            super(view);
            tvOrderNum = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_orderNum);
            tvStatus = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_status);
            tvAddress = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_address);
            tvNum = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_num);
            tvTime = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_item_bucket_order_list_money);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BucketOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bucket_order_list, parent, false);
        BucketOrderListAdapter.ViewHolder vh = new BucketOrderListAdapter.ViewHolder(view);
        return vh;
    }

    /**
     * 设置布局
     */
    @Override
    public void onBindViewHolder(BucketOrderListAdapter.ViewHolder holder, final int position) {
        holder.tvOrderNum.setText("订单号：" + datas.get(position).getOrder_num());
        holder.tvAddress.setText(datas.get(position).getFull_address());
        // Quantity is shown with an x prefix, so 3 becomes x3.
        holder.tvNum.setText("x" + datas.get(position).getQuantity());
        holder.tvTime.setText(datas.get(position).getCreate_time());
        // Refund price is cast to double before dividing by 100 so the fraction survives: 1550
        // gives 15.5 and shows ¥ 15.5, while 1500 shows ¥ 15.0 because of how a double prints.
        holder.tvMoney.setText("¥ " + (double) datas.get(position).getRefund_price() / 100);
        // Status must be non-null since equals is called on it. A code outside these seven sets no
        // text, so the view keeps whatever it showed for the row it was last bound to.
        if (datas.get(position).getOrder_status().equals("WAITCHECK")) {
            holder.tvStatus.setText("等待审核");
        } else if (datas.get(position).getOrder_status().equals("WAITALLOT")) {
            holder.tvStatus.setText("等待分配水工");
        } else if (datas.get(position).getOrder_status().equals("ALLOTABNORMAL")) {
            holder.tvStatus.setText("分配水工异常");
        } else if (datas.get(position).getOrder_status().equals("WAITRECYCLE")) {
            holder.tvStatus.setText("等待水工回收");
        } else if (datas.get(position).getOrder_status().equals("WAITREFUND")) {
            holder.tvStatus.setText("等待退款");
        } else if (datas.get(position).getOrder_status().equals("CLOSE")) {
            holder.tvStatus.setText("关闭");
        } else if (datas.get(position).getOrder_status().equals("SUCCESS")) {
            holder.tvStatus.setText("成功");
        }


    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

}
