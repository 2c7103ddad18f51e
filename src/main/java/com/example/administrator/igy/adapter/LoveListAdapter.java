/*
 * Shows score records in a RecyclerView, one row per list entry, with the notes, the creation time
 * and a signed score. The list is kept by reference from the constructor, and getItemCount reads
 * its live size, so a caller that changes the list must notify the adapter itself.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.Bean.LoveListBean;
import com.example.administrator.igy.R;

import java.text.DecimalFormat;
import java.util.List;

public class LoveListAdapter extends RecyclerView.Adapter<LoveListAdapter.ViewHolder>{

    private List<LoveListBean.DataBean.ListBean> mlist;
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_love_day, parent, false);
        return new ViewHolder(view);
    }

    public LoveListAdapter(List<LoveListBean.DataBean.ListBean> mlist,Context context) {
        this.mlist = mlist;
        this.context=context;
    }


    @Override
    public void onBindViewHolder(LoveListAdapter.ViewHolder holder, int position) {
        holder.info.setText(mlist.get(position).getNotes());
        holder.time.setText(mlist.get(position).getCreate_time());
        // Type INCOME gets a plus sign and SPENDING a minus sign. Any other type leaves the score
        // text as the recycled row last showed it. Example: a score of 3.5 formats to "3.5000" and
        // is shown as "+3.5000".
        if(mlist.get(position).getType().equals("INCOME")){
            // The pattern forces at least one integer digit and exactly four decimals, so 0.25
            // becomes "0.2500".
            DecimalFormat df = new DecimalFormat("#0.0000");
            String score = df.format(mlist.get(position).getScore());
            Log.i("getView: ",""+mlist.get(position).getScore());
            holder.loveNum.setText("+"+score);
        }else if(mlist.get(position).getType().equals("SPENDING")) {
            DecimalFormat df = new DecimalFormat("#0.0000");
            String score = df.format(mlist.get(position).getScore());
            Log.i("getView: ",""+mlist.get(position).getScore());
            holder.loveNum.setText("-" + score);
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView info;
        public TextView loveNum;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            info= view.findViewById(R.id.tv_love_item_info);
            loveNum=view.findViewById(R.id.tv_love_item_love_num);
            time=view.findViewById(R.id.tv_love_item_time);
        }
    }
}
