// Stand-in for com.lzy.widget.vertical.VerticalListView (third-party two-page layout library): a
// ListView for a VerticalSlide page, with goTop() to return to its first row.
package com.lzy.widget.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VerticalListView extends ListView {

    public VerticalListView(Context context) {
        super(context);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void goTop() {
        setSelection(0);
    }
}
