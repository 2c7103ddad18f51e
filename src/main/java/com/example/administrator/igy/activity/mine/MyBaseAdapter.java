/*
 * RecyclerView adapter that shows a list of strings, one per row, and lets the user drag a row by
 * its handle. The SwipeMenuRecyclerView given to the constructor is handed to each holder. A
 * touch-down on a row's handle then calls startDrag on that view for the holder.
 */
package com.example.administrator.igy.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class MyBaseAdapter extends RecyclerView.Adapter<MyBaseAdapter.ViewHolder> {

    /**
     * The list is read by position in onBindViewHolder and getItemCount; anyone who changes it
     * must notify the adapter.
     */
    public ArrayList<String> datas = null;
    private SwipeMenuRecyclerView mMenuRecyclerView;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    private ItemClickCallBack clickCallBack;

    public MyBaseAdapter(ArrayList<String> datas, SwipeMenuRecyclerView menuRecyclerView) {
        this.datas = datas;
        mMenuRecyclerView = menuRecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_drag_touch, null));
        // The holder class is static, so it cannot reach the adapter's field; the recycler view is
        // copied into each new holder instead.
        viewHolder.mMenuRecyclerView = mMenuRecyclerView;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tvTitle.setText(datas.get(i));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        public TextView tvTitle;

        SwipeMenuRecyclerView mMenuRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // Only the handle view gets the touch listener, so a drag can start only from it.
            itemView.findViewById(R.id.iv_touch).setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // There is no break here, so control falls into the ACTION_UP case, which just
                // breaks; other actions do nothing.
                case MotionEvent.ACTION_DOWN:
                    /*
                     * 拖拽效果只能在手按住的时候发生，所以用ACTION_DOWN事件
                     * */
                    mMenuRecyclerView.startDrag(this);
                case MotionEvent.ACTION_UP:
                    break;
            }

            // Returns false, which reports the touch as not handled by this listener.
            return false;
        }
    }

    public interface ItemClickCallBack {
        //点击回调接口
        void onItemClick(int position);
    }
}
