/*
 * Fills a ListView with one image per entry of the long-image list. Each row holds a single
 * ImageView, and Glide loads into it from a fixed address prefix joined with the entry's
 * image_url. Rows are recycled through a holder stored as the view's tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.HomeBannerImgBean;
import com.example.administrator.igy.R;

import java.util.List;

/**
 * 首页长图列表：每行一张广告长图
 */
public class HomeListViewAdapter extends BaseAdapter {
    private List<HomeBannerImgBean.DataBean.LongImgLisgBean> longList;
    private Context context;

    public HomeListViewAdapter(List<HomeBannerImgBean.DataBean.LongImgLisgBean> longList, Context context) {
        this.longList = longList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return longList.size();
    }

    @Override
    public Object getItem(int position) {
        return longList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its holder as the tag. A recycled row gets the
        // holder back from the tag, so the view lookup runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_listview, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_item_home_long);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new Glide request on a reused ImageView replaces that view's earlier request, so a
        // recycled row shows its current entry's picture.
        Glide.with(context)
                .load("http://img-cdn.example/advertisement/page/" + longList.get(position).getImage_url())
                .into(holder.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }
}
