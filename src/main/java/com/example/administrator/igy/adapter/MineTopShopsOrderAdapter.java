/*
 * Feeds a ListView with a user's shop orders, one row per entry of the list passed in. getView
 * inflates or reuses a row, binds the image, store, price, goods name, time and waybill number,
 * then shows the confirm, comment, logistics and continue-payment controls according to the order
 * status and the review flag. Continue-payment, comment and logistics taps open activities
 * directly with the order data. Confirm taps go to the Callback given to the constructor, which
 * gets the tapped view with the row position as its tag.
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
import com.example.administrator.igy.Bean.MineTopshopsOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.CommentActivity;
import com.example.administrator.igy.activity.mine.TopshopsLogisticsActivity;
import com.example.administrator.igy.activity.topshops.TopShopsPlayActivity;

import java.util.List;

public class MineTopShopsOrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up at the next
     * bind; rows and click handlers read it by position.
     */
    private List<MineTopshopsOrderBean.DataBean.ListBean> mlist;
    private Context context;

    public MineTopShopsOrderAdapter(Context context, List<MineTopshopsOrderBean.DataBean.ListBean> mlist, MineTopShopsOrderAdapter.Callback callback) {
        this.mlist = mlist;
        this.context = context;
        this.mCallback = callback;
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
        // The row position doubles as the id.
        return position;
    }

    /**
     * Recycles convertView through the ViewHolder kept in its tag, so findViewById runs only when
     * a row is first inflated. Every visibility is set again on each bind because a reused row
     * still carries the previous order's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row to the parent itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_cart_order, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.img_item_mine_cart_order);
            holder.title = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_title);
            holder.money = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_money);
            holder.type = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_type);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_phone);
            holder.state = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_state);
            holder.storeName = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_store_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_time);
            holder.logistics = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_logistics);
            holder.confirm = (TextView) convertView.findViewById(R.id.tv_mine_cart_confirm);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_mine_cart_comment);
            holder.tvContiue = (TextView) convertView.findViewById(R.id.tv_mine_cart_order_continue);
            holder.llLogNum = (LinearLayout) convertView.findViewById(R.id.ll_item_mine_cart_lognum);
            holder.tvLogNum = (TextView) convertView.findViewById(R.id.tv_item_mine_cart_lognum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order holds only an image file name; it is appended to the shop goods image path,
        // and Glide loads the result into the row asynchronously.
        Glide.with(context).load("http://shop-img.mall.example/shopGoods/Img/"+mlist.get(position).getImage_url()).into(holder.head);
        holder.storeName.setText(mlist.get(position).getStore_name());
        // The paid amount is divided by 100.0, so it is read as hundredths of the currency: 1999
        // shows as ¥ 19.99, and 1990 as ¥ 19.9 because a double prints no trailing zero.
        holder.money.setText("¥ " + mlist.get(position).getAmount_paid() / 100.0);
        holder.title.setText(mlist.get(position).getGoods_name());
        holder.time.setText(mlist.get(position).getCreate_time());
        holder.tvLogNum.setText("运单号："+mlist.get(position).getLogisticcode());
        // The phone line is never shown for these orders.
        holder.phone.setVisibility(View.GONE);
        // With empty properties the type line is hidden; otherwise it is made visible again, since
        // a recycled row may have hidden it for an earlier order.
        if (mlist.get(position).getProperties_name().equals("")) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(mlist.get(position).getProperties_name());
        }

        // Shipped orders can be confirmed and tracked. Successful ones can be tracked, and
        // reviewed while the review flag is "0". Unpaid ones only offer continue-payment. Any
        // other status hides all four controls and the waybill line.
        if (mlist.get(position).getOrder_status().equals("DELIVERY")) {
            holder.confirm.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.VISIBLE);
            holder.llLogNum.setVisibility(View.VISIBLE);
            holder.tvContiue.setVisibility(View.GONE);
        } else if (mlist.get(position).getOrder_status().equals("SUCCESS")) {
            if (mlist.get(position).getIs_appraise().equals("0")) {
                holder.confirm.setVisibility(View.GONE);
                holder.comment.setVisibility(View.VISIBLE);
                holder.logistics.setVisibility(View.VISIBLE);
                holder.llLogNum.setVisibility(View.VISIBLE);
                holder.tvContiue.setVisibility(View.GONE);
            } else if (mlist.get(position).getIs_appraise().equals("1")) {
                holder.confirm.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);
                holder.logistics.setVisibility(View.VISIBLE);
                holder.llLogNum.setVisibility(View.VISIBLE);
                holder.tvContiue.setVisibility(View.GONE);
            }
        } else if (mlist.get(position).getOrder_status().equals("WAITPAY")) {
            holder.confirm.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.GONE);
            holder.llLogNum.setVisibility(View.GONE);
            holder.tvContiue.setVisibility(View.VISIBLE);
        } else{
            holder.confirm.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.GONE);
            holder.llLogNum.setVisibility(View.GONE);
            holder.tvContiue.setVisibility(View.GONE);
        }
        // The confirm tap reaches the Callback through this adapter's onClick; the position stored
        // as the tag lets the caller find the order.
        holder.confirm.setOnClickListener(this);
        holder.confirm.setTag(position);
        // Listeners are replaced on every bind so that a recycled row acts on the order at its
        // current position, which is captured through the final parameter.
        holder.tvContiue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续支付。
                Intent intent = new Intent(context, TopShopsPlayActivity.class);
                intent.putExtra("order_id",mlist.get(position).getId());
                intent.putExtra("order_num",mlist.get(position).getOrder_num());
                // Unlike the displayed price, the amount is passed unscaled as text, so 1999
                // travels as "1999".
                intent.putExtra("total_price",""+mlist.get(position).getAmount_paid());
                // The payment description is the store name in brackets, the goods name, an x and
                // the quantity, with no spaces: store A, goods Tea and quantity 2 give [A]Teax2.
                intent.putExtra("body","["+mlist.get(position).getStore_name()+"]"+mlist.get(position).getGoods_name()+"x"+mlist.get(position).getQuantity());
                context.startActivity(intent);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价。
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("order_id", mlist.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopshopsLogisticsActivity.class);
                intent.putExtra("order_id", mlist.get(position).getId());
                context.startActivity(intent);
            }
        });
        // Maps each of seven status codes to its label, for example SUCCESS to 交易成功 and WAITPAY to
        // 等待付款.
        if (mlist.get(position).getOrder_status().equals("SUCCESS")) {
            holder.state.setText("交易成功");
        } else if (mlist.get(position).getOrder_status().equals("CLOSED")) {
            holder.state.setText("交易关闭");
        } else if (mlist.get(position).getOrder_status().equals("WAITPAY")) {
            holder.state.setText("等待付款");
        } else if (mlist.get(position).getOrder_status().equals("DELIVERY")) {
            holder.state.setText("已发货");
        } else if (mlist.get(position).getOrder_status().equals("WAITDELIVERY")) {
            holder.state.setText("等待发货");
        } else if (mlist.get(position).getOrder_status().equals("ABNORMAL")) {
            holder.state.setText("订单异常");
        } else if (mlist.get(position).getOrder_status().equals("PAYSUCCESS")) {
            holder.state.setText("付款成功");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so each later bind skips the lookups.
     */
    class ViewHolder {
        ImageView head;
        TextView title;
        TextView money;            //钱数
        TextView type;            //商品属性
        TextView phone;           //商品电话
        TextView state;            //交易状态
        TextView time;            //订单时间
        TextView storeName;
        TextView confirm;
        TextView logistics;
        TextView comment;
        TextView tvContiue;
        LinearLayout llLogNum;//物流单
        TextView tvLogNum;
    }

    /**
     * Receives confirm taps; it is set only through the constructor.
     */
    private Callback mCallback;


    public interface Callback {
        void click(View view);
    }

    /**
     * Forwards each click routed to this adapter to the Callback unchanged; in this class only the
     * confirm button is routed here.
     */
    @Override
    public void onClick(View view) {
        mCallback.click(view);
    }


}
