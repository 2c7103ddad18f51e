/*
 * Shows one row per list entry. Each row is labelled with its 1-based position rather than with
 * the entry's text, and has a remove icon that appears only while the delete flag is set. The
 * adapter itself is the single click listener for every row's icon and only forwards the clicked
 * view.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.igy.R;
import com.lid.lib.LabelTextView;

import java.util.List;

/**
 * 商家批量付款的收款人列表（MechantBatchPayActivity1）：每行一个序号，删除模式下显示删除按钮，
 * 点击删除按钮交给 Callback，按钮的 tag 是该行的位置
 */
public class MerchantBatchPayAdapter1 extends BaseAdapter implements View.OnClickListener {
    private List<String> list;
    private Context context;
    private Callback callback;
    private boolean isDelete;

    public interface Callback {
        void click(View v);
    }

    public MerchantBatchPayAdapter1(List<String> list, Context context, Callback callback, boolean isDelete) {
        this.list = list;
        this.context = context;
        this.callback = callback;
        this.isDelete = isDelete;
    }

    /**
     * Changing the flag does not redraw anything. Visible rows keep their old icon state until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_pay, parent, false);
            holder.labView = (LabelTextView) convertView.findViewById(R.id.lab_batch_pay);
            holder.imgRemove = (ImageView) convertView.findViewById(R.id.img_item_batch_pay_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is position + 1, so the third row reads "3". After an entry is removed and the
        // list refreshed, the remaining rows renumber from 1.
        holder.labView.setLabelText("" + (position + 1));
        holder.imgRemove.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // The tag is rewritten on every bind, so a recycled icon always carries the position of
        // the row it now shows, not the row it was first made for.
        holder.imgRemove.setTag(position);
        holder.imgRemove.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        callback.click(v);
    }

    class ViewHolder {
        LabelTextView labView;
        ImageView imgRemove;
    }
}
