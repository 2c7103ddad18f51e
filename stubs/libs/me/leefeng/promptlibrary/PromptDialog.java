// Stand-in for the PromptDialog library (me.leefeng.promptlibrary.PromptDialog): shows a message
// in a real android.app.Dialog; success/error/warn messages close themselves after 1.5 s.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class PromptDialog {

    private static final long AUTO_DISMISS_MS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };
    private Dialog dialog;
    private TextView message;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String text) {
        show(text, false);
    }

    public void showSuccess(String text) {
        show(text, true);
    }

    public void showError(String text) {
        show(text, true);
    }

    public void showWarn(String text) {
        show(text, true);
    }

    public void dismiss() {
        // Same as dismissImmediately here; the library's dismiss plays a closing animation first.
        dismissImmediately();
    }

    public void dismissImmediately() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Returns true when the activity may handle the back key (no prompt was showing). */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dismissImmediately();
            return false;
        }
        return true;
    }

    private void show(String text, boolean autoClose) {
        handler.removeCallbacks(autoDismiss);
        if (dialog == null) {
            message = new TextView(activity);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            message.setPadding(pad, pad, pad, pad);
            message.setGravity(Gravity.CENTER);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(message);
            dialog.setCanceledOnTouchOutside(false);
        }
        message.setText(text);
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        if (autoClose) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
        }
    }
}
