/*
 * Lists saved delivery addresses in a RecyclerView. Each row shows the contact, phone, full
 * address, three barrel counts and a default mark. Taps on a row's default, delete and address
 * areas all reach this adapter's onClick, which passes the view to the Callback. Each of those
 * views carries its row position as its tag, so the caller can tell the action from the view id
 * and the row from the tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Bean.NormalAddressListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

public class NormalAddressListAdapter extends RecyclerView.Adapter<NormalAddressListAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Public and held by reference, so outside code can change the rows this adapter reads;
     * getItemCount and every bind use it directly.
     */
    public List<NormalAddressListBean.DataBean> datas = null;//收货地址列表
    /**
     * Icon font for the delete glyph, assigned again on every bind.
     */
    private Typeface iconFont;

    private Context context;

    public NormalAddressListAdapter(List<NormalAddressListBean.DataBean> datas1,Context context1,NormalAddressListAdapter.Callback callback) {

        this.datas = datas1;
        this.context = context1;
        this.mCallback=callback;

    }
    /**
     * Inflates against the parent without attaching, because RecyclerView adds the view itself.
     */
    @Override
    public NormalAddressListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_address_list, parent, false);
        return new NormalAddressListAdapter.ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(NormalAddressListAdapter.ViewHolder holder, final int position) {

        // The font is fetched from FontManager on each bind, always with the same asset name.
        iconFont = FontManager.getTypeface(context, "fontawesome-webfont.ttf");
        holder.tvName.setText(datas.get(position).getContact());
        holder.tvPhone.setText(datas.get(position).getMobile());
        holder.tvAddress.setText(datas.get(position).getFull_address());
        // Joining with an empty string turns each count into text; passing a bare int to setText
        // would make it read as a string resource id.
        holder.tvNum1.setText(""+datas.get(position).getMortgage_barrel());
        holder.tvNum2.setText(""+datas.get(position).getOwe_barrel());
        holder.tvNum3.setText(""+datas.get(position).getRefund_barrel());
        holder.iconDelete.setTypeface(iconFont);

        // An is_default of 0 gets green text and the checked icon; 1 gets gray text and the empty
        // circle.
        if (datas.get(position).getIs_default() == 0){
            holder.tvDefult.setTextColor(Color.parseColor("#35bb8a"));
            holder.iconDefult.setImageResource(R.mipmap.gou_xuan);
        }else  if (datas.get(position).getIs_default() == 1){
            holder.tvDefult.setTextColor(Color.parseColor("#808080"));
            holder.iconDefult.setImageResource(R.mipmap.yuan_kuang);
        }
        // One listener serves all three areas. Tags are set again on every bind so that a recycled
        // holder reports its current position.
        holder.llDefult.setOnClickListener(this);
        holder.llDefult.setTag(position);
        holder.llDelete.setOnClickListener(this);
        holder.llDelete.setTag(position);
        holder.llAddress.setOnClickListener(this);
        holder.llAddress.setTag(position);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    /**
     * Looks up the row's child views once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tvName;
        public TextView tvPhone;
        public TextView tvAddress;
        public TextView tvNum1;
        public TextView tvNum2;
        public TextView tvNum3;
        public TextView tvDefult;
        public LinearLayout llDefult;
        public LinearLayout llDelete;
        public LinearLayout llAddress;
        public TextView iconDelete;
        private ImageView iconDefult;

        public ViewHolder(View view) {

            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_item_normal_address_list_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_item_normal_address_list_phone);
            tvAddress = (TextView) view.findViewById(R.id.tv_item_normal_address_list_address);
            tvNum1 = (TextView) view.findViewById(R.id.tv_item_normal_address_list_num1);
            tvNum2 = (TextView) view.findViewById(R.id.tv_item_normal_address_list_num2);
            tvNum3 = (TextView) view.findViewById(R.id.tv_item_normal_address_list_num3);
            iconDefult = (ImageView) view.findViewById(R.id.icon_item_normal_address_list_defult);
            tvDefult = (TextView) view.findViewById(R.id.tv_item_normal_address_list_defult);
            llDefult = (LinearLayout) view.findViewById(R.id.ll_item_normal_address_list_defult);
            llDelete = (LinearLayout) view.findViewById(R.id.ll_item_normal_address_list_delete);
            iconDelete =(TextView) view.findViewById(R.id.icon_item_normal_address_list_delete);
            llAddress =(LinearLayout) view.findViewById(R.id.ll_normal_address_list);

        }

    }
    /**
     * Receives every tap this adapter listens for; it is set only in the constructor.
     */
    private Callback mCallback;

    public interface Callback
    {
        void click(View view);
    }

    /**
     * Passes the tapped view on unchanged; the callback reads its id and its position tag.
     */
    @Override
    public void onClick(View view) {
        mCallback.click(view);

    }


}
