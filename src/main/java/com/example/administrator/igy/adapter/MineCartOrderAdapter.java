/*
 * Binds a list of phone-card order beans to the rows of a ListView. Each row shows the image,
 * store, price, goods, time, phone, carrier and order status. getView reuses rows through a
 * ViewHolder kept as the row tag, then uses the order status to choose which action views to show.
 * The continue-payment and logistics views start other activities directly, with extras taken from
 * the row's bean. Confirm clicks go through the adapter's own onClick to the caller's Callback,
 * which finds the row index in the view's tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.MineCartOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.phonecart.PhonePlayActivity;
import com.example.administrator.igy.activity.mine.CartLogisticsActivity;

import java.util.List;

/**
 * Acts as the single click listener shared by every row's confirm view.
 */
public class MineCartOrderAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<MineCartOrderBean.DataBean.ListBean> mlist;
    /**
     * Must be non-null, since onClick calls it without a check.
     */
    private Callback mCallback;



    public MineCartOrderAdapter(Context context, List<MineCartOrderBean.DataBean.ListBean> mlist, Callback callback) {
        this.mlist = mlist;
        this.context = context;
        mCallback = callback;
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
    public long getItemId(final int position) {
        // The row index is also used as the id, so an id follows the position rather than the
        // order.
        return position;
    }

    /**
     * Inflates the row and looks up its child views only when no recycled row is given. A recycled
     * row brings its holder in the tag, so the fields below overwrite whatever that row showed
     * before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_mine_cart_order,parent,false);
            holder.head=(ImageView) convertView.findViewById(R.id.img_item_mine_cart_order);
            holder.title=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_title);
            holder.money=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_money);
            holder.type=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_type);
            holder.phone=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_phone);
            holder.state=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_state);
            holder.storeName=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_store_name);
            holder.time=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_time);
            holder.logistics=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_logistics);
            holder.confirm=(TextView) convertView.findViewById(R.id.tv_mine_cart_confirm);
            holder.tvContinue=(TextView) convertView.findViewById(R.id.tv_mine_cart_order_continue);
            holder.llLogNum=(LinearLayout) convertView.findViewById(R.id.ll_item_mine_cart_lognum);
            holder.tvLogNum=(TextView) convertView.findViewById(R.id.tv_item_mine_cart_lognum);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The bean's image path is appended to a fixed base URL, and Glide loads the result into
        // the head view.
        Glide.with(context).load("http://img.shop.example/card/"+mlist.get(position).getImage_url()).into(holder.head);
        holder.storeName.setText(mlist.get(position).getStore_name());
        // Dividing by the double literal 100. keeps the fraction, so an amount_paid of 1999 is
        // shown as "¥ 19.99".
        holder.money.setText("¥ "+mlist.get(position).getAmount_paid()/100.);
        holder.title.setText(mlist.get(position).getGoods_name());
        holder.time.setText(mlist.get(position).getCreate_time());
        holder.phone.setText(mlist.get(position).getPhone_number());
        holder.tvLogNum.setText("运单号："+mlist.get(position).getLogisticcode());
        //订单状态
        if (mlist.get(position).getOrder_status().equals("DELIVERY")){
            // Each status branch, including the fallback, sets all four action views, so a
            // recycled row never keeps a button from its previous order. DELIVERY is the only
            // status that also shows the confirm view.
            holder.confirm.setVisibility(View.VISIBLE);
            holder.logistics.setVisibility(View.VISIBLE);
            holder.llLogNum.setVisibility(View.VISIBLE);
            holder.tvContinue.setVisibility(View.GONE);
        }else if(mlist.get(position).getOrder_status().equals("SUCCESS")){
            holder.confirm.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.VISIBLE);
            holder.llLogNum.setVisibility(View.VISIBLE);
            holder.tvContinue.setVisibility(View.GONE);
        }else if (mlist.get(position).getOrder_status().equals("WAITPAY")){
            holder.confirm.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.GONE);
            holder.llLogNum.setVisibility(View.GONE);
            holder.tvContinue.setVisibility(View.VISIBLE);
        }else {
            holder.confirm.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.GONE);
            holder.llLogNum.setVisibility(View.GONE);
            holder.tvContinue.setVisibility(View.GONE);
        }

        holder.confirm.setOnClickListener(this);
        // The index is stored as the tag on every bind. The Callback, which only receives the
        // view, can then tell which order was confirmed even after the row has been recycled.
        holder.confirm.setTag(position);
        // A new listener is made on each bind and captures this call's final position, so a click
        // reads the bean at that index.
        holder.tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhonePlayActivity.class);
                intent.putExtra("order_id",mlist.get(position).getId());
                intent.putExtra("order_num",mlist.get(position).getOrder_num());
                // Unlike the displayed price, the raw amount_paid is passed, as a string. The body
                // reads "[store]goods" followed by "x1", for example "[A]Cardx1".
                intent.putExtra("presentPrice",mlist.get(position).getAmount_paid()+"");
                intent.putExtra("body","["+mlist.get(position).getStore_name()+"]"+mlist.get(position).getGoods_name()+"x1");
                context.startActivity(intent);
            }
        });
        holder.logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CartLogisticsActivity.class);
                intent.putExtra("order_id",mlist.get(position).getId());
                context.startActivity(intent);
            }
        });

        // Only the three known carrier codes set the type text; any other code leaves the text as
        // it was.
        if(mlist.get(position).getCard_type().equals("UNICOM")){
            holder.type.setText("中国联通");
        }else if(mlist.get(position).getCard_type().equals("MOVE")){
            holder.type.setText("中国移动");
        }else if(mlist.get(position).getCard_type().equals("TELECOM")){
            holder.type.setText("中国电信");
        }
        // This label chain is separate from the visibility chain above: seven status codes have a
        // label, and a status matching none leaves the state text unchanged.
        if(mlist.get(position).getOrder_status().equals("SUCCESS")){
            holder.state.setText("交易成功");
        }else if(mlist.get(position).getOrder_status().equals("CLOSED")){
            holder.state.setText("交易关闭");
        }else if (mlist.get(position).getOrder_status().equals("WAITPAY")){
            holder.state.setText("等待付款");
        }else if (mlist.get(position).getOrder_status().equals("DELIVERY")){
            holder.state.setText("已发货");
        }else if (mlist.get(position).getOrder_status().equals("WAITDELIVERY")){
            holder.state.setText("等待发货");
        }else if (mlist.get(position).getOrder_status().equals("ABNORMAL")){
            holder.state.setText("订单异常");
        }else if (mlist.get(position).getOrder_status().equals("PAYSUCCESS")){
            holder.state.setText("付款成功");
        }
        return convertView;
    }
    @Override
    public void onClick(View v) {
        // Forwards the clicked confirm view unchanged; the receiver reads the Integer tag set in
        // getView to get the row.
        mCallback.click(v);
    }
    public interface Callback{
        void click(View v);
    }
    /**
     * Holds the looked-up child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        ImageView head;
        TextView title;
        TextView money;
        TextView type;
        TextView phone;
        TextView state;
        TextView storeName;
        TextView time;
        TextView logistics;
        TextView confirm;
        TextView tvContinue;
        TextView tvLogNum;

        LinearLayout llLogNum;
    }
}
