/*
 * Binds one RecyclerView row per bucket in a refund preview, showing the brand name and the refund
 * amount converted from fen to yuan. The list reference is kept as given, and nothing handles
 * clicks.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.Bean.BucketOrderBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * The buckets of a refund preview: brand and the deposit each one gives back. Display only.
 */
public class BucketOrderAdapter extends RecyclerView.Adapter<BucketOrderAdapter.ViewHolder> {
    private List<BucketOrderBean.DataBean.BarrelDataBean> mList;
    private Context context;

    public BucketOrderAdapter(List<BucketOrderBean.DataBean.BarrelDataBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bucket_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getBrand_name());
        // price is in fen, so 3000 shows as "¥ 30.0".
        holder.tvPrice.setText("¥ " + mList.get(position).getPrice() / 100.0);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static holder; both text views are found once per created row and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvPrice;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_item_bucket_order_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_item_bucket_order_price);
        }
    }
}
