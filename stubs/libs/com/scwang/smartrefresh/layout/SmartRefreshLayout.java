// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout.SmartRefreshLayout),
// written from the app's call sites: a FrameLayout around its content child. A finished drag
// downwards while the content is at its top calls onRefresh; a drag upwards while the content is
// at its end calls onLoadMore. The touch events still reach the content unchanged.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canContentScroll(this, -1);
                downAtBottom = !canContentScroll(this, 1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        getResources().getDisplayMetrics());
                if (dy > pullDistance && downAtTop && refreshListener != null && !refreshing
                        && !loading && !canContentScroll(this, -1)) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (-dy > pullDistance && downAtBottom && loadMoreListener != null
                        && !loading && !refreshing && !canContentScroll(this, 1)) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps receiving the gesture when no child took the down event.
        return true;
    }

    /** True when any shown view inside can still scroll in that vertical direction. */
    private static boolean canContentScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canContentScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
