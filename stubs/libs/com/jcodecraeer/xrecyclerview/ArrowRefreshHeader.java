// Stand-in for XRecyclerView's default refresh header view
// (com.jcodecraeer.xrecyclerview.ArrowRefreshHeader): a status text plus the last refresh time.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This stub shows text only, while the library's header also shows an arrow and a progress
 * animation.
 */
public class ArrowRefreshHeader extends LinearLayout {

    private final TextView status;
    private final TextView time;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        status = new TextView(context);
        status.setText("下拉刷新");
        addView(status);
        time = new TextView(context);
        time.setVisibility(View.GONE);
        addView(time);
    }

    public void setRefreshTimeVisible(boolean show) {
        time.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setRefreshing(boolean refreshing) {
        status.setText(refreshing ? "正在刷新..." : "刷新完成");
        if (!refreshing) {
            time.setText("上次更新时间：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        }
    }
}
