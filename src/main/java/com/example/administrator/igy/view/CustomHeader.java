/*
 * Builds a centred LinearLayout with one TextView holding the fixed text "下拉刷新" and equal top and
 * bottom padding.
 */
package com.example.administrator.igy.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header: a single centred line of text.
 */
public class CustomHeader extends LinearLayout {

    /**
     * @param refreshTime how long (ms) the finished state would stay; this plain header shows
     *                    no such state, so it is not used.
     */
    public CustomHeader(Context context, int refreshTime) {
        super(context);
        setGravity(Gravity.CENTER);
        // 15 dp converted to pixels and truncated to an int; for example, density 3.0 gives 45 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        TextView textView = new TextView(context);
        textView.setText("下拉刷新");
        addView(textView);
    }
}
