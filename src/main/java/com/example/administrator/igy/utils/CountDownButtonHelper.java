/*
 * Drives a Button through a CountDownTimer. start() disables the button and starts the timer. Each
 * tick writes the seconds left and the suffix into the label. onFinish re-enables the button and
 * calls the listener if one is set. The text from the last tick stays until the listener changes
 * it.
 */
package com.example.administrator.igy.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button, e.g. "60秒后重发", keeping it disabled until the count reaches zero.
 * The listener puts the button's own label back.
 */
public class CountDownButtonHelper {
    private Button button;
    private CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param max      seconds to count down from
     * @param interval seconds per step
     */
    public CountDownButtonHelper(final Button button, final String suffix, int max, int interval) {
        this.button = button;
        // Both durations become milliseconds as long; for example, max 60 and interval 1 give a
        // 60000 ms timer that ticks every 1000 ms.
        countDownTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            // A tick can arrive a few ms late, so 59990 ms left gives (59990+999)/1000 = 60, not
            // 59.
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first step shows the full count.
                button.setText((millisUntilFinished + 999) / 1000 + "秒" + suffix);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                // The listener is read only when the timer ends, so one set after start() is still
                // called; with no listener the button is only re-enabled.
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
