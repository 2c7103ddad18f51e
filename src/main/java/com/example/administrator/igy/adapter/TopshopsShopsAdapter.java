/*
 * Binds a merchant's goods records to rows of the same item_topshopslist layout and with the same
 * field mapping as the hot-goods list. Each row shows the image, name, sales count, score with an
 * icon font, and the price converted from hundredths. The postage flag chooses between a
 * free-shipping label and a freight amount.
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
import com.example.administrator.igy.Bean.TopshopsShopsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import java.util.List;

/**
 * 所有商家
 */
public class TopshopsShopsAdapter extends BaseAdapter {

    private List<TopshopsShopsBean.DataBean.ListBean> mList;
    private Context context;
    /**
     * Icon typeface for the score icon, fetched again from FontManager on every getView call.
     */
    private Typeface iconFont;
    public TopshopsShopsAdapter(List<TopshopsShopsBean.DataBean.ListBean> mList,Context context) {
       this.mList=mList;
        this.context=context;
    }
    class ViewHolder{
        TextView tvTitle,tvNum,tvLove,icon,tvMoney,tvPostage;
        ImageView img;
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
        // A null convertView means a new row is inflated and its holder is stored as the tag;
        // otherwise the recycled row's holder is read back.
        ViewHolder holder=null;
        iconFont= FontManager.getTypeface(context,"fontawesome-webfont.ttf");
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_topshopslist,parent,false);
            holder.img=(ImageView)convertView.findViewById(R.id.img_topshoplist);
            holder.icon=(TextView)convertView.findViewById(R.id.tv_topshops_love_icon_item);
            holder.tvMoney=(TextView)convertView.findViewById(R.id.tv_topshops_money_item);
            holder.tvNum=(TextView)convertView.findViewById(R.id.tv_topshops_salesvolume_item);
            holder.tvLove=(TextView)convertView.findViewById(R.id.tv_topshops_love_item);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_topshops_title_item);
            holder.tvPostage=(TextView)convertView.findViewById(R.id.tv_topshops_postage_item);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // An is_postage of "0" shows the free-shipping label, and "1" shows the record's freight
        // followed by the currency unit.
        if (mList.get(position).getIs_postage().equals("0")){
            holder.tvPostage.setText("包邮");
        }
        else if (mList.get(position).getIs_postage().equals("1")){
            holder.tvPostage.setText("运费:"+mList.get(position).getFreight()+"元");
        }
        holder.icon.setTypeface(iconFont);
        // Dividing the hundredths value by 100.0 yields a double, so 500 is shown as "¥ 5.0".
        holder.tvMoney.setText("¥ "+mList.get(position).getPresent_price()/100.0);
        holder.tvLove.setText(mList.get(position).getScore());
        holder.tvTitle.setText(mList.get(position).getName());
        holder.tvNum.setText("销量: "+mList.get(position).getSales_volume());
        // The goods image URL is the fixed image base path plus the record's image_url, loaded by
        // Glide into the row.
        Glide.with(context).load("http://img.shop.example/shopGoods/Img/"+mList.get(position).getImage_url()).into(holder.img);

        return convertView;
    }
}
