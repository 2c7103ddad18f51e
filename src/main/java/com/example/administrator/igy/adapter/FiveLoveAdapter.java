/*
 * Fills product rows for a list with an image, title, price, score, sales volume, postage label
 * and an icon drawn with a typeface from the fontawesome-webfont.ttf asset. Glide fetches the
 * image from a fixed base URL followed by the row's image path. The typeface is fetched through
 * FontManager on every getView call and applied to each row's icon view.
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
import com.example.administrator.igy.Bean.FiveLoveListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

public class FiveLoveAdapter extends BaseAdapter {
    private List<FiveLoveListBean.DataBean.ListBean> mList;
    /**
     * Only written and read inside getView, where it is fetched again for each row.
     */
    private Typeface iconFont;
    private Context context;

    public FiveLoveAdapter(List<FiveLoveListBean.DataBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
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
    public View getView(int position, View v, ViewGroup parent) {

        iconFont = FontManager.getTypeface(context, "fontawesome-webfont.ttf");
        ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_topshopslist, parent, false);
            viewHolder.img = (ImageView) v.findViewById(R.id.img_topshoplist);
            viewHolder.icon = (TextView) v.findViewById(R.id.tv_topshops_love_icon_item);
            viewHolder.tvMoney = (TextView) v
                    .findViewById(R.id.tv_topshops_money_item);
            viewHolder.tvNum = (TextView) v
                    .findViewById(R.id.tv_topshops_salesvolume_item);
            viewHolder.tvLove = (TextView) v
                    .findViewById(R.id.tv_topshops_love_item);
            viewHolder.tvTitle = (TextView) v
                    .findViewById(R.id.tv_topshops_title_item);
            viewHolder.tvPostage = (TextView) v
                    .findViewById(R.id.tv_topshops_postage_item);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // A postage flag of "0" shows free shipping and "1" shows the freight in yuan. Any other
        // value sets nothing and leaves the recycled view's old text, and a null flag throws on
        // equals.
        if (mList.get(position).getIs_postage().equals("0")) {
            viewHolder.tvPostage.setText("包邮");
        } else if (mList.get(position).getIs_postage().equals("1")) {
            viewHolder.tvPostage.setText("运费:"+mList.get(position).getFreight()+"元");
        }

        viewHolder.icon.setTypeface(iconFont);
        // The present price is divided by 100 before display.
        viewHolder.tvMoney.setText("¥ " + mList.get(position).getPresent_price()/100);
        viewHolder.tvLove.setText(mList.get(position).getScore());
        viewHolder.tvTitle.setText(mList.get(position).getName());
        viewHolder.tvNum.setText("销量: " + mList.get(position).getSales_volume());
        // Glide loads asynchronously and, for a reused ImageView, replaces the earlier request, so
        // a recycled row does not keep showing the previous product's image.
        Glide.with(context).load("http://img.shop.example/shopGoods/Img/" + mList.get(position).getImage_url()).into(viewHolder.img);

        return v;
    }

    class ViewHolder {
        ImageView img;
        TextView icon,tvPostage, tvTitle, tvNum, tvMoney, tvLove;

    }
}
