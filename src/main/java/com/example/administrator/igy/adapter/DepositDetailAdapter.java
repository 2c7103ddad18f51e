/*
 * Binds money records to RecyclerView rows. Each holder caches its three text views once, when it
 * is created. Each bind then writes the record's notes, a signed two-decimal amount and the
 * creation time. The list is read live on every count and bind, so the adapter must be notified
 * after that list changes.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.Bean.BalanceDetailBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Rows of money records (account details, frozen and deposit records): what it was, the signed
 * amount in yuan (the server sends fen) and the time.
 */
public class DepositDetailAdapter extends RecyclerView.Adapter<DepositDetailAdapter.ViewHolder> {
    private List<BalanceDetailBean.DataBean.ListBean> mList;
    private Context context;

    public DepositDetailAdapter(List<BalanceDetailBean.DataBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * Looks up the three views of one row once, so binding a recycled row needs no further view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNotes;
        public TextView tvMoney;
        public TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            tvNotes = (TextView) view.findViewById(R.id.tv_item_deposit_notes);
            tvMoney = (TextView) view.findViewById(R.id.tv_item_deposit_money);
            tvTime = (TextView) view.findViewById(R.id.tv_item_deposit_time);
        }
    }

    @Override
    public DepositDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deposit_detail, parent, false);
        return new DepositDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepositDetailAdapter.ViewHolder holder, int position) {
        // Binding only reads the record. The amount line below writes the sign itself and formats
        // the absolute value, and zero counts as non-negative, so 0 shows "+0.00". String.format
        // uses the default locale, so the decimal separator follows the device settings.
        BalanceDetailBean.DataBean.ListBean bean = mList.get(position);
        holder.tvNotes.setText(bean.getNotes());
        // 12345 shows "+123.45", -10000 shows "-100.00".
        holder.tvMoney.setText((bean.getAmount() >= 0 ? "+" : "-")
                + String.format("%.2f", Math.abs(bean.getAmount()) / 100.0));
        holder.tvTime.setText(bean.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
