// Stand-in for XRecyclerView's default load-more footer view
// (com.jcodecraeer.xrecyclerview.LoadingMoreFooter): shows the load-more state as text.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    static final int STATE_COMPLETE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_NO_MORE = 2;

    private final TextView text;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        addView(text);
        setState(STATE_COMPLETE);
    }

    /**
     * This stub shows the state as text only, while the library's footer also shows a progress
     * animation while loading.
     */
    void setState(int state) {
        if (state == STATE_LOADING) {
            text.setText("正在加载...");
            text.setVisibility(View.VISIBLE);
        } else if (state == STATE_NO_MORE) {
            text.setText("没有更多了");
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }
}
