/*
 * Supplies rows for an AdapterView from a list of shop records, showing name, logo, distance,
 * score and industry. getView reuses a recycled row when one is passed in, finding its child views
 * only once through a holder stored in the view's tag, and then fills it from the record at that
 * index.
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
import com.example.administrator.igy.Bean.ShopsBottomListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

public class ShopsBottomListAdapter extends BaseAdapter {

    private List<ShopsBottomListBean.DataBean.ListBean> mlist;
    private Context context;
    private Typeface iconFont;

    public ShopsBottomListAdapter(List<ShopsBottomListBean.DataBean.ListBean> mlist,  Context context) {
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
        // The id is just the position, so ids change whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The icon font is looked up on every getView call and applied to the icon text view
        // further down.
        iconFont =  FontManager.getTypeface(context, "fontawesome-webfont.ttf");
        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is attached as the tag for later calls.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bottom_shopping_lv, viewGroup, false);
            holder.icon = (TextView) view.findViewById(R.id.tv_bottom_shopping_award_icon);
            holder.type = (TextView) view.findViewById(R.id.tv_bottom_shopping_type);
            holder.award = (TextView) view.findViewById(R.id.tv_bottom_shopping_award);
            holder.distance = (TextView) view.findViewById(R.id.tv_bottom_shopping_distance);
            holder.img = (ImageView) view.findViewById(R.id.img_bottom_shopping);
            holder.name = (TextView) view.findViewById(R.id.tv_bottom_shopping_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

            holder.name.setText(mlist.get(i).getName());
            // Glide loads the logo asynchronously from a fixed base address plus the record's logo
            // path. Loading into a recycled image view replaces any earlier request on that view.
            Glide.with(context)
                    .load("http://shop-img.example/" + mlist.get(i).getLogo_image())
                   .into(holder.img);
            // The distance is followed directly by "km", so a distance of 1.5 shows as 1.5km.
            holder.distance.setText(mlist.get(i).getDistance() + "km");
            holder.award.setText(mlist.get(i).getGive_score());
            holder.type.setText(mlist.get(i).getIndustry_name());
            holder.icon.setTypeface(iconFont);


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
