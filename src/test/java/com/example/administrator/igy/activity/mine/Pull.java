package com.example.administrator.igy.activity.mine;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.time.Duration;

import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;

/** A finger pulling a pull-to-refresh list (or an XRecyclerView) down from its top or up from its end, as far as a refresh needs. */
public class Pull {

    public static void down(Phone phone, String listId) {
        drag(phone, listId, 1);
    }

    /** Drags that bring the list's end into view, then the one that pulls it. */
    public static void up(Phone phone, String listId) {
        ListView list = ((PullToRefreshBase<ListView>) phone.find(listId)).getRefreshableView();
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(phone, listId, -1);
        }
        drag(phone, listId, -1);
    }

    /** Rows of the list, its pull-to-refresh headers and footers left out. */
    public static int rows(Phone phone, String listId) {
        ListView list = ((PullToRefreshBase<ListView>) phone.find(listId)).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether the list's refresh header still spins (an XRecyclerView's header then reads 正在刷新...). */
    public static boolean refreshing(Phone phone, String listId) {
        View list = phone.find(listId);
        if (list instanceof XRecyclerView) {
            TextView status = (TextView) ((XRecyclerView) list).getDefaultRefreshHeaderView().getChildAt(0);
            return status.getText().toString().equals("正在刷新...");
        }
        return ((PullToRefreshBase<?>) list).isRefreshing();
    }

    private static void drag(Phone phone, String listId, int sign) {
        View list = phone.find(listId);
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        float x = shown.centerX();
        float y = sign > 0 ? shown.top + 5 : shown.bottom - 5;
        float dy = sign * shown.height() * 0.8f;
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        // the list scrolls to its refreshing header on the wall clock before it asks for data
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        phone.settle();
    }
}
