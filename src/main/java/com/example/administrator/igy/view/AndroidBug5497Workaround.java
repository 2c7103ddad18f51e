/*
 * Watches every global layout of the activity's content child. When the bottom edge of the
 * window's visible frame changes, it sets that child's layout height to match, so the content ends
 * above whatever covers the lower part of the window. assistActivity must be called after
 * setContentView, because the constructor takes the first child of the content frame. The
 * registered listener keeps the instance alive.
 */
package com.example.administrator.igy.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a full-screen (translucent status bar) screen shrink above the soft keyboard, which
 * adjustResize alone does not do there.
 */
public class AndroidBug5497Workaround {
    private View childOfContent;
    /**
     * The visible bottom last acted on; it starts at 0, so the first layout always resizes.
     */
    private int usableHeightPrevious;
    /**
     * The child's own params object; it is changed in place and applied through requestLayout.
     */
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame's bottom edge, in window coordinates, is the height from the top that
        // the content may fill.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard. For
            // example, root 1920 and visible bottom 1100 give a difference of 820 > 480, so the
            // height becomes 1100. Smaller drops restore the full root height.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // The keyboard is showing: end the content at its top edge.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            // Stored only after a change, so later layouts with the same frame do nothing and the
            // requestLayout call does not repeat forever.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
