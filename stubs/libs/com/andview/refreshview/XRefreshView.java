// Stand-in for the XRefreshView library (com.andview.refreshview.XRefreshView), written from the
// app's call sites: a vertical LinearLayout around its content. A finished drag downwards while
// the content is at its top calls onRefresh(true) and shows the custom header until stopRefresh;
// a drag upwards while the content is at its end calls onLoadMore(false) when pull-load is on.
// The touch events still reach the content unchanged.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleXRefreshListener refreshListener;
    private View headerView;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private int pinnedTime;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Listener with empty defaults; the app overrides both methods. */
    public static class SimpleXRefreshListener {

        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        refreshListener = listener;
    }

    /** Puts the view above the content; it is shown while a refresh runs. */
    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(View.GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** How long (ms) the header stays after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** Horizontal moves inside the content are never taken by this stand-in. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    public void stopRefresh() {
        refreshing = false;
        handler.removeCallbacks(hideHeader);
        handler.postDelayed(hideHeader, pinnedTime);
    }

    public void stopLoadMore(boolean hideFooter) {
        loading = false;
    }

    /** Nothing in the app marks the data as complete, so this stays false. */
    public boolean hasLoadCompleted() {
        return false;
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
                    handler.removeCallbacks(hideHeader);
                    if (headerView != null) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    refreshListener.onRefresh(true);
                } else if (-dy > pullDistance && downAtBottom && pullLoadEnable
                        && refreshListener != null && !loading && !refreshing
                        && !canContentScroll(this, 1)) {
                    loading = true;
                    refreshListener.onLoadMore(false);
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
