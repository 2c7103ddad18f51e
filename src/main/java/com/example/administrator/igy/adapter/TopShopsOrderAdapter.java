/*
 * Binds a merchant's order records to list rows, each showing the goods image, title, time,
 * quantity, prices, freight, score and recipient details. Prices arrive in hundredths and are
 * divided by 100 for display. The order status picks a label, and only a waiting-for-shipment
 * order shows the action row and the recipient block. Tapping the action text opens
 * ShipmentsActivity with the order's id and the member's id.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.TopShopsOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.ShipmentsActivity;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

/**
 * 商家中心订单适配器
 */
public class TopShopsOrderAdapter extends BaseAdapter {

    private List<TopShopsOrderBean.DataBean.ListBean> mList;
    private Context context;
    /**
     * Icon font applied to tvIcon, reloaded through FontManager on each getView call before any
     * row is bound.
     */
    private Typeface iconFont;
    public TopShopsOrderAdapter(List<TopShopsOrderBean.DataBean.ListBean> mList,Context context) {
        this.mList=mList;
        this.context=context;
    }
    /**
     * One holder per inflated row, so the many findViewById lookups happen once per row rather
     * than on every scroll.
     */
    class ViewHolder{
        TextView tvIcon,tvTitle,tvNum1,tvMoney1,tvAffirm,tvTime,tvNum2,tvMoney2,tvLove,tvFright,tvStatus;
        TextView tvName,tvPhone,tvAddress;
        ImageView img;
        RelativeLayout relativeLayout,rlInfo;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        iconFont=FontManager.getTypeface(context,"fontawesome-webfont.ttf");
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_shops_order,parent,false);
            holder.img=(ImageView)convertView.findViewById(R.id.img_item_shops_order);
            holder.tvFright=(TextView)convertView.findViewById(R.id.tv_item_shops_order_freight);
            holder.tvIcon=(TextView)convertView.findViewById(R.id.tv_item_shops_order_icon);
            holder.tvLove=(TextView)convertView.findViewById(R.id.tv_item_shops_order_love);
            holder.tvMoney1=(TextView)convertView.findViewById(R.id.tv_item_shops_order_money);
            holder.tvMoney2=(TextView)convertView.findViewById(R.id.tv_item_shops_order_money1);
            holder.tvNum1=(TextView)convertView.findViewById(R.id.tv_item_shops_order_num);
            holder.tvNum2=(TextView)convertView.findViewById(R.id.tv_item_shops_order_num1);
            holder.tvStatus=(TextView)convertView.findViewById(R.id.tv_item_shops_order_status);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_item_shops_order_time);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_item_shops_order_title);
            holder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_shops_order_affirm);
            holder.tvAffirm=(TextView)convertView.findViewById(R.id.tv_shops_order_affirm);
            holder.tvName=(TextView)convertView.findViewById(R.id.tv_item_shops_order_name);
            holder.tvPhone=(TextView)convertView.findViewById(R.id.tv_item_shops_order_phone);
            holder.tvAddress=(TextView)convertView.findViewById(R.id.tv_item_shops_order_address);
            holder.rlInfo=(RelativeLayout)convertView.findViewById(R.id.rl_item_shops_order_info);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tvIcon.setTypeface(iconFont);
        // The image path is a fixed base path with the record's image_url appended, and Glide
        // loads it into the row's ImageView.
        Glide.with(context).load("http://img.shop.example/shopGoods/Img/"+mList.get(position).getImage_url()).into(holder.img);
        holder.tvTitle.setText(mList.get(position).getGoods_name());
        holder.tvTime.setText(mList.get(position).getCreate_time());
        holder.tvFright.setText("(含运费:"+mList.get(position).getFreight()+")");
        // The quantity appears twice, once as "X3" next to the goods and once as "共3件" in the
        // summary, for a quantity of 3.
        holder.tvNum1.setText("X"+mList.get(position).getQuantity());
        holder.tvNum2.setText("共"+mList.get(position).getQuantity()+"件");
        holder.tvLove.setText(mList.get(position).getScore());
        // Amounts are stored in hundredths, so dividing by 100.0 gives a double. For example, 2550
        // becomes "¥ 25.5" and 1000 becomes "¥ 10.0".
        holder.tvMoney2.setText("¥ "+mList.get(position).getAmount_paid()/100.0);
        holder.tvMoney1.setText("¥ "+mList.get(position).getPresent_price()/100.0);
        // Province, city, district and street are joined with no separator between the parts.
        holder.tvAddress.setText("地址: "+mList.get(position).getProvince_name()+mList.get(position).getCity_name()+mList.get(position).getCountry_name()+mList.get(position).getAddress());
        holder.tvName.setText("收件人: "+mList.get(position).getContacts());
        holder.tvPhone.setText(mList.get(position).getMobile());
        // A new listener is set on each bind, replacing the one left by an earlier position on a
        // recycled row, so the click reads the record at this row's final position.
        holder.tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShipmentsActivity.class);
                // ShipmentsActivity receives the order's id as "order_id" and the buyer's member
                // id as "user_id".
                intent.putExtra("order_id",mList.get(position).getId());
                intent.putExtra("user_id",mList.get(position).getMember_id());
                context.startActivity(intent);
            }
        });
        // Each known status sets its own label; WAITDELIVERY is the only branch that makes the
        // action row and the recipient info visible.
        if (mList.get(position).getOrder_status().equals("SUCCESS")){
            holder.relativeLayout.setVisibility(View.GONE);
            holder.rlInfo.setVisibility(View.GONE);
            holder.tvStatus.setText("交易成功");
        }else if (mList.get(position).getOrder_status().equals("CLOSED")){
            holder.relativeLayout.setVisibility(View.GONE);
            holder.rlInfo.setVisibility(View.GONE);
            holder.tvStatus.setText("交易关闭");
        }else if (mList.get(position).getOrder_status().equals("WAITPAY")){
            holder.relativeLayout.setVisibility(View.GONE);
            holder.rlInfo.setVisibility(View.GONE);
            holder.tvStatus.setText("等待付款");
        }else if (mList.get(position).getOrder_status().equals("DELIVERY")){
            holder.relativeLayout.setVisibility(View.GONE);
            holder.rlInfo.setVisibility(View.GONE);
            holder.tvStatus.setText("已发货");
        }
        else if (mList.get(position).getOrder_status().equals("WAITDELIVERY")){
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.rlInfo.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("等待发货");
        }
        else if (mList.get(position).getOrder_status().equals("ABNORMAL")){
            holder.relativeLayout.setVisibility(View.GONE);
            holder.rlInfo.setVisibility(View.GONE);
            holder.tvStatus.setText("订单异常");
        }

        return convertView;
    }
}
