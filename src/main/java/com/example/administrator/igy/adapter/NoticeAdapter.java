/*
 * Feeds a ListView with notices, showing each notice's title and creation time in a reused row.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Bean.NoticeBean;
import com.example.administrator.igy.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private List<NoticeBean.DataBean.ListBean> mlist;
    private Context context;

    /**
     * Unlike the order adapters, this constructor takes the list first and the context second.
     */
    public NoticeAdapter(List<NoticeBean.DataBean.ListBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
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
        return position;
    }

    /**
     * Inflates a row only when none is offered for reuse and stores a new holder in its tag. The
     * holder is then always read back from the tag, which covers both fresh and recycled rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_item_notice);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_notice_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_notice_title);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.title.setText(mlist.get(position).getTitle());
        holder.time.setText(mlist.get(position).getCreate_time());
        return convertView;
    }

    /**
     * Holds the row views found when the row is inflated.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
    }
}
