/*
 * Binds a list of shops to RecyclerView cards showing name, logo, distance in km, a score value
 * and industry, and opens the shop's detail screen when a card is tapped. onCreateViewHolder
 * inflates a card, and its ViewHolder finds the child views once. onBindViewHolder fills those
 * views from datas at the given position each time a card is bound. A tap passes the shop's id and
 * distance to ShopsDetailActivity.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.HomeOffShopsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

public class BottomShoppingListAdapter extends RecyclerView.Adapter<BottomShoppingListAdapter.ViewHolder>{

    /**
     * This field is public and is read at bind and tap time, so a caller that changes it must
     * notify the adapter.
     */
    public List<HomeOffShopsBean.DataBean.ListBean> datas = null;
    private Context context;
    /**
     * Reassigned from FontManager on every bind and applied to the icon text view.
     */
    private Typeface iconFont;
    public BottomShoppingListAdapter(List<HomeOffShopsBean.DataBean.ListBean> datas,Context context) {
        this.datas = datas;
        this.context=context;
    }
    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_bottom_shopping_lv, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        iconFont = FontManager.getTypeface(context, "fontawesome-webfont.ttf");
        viewHolder.name.setText(datas.get(position).getName());
        // The item's logo path is appended to a fixed image host, and Glide loads the result into
        // the card asynchronously.
        Glide.with(context).load("http://shop-img.shop.example/"+datas.get(position).getLogo_image()).into(viewHolder.img);
        // "km" is appended to the item's value, so a distance of 1.2 shows as 1.2km.
        viewHolder.distance.setText(datas.get(position).getDistance()+"km");
        viewHolder.award.setText(datas.get(position).getGive_score());
        viewHolder.type.setText(datas.get(position).getIndustry_name());
        viewHolder.icon.setTypeface(iconFont);
        // A new listener is set on every bind, so a tap always uses the position of the item bound
        // most recently.
        viewHolder.llItem.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                Intent intent=new Intent(context, ShopsDetailActivity.class);
                // The detail screen receives the id under "store_id" and the distance under
                // "distance".
                intent.putExtra("store_id",datas.get(position).getId());
                intent.putExtra("distance",datas.get(position).getDistance());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img;
        public TextView distance;
        public TextView award;
        public TextView type;
        public TextView icon;
        public LinearLayout llItem;
        public ViewHolder(View view) {
            super(view);
            icon = (TextView) view.findViewById(R.id.tv_bottom_shopping_award_icon);
            type = (TextView) view.findViewById(R.id.tv_bottom_shopping_type);
            award = (TextView) view.findViewById(R.id.tv_bottom_shopping_award);
            distance = (TextView) view.findViewById(R.id.tv_bottom_shopping_distance);
            img = (ImageView) view.findViewById(R.id.img_bottom_shopping);
            name = (TextView) view.findViewById(R.id.tv_bottom_shopping_name);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item_bottom_shopping);

        }
    }
}
