// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview.XRecyclerView), written
// from the app's call sites: a RecyclerView whose adapter is wrapped so that added header views
// show above the items and a load-more footer below them. Pulling down at the top calls
// onRefresh; settling scrolled to the last item calls onLoadMore once until loadMoreComplete.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean isRefreshing;
    private float downY;
    private boolean downAtTop;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This stub never puts the refresh header into the list, so its text shows only where a
        // caller adds it; the library shows it as the first row and pulls it into view.
        refreshHeader = new ArrowRefreshHeader(context);
        footView = new LoadingMoreFooter(context);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The progress animation style; this stand-in shows text only. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The progress animation style; this stand-in shows text only. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        if (isRefreshing) {
            isRefreshing = false;
            refreshHeader.setRefreshing(false);
        }
        // A finished refresh starts the list over, so loading more is possible again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footView.setState(isNoMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null
                || !loadingMoreEnabled || isLoadingData || isNoMore || isRefreshing) {
            return;
        }
        int itemCount = wrapAdapter.inner.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int lastItem = headerViews.size() + itemCount - 1;
        int lastVisible = -1;
        for (int i = 0; i < getChildCount(); i++) {
            lastVisible = Math.max(lastVisible, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastVisible >= lastItem) {
            isLoadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downAtTop = !canScrollVertically(-1);
                break;
            // On release, a drag of more than 60 dp that starts and ends at the top starts a
            // refresh, and no header moves. Example: on a density of 3, a drag from y 200 to y 390
            // (190 px) passes the 180 px mark and calls onRefresh. The library instead drags its
            // header down and refreshes once the header is pulled past its full height.
            case MotionEvent.ACTION_UP:
                float pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        getResources().getDisplayMetrics());
                if (pullRefreshEnabled && loadingListener != null && !isRefreshing && downAtTop
                        && !canScrollVertically(-1) && ev.getRawY() - downY > pullDistance) {
                    isRefreshing = true;
                    refreshHeader.setRefreshing(true);
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class FixedViewHolder extends ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
            // Each header/footer view exists once, so its holder must not be reused elsewhere.
            setIsRecyclable(false);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int adjusted = position - headerViews.size();
            if (adjusted < inner.getItemCount()) {
                return inner.getItemViewType(adjusted);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_FOOTER) {
                fixed = footView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                fixed = headerViews.get(viewType - TYPE_HEADER_BASE);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (fixed.getLayoutParams() == null) {
                fixed.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FixedViewHolder(fixed);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }
    }
}
