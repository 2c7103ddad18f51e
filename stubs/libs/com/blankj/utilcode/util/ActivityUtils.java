// Stand-in for the AndroidUtilCode library's ActivityUtils (com.blankj.utilcode.util):
// finishes live activities tracked by UtilsInitProvider.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every live activity of exactly this class. */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : new ArrayList<>(UtilsInitProvider.ACTIVITIES)) {
            if (activity.getClass().equals(clz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
