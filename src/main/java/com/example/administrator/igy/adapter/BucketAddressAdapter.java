/*
 * Lists the user's water-bucket addresses, one row each with the full address and three barrel
 * counts, and decides what a tap on that row does. A tap opens BucketActivity only when the row's
 * mortgage barrel count is above zero, its owe barrel count is zero or less and its water order
 * barrel count is zero or less. Otherwise a message with what 0 and a Chinese text object goes to
 * the owner's handler, which decides how to show it. The list and handler are stored as given, so
 * the owner keeps the data and must notify the adapter after changing it.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.BucketAddressBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.water.BucketActivity;

import java.util.List;

public class BucketAddressAdapter extends RecyclerView.Adapter<BucketAddressAdapter.ViewHolder> {
    /**
     * Rows are read at bind time and read again when a row is tapped; the list must be non-null
     * because getItemCount calls size() on it.
     */
    private List<BucketAddressBean.DataBean.ListBean> datas = null;
    private Context context;
    private Handler handler;

    public BucketAddressAdapter(List<BucketAddressBean.DataBean.ListBean> datas, Context context, Handler handler) {
        this.datas = datas;
        this.context = context;
        this.handler = handler;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAddress;
        public TextView tvNum1;
        public TextView tvNum2;
        public TextView tvNum3;
        public LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            tvAddress = (TextView) view.findViewById(R.id.tv_item_bucket_address);
            tvNum1 = (TextView) view.findViewById(R.id.tv_item_bucket_num1);
            tvNum2 = (TextView) view.findViewById(R.id.tv_item_bucket_num2);
            tvNum3 = (TextView) view.findViewById(R.id.tv_item_bucket_num3);
            llItem = (LinearLayout) view.findViewById(R.id.ll_bucket_address_item);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BucketAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bucket_address, parent, false);
        BucketAddressAdapter.ViewHolder vh = new BucketAddressAdapter.ViewHolder(view);
        return vh;
    }

    /**
     * 设置布局
     */
    @Override
    public void onBindViewHolder(BucketAddressAdapter.ViewHolder holder, final int position) {
        holder.tvAddress.setText(datas.get(position).getFull_address());
        // Appending an empty string turns the count into text; a bare int passed to setText would
        // be taken as a string resource id.
        holder.tvNum1.setText(datas.get(position).getMortgage_barrel() + "");
        holder.tvNum2.setText(datas.get(position).getOwe_barrel() + "");
        holder.tvNum3.setText(datas.get(position).getRefund_barrel() + "");

        // The bound position is captured here, so the tap reads whatever row sits at that index of
        // datas when the click happens.
        holder.llItem.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                //判断该地址是否有押桶、是否有欠桶
                if (datas.get(position).getMortgage_barrel() > 0) {
                    // Checks run in a fixed order and only the first failing one is reported: for
                    // example, mortgage 2, owe 0 and water order 1 passes the first two tests and
                    // sends the unfinished water order message.
                    if (datas.get(position).getOwe_barrel() <= 0) {
                        //判断该地址是否有未完成水订单
                        if (datas.get(position).getWater_order_barrel() <= 0){
                            Intent intent = new Intent(context, BucketActivity.class);
                            intent.putExtra("address_id", datas.get(position).getId());
                            intent.putExtra("store_id", datas.get(position).getStore_id());
                            intent.putExtra("address", datas.get(position).getFull_address());
                            context.startActivity(intent);
                        } else {
                            handler.sendMessage(handler.obtainMessage(0, "该地址有未完成水订单"));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(0, "该地址存在欠桶"));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(0, "该地址没有押桶"));
                }
            }
        });
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

}
