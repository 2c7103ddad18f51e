/*
 * Turns a list of area entries into rows showing each entry's name, with at most one row
 * highlighted through setSelectItem. getView inflates a new row on every call and colours it by
 * comparing its position with selectItem. setSelectItem does not refresh the list itself, so the
 * caller must refresh it for a new highlight to appear.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.AreaBean;
import com.example.administrator.igy.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private List<AreaBean.DataBean> arealist;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem=-1;
    public AreaAdapter(List<AreaBean.DataBean> arealist, Context context) {
        this.arealist = arealist;
        this.context = context;
    }
    @Override
    public int getCount() {
        return arealist.size();
    }

    @Override
    public Object getItem(int position) {
        return arealist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_address_select, parent, false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_item_address_select);
        textView.setText(arealist.get(position).getName());
        // The selected row gets a green background and white text; every other row is reset to
        // transparent and black.
        if(position == selectItem){
            inflate.setBackgroundColor(Color.parseColor("#35bb8a"));
            textView.setTextColor(Color.WHITE);
        }else{
            inflate.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
        }
        return inflate;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
