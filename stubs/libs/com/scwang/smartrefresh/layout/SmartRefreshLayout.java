// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout.SmartRefreshLayout),
// written from the app's call sites: a FrameLayout around its content child. A finished drag
// downwards while the content is at its top calls onRefresh; a drag upwards while the content is
// at its end calls onLoadMore. The touch events still reach the content unchanged.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import standin.view.PullGesture;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private final PullGesture pull = new PullGesture();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Only the busy flag is cleared after the delay, since no header is drawn; the library
        // also closes its refresh header here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pulled = pull.track(this, ev);
        // No header or footer is dragged into view while pulling, unlike the library, which moves
        // them with the finger before calling the listener.
        if (pulled > 0 && refreshListener != null && !refreshing && !loading) {
            refreshing = true;
            refreshListener.onRefresh(this);
        } else if (pulled < 0 && loadMoreListener != null && !loading && !refreshing) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps receiving the gesture when no child took the down event.
        return true;
    }
}
