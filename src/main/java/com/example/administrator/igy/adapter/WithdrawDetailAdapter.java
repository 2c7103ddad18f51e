/*
 * Binds withdrawal records to rows of item_withdraw_detail, showing bank text, amount, time and
 * status text. The amount is shown negative and converted from hundredths.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.WithdrawDetailBean;
import com.example.administrator.igy.R;

import java.util.List;

public class WithdrawDetailAdapter  extends BaseAdapter{

    private List<WithdrawDetailBean.DataBean.ListBean> mList;
    private Context context;

    public WithdrawDetailAdapter(List<WithdrawDetailBean.DataBean.ListBean> mList, Context context) {
       this.mList=mList;
        this.context=context;
    }
    /**
     * Holds the four text views of one row and is stored as the row's tag, so later binds skip the
     * view lookups.
     */
    class ViewHolder{
        TextView tvStatus,tvTime,tvInfo,tvMoney;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their holder, and all four fields are overwritten for the current
        // position.
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_withdraw_detail,parent,false);
            holder.tvInfo=(TextView)convertView.findViewById(R.id.tv_withdraw_detail_item_info);
            holder.tvMoney=(TextView)convertView.findViewById(R.id.tv_withdraw_detail_item_money);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_withdraw_detail_item_time);
            holder.tvStatus=(TextView)convertView.findViewById(R.id.tv_withdraw_detail_item_status);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tvInfo.setText(mList.get(position).getBank_massage());
        // apply_money is in hundredths and shown with a leading minus as an outflow, so 5000
        // displays as "-50.0".
        holder.tvMoney.setText("-"+mList.get(position).getApply_money()/100.0);
        holder.tvTime.setText(mList.get(position).getCreate_time());
        holder.tvStatus.setText(mList.get(position).getWith_massage());
        return convertView;
    }
}
