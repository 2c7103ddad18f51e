// Part of the pull-to-refresh stand-ins (XRefreshView, SmartRefreshLayout): the drag that they share.
// A finished drag of more than 60dp downwards, begun and ended with the content at its top, is a
// pull down; one upwards with the content at its end is a pull up.
package standin.view;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PullGesture {

    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    /** Follows the touch events that the layout dispatches: 1 for a finished pull down, -1 for a pull up, else 0. */
    public int track(View layout, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canContentScroll(layout, -1);
                downAtBottom = !canContentScroll(layout, 1);
                return 0;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        layout.getResources().getDisplayMetrics());
                if (dy > pullDistance && downAtTop && !canContentScroll(layout, -1)) {
                    return 1;
                }
                if (-dy > pullDistance && downAtBottom && !canContentScroll(layout, 1)) {
                    return -1;
                }
                return 0;
            default:
                return 0;
        }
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
