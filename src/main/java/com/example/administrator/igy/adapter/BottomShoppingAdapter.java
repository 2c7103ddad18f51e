/*
 * Builds one ListView row per merchant, with name, Glide-loaded logo, distance in kilometres,
 * award points and industry label. The icon font is loaded once in the constructor and applied
 * only when a row is first inflated, since recycled rows keep it. Rows are reused through a view
 * holder stored as the view tag. Because the caller's list is held rather than copied, appended
 * rows appear after notifyDataSetChanged.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.HomeOffShopsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

/**
 * ListView adapter of the merchant search list (ShopsShopsListActivity). It holds the caller's
 * list, so rows the screen appends show after notifyDataSetChanged. Taps are handled by the list.
 */
public class BottomShoppingAdapter extends BaseAdapter {

    private List<HomeOffShopsBean.DataBean.ListBean> mList;
    private Context context;
    /**
     * Loaded once per adapter from the asset name so that getView never reloads it; it is used
     * only by the award icon text view.
     */
    private Typeface iconFont;

    public BottomShoppingAdapter(List<HomeOffShopsBean.DataBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
        iconFont = FontManager.getTypeface(context, "fontawesome-webfont.ttf");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bottom_shopping_lv, viewGroup, false);
            holder.icon = (TextView) view.findViewById(R.id.tv_bottom_shopping_award_icon);
            holder.type = (TextView) view.findViewById(R.id.tv_bottom_shopping_type);
            holder.award = (TextView) view.findViewById(R.id.tv_bottom_shopping_award);
            holder.distance = (TextView) view.findViewById(R.id.tv_bottom_shopping_distance);
            holder.img = (ImageView) view.findViewById(R.id.img_bottom_shopping);
            holder.name = (TextView) view.findViewById(R.id.tv_bottom_shopping_name);
            // Set only when the row is created, since a recycled row already carries this typeface
            // and no bind changes it.
            holder.icon.setTypeface(iconFont);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The bean is fetched once per call and read for every field.
        HomeOffShopsBean.DataBean.ListBean bean = mList.get(i);
        holder.name.setText(bean.getName());
        // The logo path is appended to a fixed host, and Glide drops any pending load on a
        // recycled image view.
        Glide.with(context).load("http://shop-img.shop.example/" + bean.getLogo_image()).into(holder.img);
        // The distance is shown as given, with "km" appended and no rounding, so "1.2" shows as
        // "1.2km".
        holder.distance.setText(bean.getDistance() + "km");
        holder.award.setText(bean.getGive_score());
        holder.type.setText(bean.getIndustry_name());
        return view;
    }

    class ViewHolder {
        TextView distance;
        TextView award;
        TextView type;
        ImageView img;
        TextView name;
        TextView icon;
    }
}
