/*
 * Feeds reservation order beans into a RecyclerView. onCreateViewHolder inflates a row, and the
 * ViewHolder constructor looks up its views once; onBindViewHolder then fills the row for a given
 * index. Binding first picks visibility, labels and colors from the order status. It then writes
 * the booker name, site number, order number, phone, remark and arrival time. The play view, shown
 * only for some statuses, opens the merchant detail screen with the reservation's ids.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.MineReservationOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.MerchantPlayDetailActivity;

import java.util.List;

/**
 * Items are read from datas by position at bind time, so datas must be non-null before the list
 * asks for its count.
 */
public class MineReservationOrderAdapter extends RecyclerView.Adapter<MineReservationOrderAdapter.ViewHolder> {
    /**
     * Public, and set by the constructor; getItemCount and onBindViewHolder both read it, so
     * callers that change it must notify the adapter for the list to match.
     */
    public List<MineReservationOrderBean.DataBean.ListBean> datas=null;
    private Context context;

    public MineReservationOrderAdapter(List<MineReservationOrderBean.DataBean.ListBean> datas,Context context) {
        this.datas = datas;
        this.context=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row its layout params
        // from the parent without adding it; RecyclerView adds the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_reservation_order,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Whichever status branch matches sets the same five visibility flags, and rlBot stays hidden
     * in each of them. The status must be non-null, since equals is called on it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // CREATE and UNDISTRIBUTED render identically: only the processing state text, with no
        // result row and no actions.
        if (datas.get(position).getOrder_status().equals("CREATE")){
            holder.rlBot2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.GONE);
            holder.tvState.setText("订座处理中");
            holder.tvState.setTextColor(Color.parseColor("#FF952B"));
        }else if (datas.get(position).getOrder_status().equals("ABORD")){
            // A refused reservation shows the result row with the refusal label, and the result
            // text and state share one color.
            holder.rlBot2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("拒绝原因：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#FF004E"));
            holder.tvState.setText("订座未成功");
            holder.tvState.setTextColor(Color.parseColor("#FF004E"));
        }else if (datas.get(position).getOrder_status().equals("UNDISTRIBUTED")){
            holder.rlBot2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.GONE);
            holder.tvState.setText("订座处理中");
            holder.tvState.setTextColor(Color.parseColor("#FF952B"));
        }else if (datas.get(position).getOrder_status().equals("DISTRIBUTED")){
            // DISTRIBUTED, START and CONSUME differ only in their state text; they are the
            // statuses that show the second bottom bar, its divider and the play view.
            holder.rlBot2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("订座成功");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }else if (datas.get(position).getOrder_status().equals("START")){
            holder.rlBot2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("已到店");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }else if (datas.get(position).getOrder_status().equals("CONSUME")){
            holder.rlBot2.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("尚未支付");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }else if (datas.get(position).getOrder_status().equals("PAIED")){
            // PAIED and FINISH keep the result row but hide the play view and bottom bar, so no
            // further action is offered.
            holder.rlBot2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("支付完毕");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }else if (datas.get(position).getOrder_status().equals("FINISH")){
            holder.rlBot2.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.rlBot.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("订单已完成");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }


        // Concatenating with an empty string passes each value to setText as a CharSequence,
        // whatever type the getter returns.
        holder.tvName.setText(""+datas.get(position).getBooker_name());
        holder.tvNum.setText(""+datas.get(position).getSite_num());
        // An empty order number shows a placeholder instead. The number must be non-null, since
        // equals is called on it.
        if (!datas.get(position).getOrder_num().equals("")){
            holder.tvOrderNum.setText("订单号："+datas.get(position).getOrder_num());
        }else{
            holder.tvOrderNum.setText("订单号：暂无");
        }

        holder.tvPhone.setText(""+datas.get(position).getPhone());
        holder.tvRemark.setText("备注： "+datas.get(position).getRemark());
        holder.tvTime.setText(""+datas.get(position).getArrive_time());

        // Set on every bind, even when tvPlay is hidden. The anonymous subclass captures this
        // bind's final position and reads the bean at that index when clicked.
        holder.tvPlay.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent = new Intent(context, MerchantPlayDetailActivity.class);
                // The detail screen receives the s_member_id under "result", the fixed type
                // "order" and the reservation id.
                intent.putExtra("result",datas.get(position).getS_member_id());
                intent.putExtra("type","order");
                intent.putExtra("id",datas.get(position).getId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count is the current size of datas, read each time the RecyclerView asks.
        return datas.size();
    }
    /**
     * Static, so holders keep no reference to the adapter; its public fields are read directly in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvState;
        public TextView tvName;
        public TextView tvNum;
        public TextView tvOrderNum;
        public TextView tvPhone;
        public TextView tvTime;
        public TextView tvRemark;
        public TextView tvCancel;
        public TextView tvResult;
        public TextView tvPlay;
        public TextView text1;
        public TextView line1;

        public RelativeLayout rlBot;
        public RelativeLayout rlBot2;
        public LinearLayout llResult;

        /**
         * Each child view is found once here, when the row is created, and reused for every later
         * bind of this holder.
         */
        public ViewHolder(View view) {
            super(view);
            tvResult= (TextView) view.findViewById(R.id.tv_item_mine_reservation_order_result);
            llResult= (LinearLayout) view.findViewById(R.id.ll_item_mine_reservation_order_result);
            text1= (TextView) view.findViewById(R.id.tv_item_mine_text1);
            tvState= (TextView) view.findViewById(R.id.tv_item_mine_reservation_order_statue);
            tvName=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_name);
            tvNum=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_num);
            tvPhone=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_phone);
            tvTime=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_time);
            tvOrderNum=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_orderNum);
            tvRemark=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_remark);
            tvCancel=(TextView)view.findViewById(R.id.tv_item_mine_reservation_order_cancel);
            rlBot=(RelativeLayout)view.findViewById(R.id.rl_item_mine_reservation_order_bot);
            tvPlay= (TextView) view.findViewById(R.id.tv_mine_reservation_order_play);
            rlBot2= (RelativeLayout) view.findViewById(R.id.rl_item_mine_reservation_order_bot1);
            line1= (TextView) view.findViewById(R.id.line1_reservation);
        }
    }
}
