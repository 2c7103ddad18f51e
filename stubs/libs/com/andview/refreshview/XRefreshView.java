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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import standin.view.PullGesture;

public class XRefreshView extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleXRefreshListener refreshListener;
    private View headerView;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private int pinnedTime;
    private final PullGesture pull = new PullGesture();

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

    /**
     * The hideFooter argument is ignored here and there is no footer, whereas XRefreshView uses
     * the argument to decide whether its footer is hidden.
     */
    public void stopLoadMore(boolean hideFooter) {
        loading = false;
    }

    /** Nothing in the app marks the data as complete, so this stays false. */
    public boolean hasLoadCompleted() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pulled = pull.track(this, ev);
        if (pulled > 0 && refreshListener != null && !refreshing && !loading) {
            refreshing = true;
            handler.removeCallbacks(hideHeader);
            if (headerView != null) {
                headerView.setVisibility(View.VISIBLE);
            }
            refreshListener.onRefresh(true);
        } else if (pulled < 0 && pullLoadEnable && refreshListener != null && !loading && !refreshing) {
            loading = true;
            refreshListener.onLoadMore(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps receiving the gesture when no child took the down event.
        return true;
    }
}
