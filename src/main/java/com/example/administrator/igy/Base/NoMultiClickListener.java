/*
 * Drops taps that come within a second of the last accepted one and hands the rest to
 * onNoMultiClick; each listener instance keeps its own timing.
 */
package com.example.administrator.igy.Base;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming less than a second after the last accepted one,
 * so a double tap does not submit twice.
 */
public abstract class NoMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Dropped taps leave the clock alone: if one is accepted at 1000 ms, a tap at 1500 ms is
        // dropped and one at 2000 ms passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoMultiClick(v);
        }
    }

    public abstract void onNoMultiClick(View v);
}
