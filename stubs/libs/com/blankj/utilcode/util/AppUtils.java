// Stand-in for the AndroidUtilCode library's AppUtils (com.blankj.utilcode.util): exitApp()
// finishes every live activity tracked by UtilsInitProvider.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    public static void exitApp() {
        List<Activity> live = new ArrayList<>(UtilsInitProvider.ACTIVITIES);
        // Newest first, the order the back stack would close them.
        for (int i = live.size() - 1; i >= 0; i--) {
            if (!live.get(i).isFinishing()) {
                live.get(i).finish();
            }
        }
    }
}
