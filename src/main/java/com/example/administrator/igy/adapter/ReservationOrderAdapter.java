/*
 * Shows a list of reservation records as RecyclerView rows, one inflated item layout per row.
 * onBindViewHolder reads each record's order_status string and picks the status label and its
 * color. The same string decides whether the confirm and refuse icons or the result panel are
 * shown, and then the booker's details are filled in. The confirm, refuse and phone icons all use
 * this adapter as their click listener and carry the row position as their tag. onClick passes the
 * tapped view to the Callback given to the constructor, which can read that tag to find the
 * record.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Bean.ReservationOrderBean;
import com.example.administrator.igy.R;

import java.util.List;

public class ReservationOrderAdapter extends RecyclerView.Adapter<ReservationOrderAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The caller's list is stored by reference, not copied, and is read on every bind and count.
     * If the caller changes it, the RecyclerView has to be notified before the next layout.
     */
    public List<ReservationOrderBean.DataBean.ListBean> datas = null;
    private Context context;
    /**
     * Receives every icon click. It is not null-checked, so a null callback throws on the first
     * tap.
     */
    private Callback mCallback;

    public ReservationOrderAdapter(List<ReservationOrderBean.DataBean.ListBean> data, Context context, Callback mcallback) {
        this.datas = data;
        this.context = context;
        this.mCallback = mcallback;

    }

    @Override
    public ReservationOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // and the RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_reservation_order, parent, false);
        ReservationOrderAdapter.ViewHolder vh = new ReservationOrderAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // These three are set visible on every bind, so a recycled holder always shows them
        // whatever its earlier state was.
        holder.line.setVisibility(View.VISIBLE);
        holder.rlBot.setVisibility(View.VISIBLE);
        holder.imgPhone.setVisibility(View.VISIBLE);
        // Each branch sets the icons, the result panel and the status label together, so a
        // recycled row does not keep the previous record's layout. A status matching none of the
        // eight strings sets none of them, and the row keeps whatever the holder last showed. A
        // null status throws on equals.
        if (datas.get(position).getOrder_status().equals("CREATE")) {
            holder.imgAffirm.setVisibility(View.VISIBLE);
            holder.imgRefuse.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.GONE);

            holder.tvState.setText("新订座信息");
                holder.tvState.setTextColor(Color.parseColor("#FF952B"));

        } else if (datas.get(position).getOrder_status().equals("ABORD")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("拒绝原因：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#FF004E"));
            holder.tvState.setText("订座信息不通过");
            holder.tvState.setTextColor(Color.parseColor("#FF004E"));
        } else if (datas.get(position).getOrder_status().equals("UNDISTRIBUTED")) {
            holder.imgAffirm.setVisibility(View.VISIBLE);
            holder.imgRefuse.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.GONE);

            holder.tvState.setText("新订座信息");
            holder.tvState.setTextColor(Color.parseColor("#FF952B"));

        } else if (datas.get(position).getOrder_status().equals("DISTRIBUTED")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));

            holder.tvState.setText("订单已分配");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        } else if (datas.get(position).getOrder_status().equals("START")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("客户到店");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        } else if (datas.get(position).getOrder_status().equals("CONSUME")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("尚未支付");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        } else if (datas.get(position).getOrder_status().equals("PAIED")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("支付完毕");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        } else if (datas.get(position).getOrder_status().equals("FINISH")) {
            holder.imgAffirm.setVisibility(View.GONE);
            holder.imgRefuse.setVisibility(View.GONE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.llResult.setVisibility(View.VISIBLE);
            holder.text1.setText("处理结果：");
            holder.tvResult.setText(datas.get(position).getDeal_result());
            holder.tvResult.setTextColor(Color.parseColor("#35bb8a"));
            holder.tvState.setText("订单已完成");
            holder.tvState.setTextColor(Color.parseColor("#35bb8a"));
        }

        // Appending "" turns the value into a String, so setText(CharSequence) is used even for a
        // numeric getter, and a null shows as "null".
        holder.tvName.setText(datas.get(position).getBooker_name() + "");
        holder.tvNum.setText(datas.get(position).getSite_num() + "");
        // An empty order number shows the placeholder text instead. A null order number throws on
        // equals.
        if (!datas.get(position).getOrder_num().equals("")) {
            holder.tvOrderNum.setText("订单号：" + datas.get(position).getOrder_num());
        } else {
            holder.tvOrderNum.setText("订单号：暂无");
        }
        holder.tvPhone.setText(datas.get(position).getPhone() + "");
        // Concatenation shows a null remark as "null" after the prefix.
        holder.tvRemark.setText("备注： " + datas.get(position).getRemark());
        holder.tvTime.setText(datas.get(position).getArrive_time() + "");

        // Each icon's tag is set to the position at bind time, so a callback can read it back as
        // an Integer and index into datas. All three icons share this adapter as listener, so the
        // callback must tell them apart, for example by view id.
        holder.imgAffirm.setOnClickListener(this);
        holder.imgAffirm.setTag(position);
        holder.imgRefuse.setOnClickListener(this);
        holder.imgRefuse.setTag(position);
        holder.imgPhone.setOnClickListener(this);
        holder.imgPhone.setTag(position);


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds each child view once per inflated row, so later binds reuse the references instead of
     * searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvResult;
        public LinearLayout llResult;
        public TextView tvState;
        public TextView tvName;
        public TextView tvNum;
        public TextView tvOrderNum;
        public TextView tvPhone;
        public TextView tvRemark;
        public TextView tvTime;
        public TextView text1;
        public ImageView imgPhone;
        public ImageView imgAffirm;
        public ImageView imgRefuse;
        public RelativeLayout rlBot;
        public TextView line;


        public ViewHolder(View v) {
            super(v);
            tvResult = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_result);
            llResult = (LinearLayout) v.findViewById(R.id.ll_item_mine_reservation_order_result);
            text1 = (TextView) v.findViewById(R.id.tv_item_mine_text1);
            tvState = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_statue);
            tvName = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_name);
            tvNum = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_num);
            tvPhone = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_phone);
            tvTime = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_time);
            tvOrderNum = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_orderNum);
            tvRemark = (TextView) v.findViewById(R.id.tv_item_mine_reservation_order_remark);
            imgPhone = (ImageView) v.findViewById(R.id.img_item_reservation_order_dianhua);
            imgAffirm = (ImageView) v.findViewById(R.id.img_item_reservation_order_queren);
            imgRefuse = (ImageView) v.findViewById(R.id.img_item_reservation_order_jujue);
            rlBot = (RelativeLayout) v.findViewById(R.id.rl_item_mine_reservation_order_bot);
            line = (TextView) v.findViewById(R.id.line_reservation);


        }
    }


    /**
     * Passes every click straight to the callback without inspecting it.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public interface Callback {
        void click(View v);
    }
}
