/*
 * Shows brand names as a multi-select RecyclerView list with a checked or unchecked icon on each
 * row. Each row's choice is kept in its item's choose flag, and the chosen ids are kept in IDlist.
 * A tap flips the flag, updates the icon at once, adds or removes the id, and sends IDlist to the
 * given Handler as a message with what 0. The same IDlist object is sent every time, so the
 * receiver holds a list that later taps keep changing.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Bean.BucketBean;
import com.example.administrator.igy.R;

import java.util.LinkedList;
import java.util.List;

public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.ViewHolder>{

    private List<BucketBean.DataBean> datas = null;
    private Context context;
    /**
     * Ids in tap order; it starts empty whatever flags datas already carries.
     */
    private List<String> IDlist=new LinkedList<>();
    private Handler handler;
    public BucketAdapter(List<BucketBean.DataBean> datas,Context context,Handler handler) {
        this.datas = datas;
        this.context=context;
        this.handler=handler;
    }
    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_bucket, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(datas.get(position).getBrand_name());
        // The icon follows the stored flag on every bind, so a recycled row shows its own item's
        // state.
        if(!datas.get(position).isChoose()){
            holder.imgIcon.setImageResource(R.mipmap.yuan_kuang);
        }else{
            holder.imgIcon.setImageResource(R.mipmap.gou_xuan);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unchosen item with id "7" marks it, appends "7" and sends the list;
                // tapping it again unmarks it and removes "7".
                if(datas.get(position).isChoose() != true){
                    holder.imgIcon.setImageResource(R.mipmap.gou_xuan);
                    datas.get(position).setIsChoose(true);
                    IDlist.add(datas.get(position).getId());
                    handler.sendMessage(handler.obtainMessage(0, IDlist));
                }else{
                    holder.imgIcon.setImageResource(R.mipmap.yuan_kuang);
                    datas.get(position).setIsChoose(false);
                    //判断是否选择
                    if(IDlist.contains(datas.get(position).getId())){
                        int i = IDlist.indexOf(datas.get(position).getId());
                        IDlist.remove(i);
                    }
                    handler.sendMessage(handler.obtainMessage(0, IDlist));
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView imgIcon;
        public LinearLayout llItem;
        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_item_bucket_name);
            imgIcon = (ImageView) view.findViewById(R.id.img_item_bucket_icon);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item_bucket);

        }
    }
}
