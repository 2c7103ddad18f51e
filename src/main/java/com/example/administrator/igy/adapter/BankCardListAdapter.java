/*
 * Binds one RecyclerView row per supported bank from the list it was given. Glide loads the logo
 * from a fixed image host joined with the bean's image path, and the name and hotline fill the
 * text views. The list reference is kept, so the item count follows the caller's list.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.BankListBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * Rows of the supported banks: logo, name and hotline.
 */
public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.ViewHolder> {
    private List<BankListBean.DataBean.ListBean> datas;
    private Context context;

    public BankCardListAdapter(List<BankListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Static, so it holds no reference to the adapter; the three views are looked up once when the
     * row is created and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgLogo;
        public TextView tvName;
        public TextView tvPhone;

        public ViewHolder(View view) {
            super(view);
            imgLogo = (ImageView) view.findViewById(R.id.img_item_bank_list);
            tvName = (TextView) view.findViewById(R.id.tv_item_bank_list_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_item_bank_list_phone);
        }
    }

    @Override
    public BankCardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bankcard_list, parent, false);
        return new BankCardListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankCardListAdapter.ViewHolder holder, int position) {
        // Logos live on the same host as the withdrawal screen's card logo.
        Glide.with(context).load("http://img.store.example/bank/" + datas.get(position).getImage_url()).into(holder.imgLogo);
        holder.tvName.setText(datas.get(position).getName());
        // The hotline is shown after a label; a null phone prints as "null".
        holder.tvPhone.setText("客服电话:" + datas.get(position).getPhone());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
