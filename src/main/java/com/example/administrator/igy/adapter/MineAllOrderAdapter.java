/*
 * Binds a list of order records to RecyclerView rows, choosing the status text and which of four
 * action buttons (confirm, comment, continue payment, logistics) to show from each record's
 * order_type and then its order_status. Taps on logistics, comment and continue payment start
 * activities directly, passing the order's id and payment data as intent extras. The confirm
 * button instead goes through the adapter's own onClick to the Callback supplied by the caller,
 * with the row position in the view's tag. The list given to the constructor is stored by
 * reference in the public datas field, so the caller must notify the adapter after changing it.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.MineAllOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.phonecart.PhonePlayActivity;
import com.example.administrator.igy.activity.mine.CartLogisticsActivity;
import com.example.administrator.igy.activity.mine.CommentActivity;
import com.example.administrator.igy.activity.mine.TopshopsLogisticsActivity;
import com.example.administrator.igy.activity.mine.WaterLogisticsActivity;
import com.example.administrator.igy.activity.topshops.TopShopsPlayActivity;

import java.util.List;

public class MineAllOrderAdapter extends RecyclerView.Adapter<MineAllOrderAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Same list object the caller passed in; bind code, click handlers and getItemCount all index
     * into it by position, so its contents must match what the adapter was last notified about.
     */
    public List<MineAllOrderBean.DataBean.ListBean> datas = null;
    private Context context;
    /**
     * Receives only confirm-button taps, forwarded from onClick; it is not null-checked before
     * use.
     */
    private MineAllOrderAdapter.Callback mCallback;


    public MineAllOrderAdapter(List<MineAllOrderBean.DataBean.ListBean> datas, Context context, Callback callback) {
        this.datas = datas;
        this.context = context;
        this.mCallback=callback;
    }

    /**
     * Implemented by the host to handle confirm taps; the View it receives is tvConfirm, whose tag
     * holds the Integer adapter position set during binding.
     */
    public interface Callback {
        void click(View view);
    }
    /**
     * Caches the row's child views once per inflated item so binding avoids repeated findViewById
     * lookups; the same holder is reused for different orders as rows scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvState;
        public TextView tvStoreName,tvMoney,tvTitle,tvType,tvNum,tvTime,tvConfirm,tvComment,tvContinue,tvLogistics;
        public ImageView imgHeard;
        public ViewHolder(View itemView) {
            super(itemView);
            tvState=itemView.findViewById(R.id.tv_mine_all_order_state);
            tvStoreName=itemView.findViewById(R.id.tv_mine_all_order_store_name);
            imgHeard=itemView.findViewById(R.id.img_item_mine_all_order);
            tvMoney=itemView.findViewById(R.id.tv_mine_all_order_money);
            tvTitle=itemView.findViewById(R.id.tv_mine_all_order_title);
            tvType=itemView.findViewById(R.id.tv_mine_all_order_type);
            tvTime=itemView.findViewById(R.id.tv_mine_all_order_time);
            tvConfirm=itemView.findViewById(R.id.tv_mine_all_order_confirm);
            tvComment=itemView.findViewById(R.id.tv_mine_all_order_comment);
            tvContinue=itemView.findViewById(R.id.tv_mine_all_order_continue);
            tvLogistics=itemView.findViewById(R.id.tv_mine_all_order_logistics);
            tvNum=itemView.findViewById(R.id.tv_mine_all_order_num);


        }
    }

    /**
     * Inflates item_mine_all_order with attachToRoot false because RecyclerView attaches the view
     * itself; passing the parent still applies its layout params. viewType is ignored since every
     * order type shares one layout.
     */
    @Override
    public MineAllOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_all_order, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // SHOP_GOOD is the only type that can show tvComment; in SUCCESS the choice depends on
        // is_appraise, where "0" shows the comment button and "1" hides it, with logistics visible
        // in both cases.
        if (datas.get(position).getOrder_type().equals("SHOP_GOOD")){
            if (datas.get(position).getOrder_status().equals("SUCCESS")){
                holder.tvState.setText("交易成功");
                if (datas.get(position).getIs_appraise().equals("0")){
                    holder.tvConfirm.setVisibility(View.GONE);
                    holder.tvComment.setVisibility(View.VISIBLE);
                    holder.tvLogistics.setVisibility(View.VISIBLE);
                    holder.tvContinue.setVisibility(View.GONE);

                }else if (datas.get(position).getIs_appraise().equals("1")){

                    holder.tvConfirm.setVisibility(View.GONE);
                    holder.tvComment.setVisibility(View.GONE);
                    holder.tvLogistics.setVisibility(View.VISIBLE);
                    holder.tvContinue.setVisibility(View.GONE);
                }
            }else if (datas.get(position).getOrder_status().equals("CLOSED")){
                holder.tvState.setText("交易关闭");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("WAITPAY")){
                holder.tvState.setText("等待付款");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.VISIBLE);
            }else if (datas.get(position).getOrder_status().equals("DELIVERY")){
                // DELIVERY is the only state that shows tvConfirm, and its tap is routed through
                // the adapter-level onClick to the Callback rather than to a listener set here.
                holder.tvState.setText("已发货");
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("WAITDELIVERY")){
                holder.tvState.setText("等待发货");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("ABNORMAL")){
                holder.tvState.setText("订单异常");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("PAYSUCCESS")){
                holder.tvState.setText("付款成功");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind, replacing any left from a previous order in
            // this holder, and each one captures the position of this bind.
            holder.tvLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //物流
                    Intent intent=new Intent(context,TopshopsLogisticsActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            // amount_paid is passed unchanged as a string, so 1250 becomes "1250", unlike the row
            // text, which divides by 100. body is built as "[store]goods" followed by "x" and the
            // quantity; for example, store A, goods B and number 2 give "[A]Bx2".
            holder.tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //继续支付
                    Intent intent=new Intent(context,TopShopsPlayActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    intent.putExtra("order_num",datas.get(position).getOrder_num());
                    intent.putExtra("total_price",""+datas.get(position).getAmount_paid());
                    intent.putExtra("body","["+datas.get(position).getStore_name()+"]"+datas.get(position).getGoods_name()+"x"+datas.get(position).getNumber());
                    context.startActivity(intent);
                }
            });
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //去评价
                    Intent intent=new Intent(context,CommentActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            // An empty spec hides tvType; any other value is shown as it is. The same rule is
            // repeated in every type branch.
            if (datas.get(position).getSpec().equals("")){
                holder.tvType.setVisibility(View.GONE);
            }else {
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(datas.get(position).getSpec());
            }
        }else if (datas.get(position).getOrder_type().equals("PHONE_CARD")){
            if (datas.get(position).getOrder_status().equals("SUCCESS")){
                holder.tvState.setText("交易成功");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("CLOSED")){
                holder.tvState.setText("交易关闭");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("WAITPAY")){
                holder.tvState.setText("等待付款");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.VISIBLE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("DELIVERY")){
                holder.tvState.setText("已发货");
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("WAITDELIVERY")){
                holder.tvState.setText("等待发货");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("ABNORMAL")){
                holder.tvState.setText("订单异常");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("PAYSUCCESS")){
                holder.tvState.setText("付款成功");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }
            // Phone-card logistics opens CartLogisticsActivity, keyed by the same order_id extra.
            holder.tvLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //物流
                    Intent intent=new Intent(context,CartLogisticsActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            // This payment screen reads the amount under presentPrice rather than total_price, and
            // the quantity in body is always "1" instead of getNumber().
            holder.tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //继续支付
                    Intent intent=new Intent(context, PhonePlayActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    intent.putExtra("order_num",datas.get(position).getOrder_num());
                    intent.putExtra("presentPrice",""+datas.get(position).getAmount_paid());
                    intent.putExtra("body","["+datas.get(position).getStore_name()+"]"+datas.get(position).getGoods_name()+"x"+"1");
                    context.startActivity(intent);
                }
            });
            if (datas.get(position).getSpec().equals("")){
                holder.tvType.setVisibility(View.GONE);
            }else {
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(datas.get(position).getSpec());
            }

        }else if (datas.get(position).getOrder_type().equals("WATER_GOOD")){
            if (datas.get(position).getOrder_status().equals("SUCCESS")){
                holder.tvState.setText("交易成功");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("WAITING")){
                holder.tvState.setText("等待处理");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            } else if (datas.get(position).getOrder_status().equals("WAITINGPAY")){
                holder.tvState.setText("等待付款");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("CLOSE")){
                holder.tvState.setText("交易关闭");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("UNHANDLED")){
                holder.tvState.setText("未受理");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("ABNORMAL")){
                holder.tvState.setText("未分配");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("ACCEPTED")){
                holder.tvState.setText("已领取");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("DELIVERYING")){
                holder.tvState.setText("配送中");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("DELIVERED")){
                holder.tvState.setText("已送达");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("CUS_CANCEL")){
                holder.tvState.setText("客户取消");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("SER_CANCEL")){
                holder.tvState.setText("客服取消");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else if (datas.get(position).getOrder_status().equals("SYS_CANCEL")){
                holder.tvState.setText("系统取消");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.VISIBLE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }
            holder.tvLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //物流
                    Intent intent=new Intent(context,WaterLogisticsActivity.class);
                    intent.putExtra("order_id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            if (datas.get(position).getSpec().equals("")){
                holder.tvType.setVisibility(View.GONE);
            }else {
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(datas.get(position).getSpec());
            }

        }else if (datas.get(position).getOrder_type().equals("WATER_BARREL")){
            if (datas.get(position).getOrder_status().equals("SUCCESS")){
                holder.tvState.setText("交易成功");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }else {
                holder.tvState.setText("交易失败");
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvLogistics.setVisibility(View.GONE);
                holder.tvContinue.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.GONE);
            }
            if (datas.get(position).getSpec().equals("")){
                holder.tvType.setVisibility(View.GONE);
            }else {
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(datas.get(position).getSpec());
            }
        }
        // These fields are set for every order type after the type branch, so they stay correct on
        // a recycled holder whatever type it showed before.
        holder.tvStoreName.setText(datas.get(position).getStore_name());
        Glide.with(context).load(datas.get(position).getImage_url()).into(holder.imgHeard);
        holder.tvTime.setText(datas.get(position).getCreate_time());
        // amount_paid is divided by 100.0 so the result keeps its fractional part; 1250 displays
        // as "¥ 12.5".
        holder.tvMoney.setText("¥ "+(datas.get(position).getAmount_paid())/100.0);
        holder.tvTitle.setText(datas.get(position).getGoods_name());
        holder.tvNum.setText("X"+datas.get(position).getNumber());
        // The tag is set on every bind, so a recycled tvConfirm reports the current row's position
        // rather than the one it was first bound with.
        holder.tvConfirm.setOnClickListener(this);//交给回调处理，tag为位置
        holder.tvConfirm.setTag(position);

    }

    @Override
    public int getItemCount() {
        // Reads the shared datas list directly, so the count reflects whatever the caller has put
        // in it.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}
