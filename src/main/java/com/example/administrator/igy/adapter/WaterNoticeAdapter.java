/*
 * Shows notices in a RecyclerView, each row with its title, content and creation time, and opens
 * NoticeWbeActivity when a row is tapped. The tap passes the notice's id and a fixed style value
 * of "2" as extras. Each holder caches its three text views once, when it is created.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.Bean.WaterNoticeListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;

import java.util.List;

/**
 * 水站公告
 */
public class WaterNoticeAdapter extends RecyclerView.Adapter<WaterNoticeAdapter.ViewHolder> {
    private List<WaterNoticeListBean.DataBean.ListBean> mList;
    private Context context;

    public WaterNoticeAdapter(List<WaterNoticeListBean.DataBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_water_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //店铺公告页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeWbeActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("style", "2");
                context.startActivity(intent);
            }
        });
        // The texts come from the same list entry as the click target, so the row shown and the
        // notice opened match.
        holder.title.setText(mList.get(position).getTitle());
        holder.content.setText(mList.get(position).getContent());
        holder.time.setText(mList.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_water_notice_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_water_notice_content);
            time = (TextView) itemView.findViewById(R.id.tv_item_water_notice_time);
        }
    }
}
