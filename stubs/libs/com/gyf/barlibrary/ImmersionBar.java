// Stand-in for the ImmersionBar library (com.gyf.barlibrary.ImmersionBar): init() applies the
// chosen status bar colour (and navigation bar colour for barColor) and dark status bar icons.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call makes a fresh instance in this stub, while ImmersionBar keeps one instance per
        // activity and releases it in destroy().
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Dark status bar icons; the alpha is for devices without dark icons and is not used here. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        this.statusBarColorRes = statusBarColorRes;
        return this;
    }

    public ImmersionBar barColor(int barColorRes) {
        statusBarColorRes = barColorRes;
        navigationBarColorRes = barColorRes;
        return this;
    }

    public void init() {
        // Below Lollipop this stub leaves the bars untouched, while ImmersionBar also tints the
        // status bar on KitKat.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (statusBarColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Nothing is held between screens, so there is nothing to release. */
    public void destroy() {
    }
}
