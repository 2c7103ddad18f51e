/*
 * Fills list rows for order records. Each order's status code is mapped to a label, and the
 * discount, paid amount, order number, payer and creation time are formatted as prefixed text. The
 * payer shown is the same on every row, because it is read from the "flag" SharedPreferences under
 * "accountphone" rather than from the record. Rows are recycled through a holder stored in the
 * view tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.ShopsOrderBean;
import com.example.administrator.igy.R;

import java.util.List;

public class ShopsOrderAdapter extends BaseAdapter {
    private List<ShopsOrderBean.DataBean.ListBean> mlist;
    private Context context;
    public ShopsOrderAdapter(List<ShopsOrderBean.DataBean.ListBean> mlist, Context context){
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The "flag" preferences are opened in private mode on every getView call and read later
        // for the payer text.
        SharedPreferences sp = context.getSharedPreferences("flag",
                context.MODE_PRIVATE);
        Log.i("getView555: ",sp.getString("mobile","")+1);
        ViewHolder holder;
        if (view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_off_user_order,viewGroup,false);
            holder.tvMoney1 = view.findViewById(R.id.tv_off_user_order_money1);
            holder.tvNum = view.findViewById(R.id.tv_off_user_order_ordernum);
            holder.tvMoney2 = view.findViewById(R.id.tv_off_user_order_money2);
            holder.tvPhone = view.findViewById(R.id.tv_off_user_order_phone);
            holder.tvStatu = view.findViewById(R.id.tv_off_order_statu);
            holder.tvTime = view.findViewById(R.id.tv_off_user_order_time);
            holder.tvText1 = view.findViewById(R.id.tv_off_user_order_text1);
            holder.tvText2 = view.findViewById(R.id.tv_off_shops_order_text2);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Only four status codes set the label. Any other code leaves the text from whichever
        // record the recycled row showed before, and a null status throws on equals.
        if (mlist.get(i).getOrder_status().equals("PAYING")){
            holder.tvStatu.setText("未支付");
        }else if (mlist.get(i).getOrder_status().equals("SUCCESS")){
            holder.tvStatu.setText("交易成功");
        }else if (mlist.get(i).getOrder_status().equals("FAIL")){
            holder.tvStatu.setText("交易失败");
        }else if (mlist.get(i).getOrder_status().equals("WAITINGPAY")){
            holder.tvStatu.setText("未付款");
        }
        // The view held as tvTime shows the discount: a discount of 20 appears as the prefix
        // followed by 20%.
        holder.tvTime.setText("让利比:"+mlist.get(i).getDiscount()+"%");
        // Dividing by 100.0 gives a double, so 1250 shows as 12.5 and 1200 as 12.0, with no fixed
        // number of decimals.
        holder.tvText1.setText("订单金额:"+mlist.get(i).getAmount_paid()/100.0);
        holder.tvNum.setText("订单编号:"+mlist.get(i).getOrder_num());
        // The payer comes from preferences, not from the order, and is blank when "accountphone"
        // was never stored.
        holder.tvText2.setText("付款人:"+sp.getString("accountphone",""));
        // The view held as tvPhone shows the order's creation time, not a phone number.
        holder.tvPhone.setText("订单日期:"+mlist.get(i).getCreate_time());

        return view;
    }
    class ViewHolder{
        TextView tvMoney1;
        TextView tvNum;
        TextView tvMoney2;
        TextView tvPhone;
        TextView tvStatu;
        TextView tvTime;
        TextView tvText1;
        TextView tvText2;
    }

}
