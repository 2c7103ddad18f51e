/*
 * Feeds a ListView with a user's water orders. getView reuses or inflates a row through a
 * ViewHolder and binds the image, quantity, store, price, goods name, time and spec. It then sets
 * a status label from the order status and decides whether the logistics button shows. Tapping
 * logistics opens WaterLogisticsActivity with the order id; the adapter handles no other clicks.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.MineWaterOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.WaterLogisticsActivity;

import java.util.List;

/**
 * 矿泉水订单
 */
public class MineWaterOrderAdapter extends BaseAdapter {
    /**
     * Held by reference; rows read it by position both at bind time and when clicked.
     */
    private List<MineWaterOrderBean.DataBean.ListBean> mlist;
    private Context context;

    public MineWaterOrderAdapter(Context context, List<MineWaterOrderBean.DataBean.ListBean> mlist) {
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
        return position;
    }

    /**
     * Binds the order at this position; the holder in the view's tag avoids repeated findViewById
     * calls on recycled rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_water_order, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.img_item_mine_water_order);
            holder.title = (TextView) convertView.findViewById(R.id.tv_mine_water_order_title);
            holder.money = (TextView) convertView.findViewById(R.id.tv_mine_water_order_money);
            holder.num = (TextView) convertView.findViewById(R.id.tv_mine_water_order_num);
            holder.logistics = (TextView) convertView.findViewById(R.id.tv_mine_water_order_logistics);
            holder.state = (TextView) convertView.findViewById(R.id.tv_mine_water_order_state);
            holder.storeName = (TextView) convertView.findViewById(R.id.tv_mine_water_order_store_name);
            holder.standard = (TextView) convertView.findViewById(R.id.tv_mine_water_order_standard);
            holder.time = (TextView) convertView.findViewById(R.id.tv_mine_water_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the file name comes from the order; it is joined to the small water image path
        // before Glide loads it.
        Glide.with(context).load("http://shop-img.mall.example/water/small/"+mlist.get(position).getImage_url()).into(holder.head);
        // The quantity gets an X prefix, so 3 shows as X3.
        holder.num.setText("X" + mlist.get(position).getNumber());
        holder.storeName.setText(mlist.get(position).getStore_name());
        // The amount is in hundredths: 2500 shows as ¥ 25.0, because a whole double still prints
        // one decimal place.
        holder.money.setText("¥ " + mlist.get(position).getAmount_paid() / 100.0);
        holder.title.setText(mlist.get(position).getGoods_name());
        holder.time.setText(mlist.get(position).getCreate_time());
        // Spec and company values are joined by a slash: 500ml and box give 500ml/box.
        holder.standard.setText((mlist.get(position).getGoods_spec()) + "/" + (mlist.get(position).getGoods_company()));
        // A new listener on every bind ties a recycled row to the order now at this position.
        holder.logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaterLogisticsActivity.class);
                intent.putExtra("order_id", mlist.get(position).getId());
                context.startActivity(intent);
            }
        });

        // Of the twelve status codes matched, only WAITINGPAY and CLOSE hide the logistics button.
        // Every other matched code shows it, the three cancel codes included.
        if (mlist.get(position).getOrder_status().equals("SUCCESS")) {
            holder.logistics.setVisibility(View.VISIBLE);
            holder.state.setText("交易成功");
        } else if (mlist.get(position).getOrder_status().equals("WAITING")) {
            holder.state.setText("等待处理");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("WAITINGPAY")) {
            holder.state.setText("等待付款");
            holder.logistics.setVisibility(View.GONE);
        } else if (mlist.get(position).getOrder_status().equals("CLOSE")) {
            holder.state.setText("交易关闭");
            holder.logistics.setVisibility(View.GONE);
        } else if (mlist.get(position).getOrder_status().equals("UNHANDLED")) {

            holder.state.setText("未受理");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("ABNORMAL")) {
            // ABNORMAL is labelled 未分配 here, while the shop order list labels the same code 订单异常.
            holder.state.setText("未分配");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("ACCEPTED")) {
            holder.state.setText("已领取");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("DELIVERYING")) {
            holder.state.setText("配送中");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("DELIVERED")) {
            holder.state.setText("已送达");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("CUS_CANCEL")) {
            holder.state.setText("客户取消");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("SER_CANCEL")) {
            holder.state.setText("客服取消");
            holder.logistics.setVisibility(View.VISIBLE);
        } else if (mlist.get(position).getOrder_status().equals("SYS_CANCEL")) {
            holder.state.setText("系统取消");
            holder.logistics.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Row child views, found once in getView and cached in the row's tag.
     */
    class ViewHolder {
        ImageView head;
        TextView title;
        TextView money;            //钱数
        TextView standard;        //商品属性
        TextView state;            //交易状态
        TextView time;            //订单时间
        TextView storeName;          //店铺名称
        TextView num;              //商品数量
        TextView logistics;        //物流
    }
}
