// Stand-in for com.lzy.widget.VerticalSlide (third-party two-page layout library): holds two child
// pages stacked vertically and shows the first. Pulling the first page up once its content is at
// its end shows the second page and calls OnShowNextPageListener.onShowNextPage(); pulling the
// second page down at its top, or goTop(), returns to the first page.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class VerticalSlide extends ViewGroup {

    public interface OnShowNextPageListener {
        void onShowNextPage();
    }

    public interface OnGoTopListener {
        void goTop();
    }

    private final int touchSlop;
    private int page;
    private float downY;
    private OnShowNextPageListener nextPageListener;

    public VerticalSlide(Context context) {
        this(context, null);
    }

    public VerticalSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnShowNextPageListener(OnShowNextPageListener listener) {
        nextPageListener = listener;
    }

    public void goTop(OnGoTopListener listener) {
        showPage(0);
        if (listener != null) {
            listener.goTop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        scrollTo(0, page * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View current = getChildAt(page);
            float x = ev.getX();
            float y = ev.getY() + getScrollY() - current.getTop();
            if (page == 0 && dy < -touchSlop && !canScroll(current, 1, x, y)) {
                return true;
            }
            if (page == 1 && dy > touchSlop && !canScroll(current, -1, x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = (int) (page * height + downY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(height, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = getScrollY() - page * height;
                if (page == 0 && moved > height / 8) {
                    showPage(1);
                    if (nextPageListener != null) {
                        nextPageListener.onShowNextPage();
                    }
                } else if (page == 1 && -moved > height / 8) {
                    showPage(0);
                } else {
                    showPage(page);
                }
                return true;
            default:
                return true;
        }
    }

    private void showPage(int page) {
        this.page = page;
        // Jumps straight to the page with scrollTo, so the switch is not animated, unlike the
        // library, which slides the pages into place.
        scrollTo(0, page * getHeight());
    }

    // Whether the view under (x, y), given relative to v, can still scroll in the direction.
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + v.getScrollX() - child.getLeft();
                float cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
