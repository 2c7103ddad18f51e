/*
 * Shows an optional header view followed by the goods list in a RecyclerView; while a header is
 * set, adapter positions and list indexes differ by one. getItemViewType decides header versus
 * goods, and onAttachedToRecyclerView makes the header span a full grid row. onBindViewHolder
 * converts the adapter position back to a list index before binding the goods and wiring the
 * click. The header view is supplied by the caller and reused as it is; the adapter never binds
 * it.
 */
package com.example.administrator.igy.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.TopshopsListBean;
import com.example.administrator.igy.R;

import java.util.ArrayList;

/**
 * 商城首页商品网格: a header (banner and tiles) spanning the whole row, then the goods two by two.
 * Positions given to the listener count the goods only, without the header.
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER applies only to position 0, and only while a header is set; every other position
     * is a goods cell.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Starts as an empty list, so counting works before the first page arrives. addDatas then
     * swaps in the caller's list.
     */
    private ArrayList<TopshopsListBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that a row appeared at the top and every goods
     * cell moved down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * The caller passes its whole list after each page, so the list is kept by reference rather
     * than appended.
     */
    public void addDatas(ArrayList<TopshopsListBean.DataBean.ListBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager has to be set before the adapter is attached, or it is null here and
        // no span lookup is installed. Only a GridLayoutManager gets the lookup. With 2 spans,
        // position 0 takes both spans and positions 1 and 2 share the next row.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the caller's view. Holder's constructor skips the lookups
            // for it, so its text and image fields stay null and must never be bound.
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topshops_grid, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 1 maps to list index 0; without one, the two match. pos
        // is final so the click listener below captures this bind's index.
        final int pos = mHeaderView == null ? position : position - 1;
        final TopshopsListBean.DataBean.ListBean bean = mDatas.get(pos);
        Holder holder = (Holder) viewHolder;
        holder.tvTitle.setText(bean.getName());
        // The price is in hundredths: 1990 shows "¥ 19.9".
        holder.tvMoney.setText("¥ " + bean.getPresent_price() / 100.0);
        holder.tvLove.setText("爱心值 " + bean.getScore());
        holder.tvSales.setText("销量: " + bean.getSales_volume());
        Glide.with(holder.itemView.getContext()).load("http://img.shop.example/shopGoods/Img/" + bean.getImage_url()).into(holder.img);
        // A new listener is set on every bind, replacing the one left by the row's previous goods,
        // so a recycled cell reports its current goods' index and id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(pos, bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header: 10 goods with a header give 11 items.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle, tvMoney, tvLove, tvSales;

        Holder(View itemView) {
            super(itemView);
            // An identity comparison with the current header view picks out the header holder,
            // which has none of the goods views to look up.
            if (itemView == mHeaderView) {
                return;
            }
            img = (ImageView) itemView.findViewById(R.id.img_topshops_grid);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_topshops_grid_title);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_topshops_grid_money);
            tvLove = (TextView) itemView.findViewById(R.id.tv_topshops_grid_love);
            tvSales = (TextView) itemView.findViewById(R.id.tv_topshops_grid_sales);
        }
    }
}
