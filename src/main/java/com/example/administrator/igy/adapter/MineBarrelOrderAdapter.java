/*
 * Fills a ListView of barrel orders, recycling row views through a ViewHolder stored in each
 * view's tag, and reduces the order status to success or failure text.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.MineBarrelOrderBean;
import com.example.administrator.igy.R;

import java.util.List;

public class MineBarrelOrderAdapter extends BaseAdapter {


    /**
     * Stored by reference; getCount, getItem and getView read it directly.
     */
    private List<MineBarrelOrderBean.DataBean.ListBean> mlist;
    private Context context;

    public MineBarrelOrderAdapter(Context context, List<MineBarrelOrderBean.DataBean.ListBean>mlist) {
        this.mlist =mlist ;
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
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated, its children are
        // looked up once and the holder is stored as its tag. Otherwise the holder is taken back
        // from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_mine_barrel_order, parent, false);
            holder.head=convertView.findViewById(R.id.img_item_mine_barrel_order);
            holder.title=convertView.findViewById(R.id.tv_mine_barrel_order_title);
            holder.money=convertView.findViewById(R.id.tv_mine_barrel_order_money);
            holder.num=convertView.findViewById(R.id.tv_mine_barrel_order_num);
            holder.state=convertView.findViewById(R.id.tv_mine_barrel_order_state);
            holder.storeName=convertView.findViewById(R.id.tv_mine_barrel_order_store_name);
            holder.time=convertView.findViewById(R.id.tv_mine_barrel_order_time);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // image_url is appended to a fixed URL prefix, so it is used as a path relative to that
        // prefix.
        Glide.with(context).load("http://img.shop.example/water/small/"+mlist.get(position).getImage_url()).into(holder.head);
        holder.num.setText("X"+mlist.get(position).getNumber());
        holder.storeName.setText(mlist.get(position).getStore_name());
        // Uses the same /100.0 scaling as the all-orders list, so 300 shows as "¥ 3.0".
        holder.money.setText("¥ "+mlist.get(position).getAmount_paid()/100.0);
        holder.title.setText(mlist.get(position).getGoods_name());
        holder.time.setText((mlist.get(position).getCreate_time()));
        // Any status other than SUCCESS is shown as failed.
        if (mlist.get(position).getOrder_status().equals("SUCCESS")){
            holder.state.setText("交易成功");
        }else {
            holder.state.setText("交易失败");
        }
        return convertView;
    }

    class ViewHolder{
        ImageView head;
        TextView state,storeName,money,title,num,time;

    }
}
