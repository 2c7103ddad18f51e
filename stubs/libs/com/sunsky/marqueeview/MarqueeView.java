// Stand-in for the MarqueeView library (com.sunsky.marqueeview.MarqueeView): a ViewFlipper whose
// pages are set with setViews; flipping is started/stopped with the inherited methods.
package com.sunsky.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the pages with these views, showing the first one. */
    public void setViews(List<View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }
}
