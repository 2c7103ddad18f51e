package com.example.administrator.igy.activity.merchant;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;

/** A finger pulling a list: down at its top (dy > 0) to refresh, or up at its end (dy < 0) to load more. */
public class PullSteps {

    public static void pull(Phone phone, String listId, float dy) {
        View list = phone.find(listId);
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        View window = list.getRootView();
        float x = shown.centerX();
        float y = shown.centerY();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
        // the list springs to its refreshing place, then calls its listener; the load answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        phone.settle();
    }
}
