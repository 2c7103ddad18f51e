// Stand-in for the Ping++ payment SDK entry point (com.pingplusplus.android.Pingpp). It contacts
// nothing: createPayment answers on the main thread through the activity's onActivityResult with
// REQUEST_CODE_PAYMENT / RESULT_OK and the extras pay_result, error_msg and extra_msg.
// The answer is "fail" (unpaid) unless setResultForTest chose another; a charge that is not a
// JSON object is answered "invalid".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pingpp {

    public static int REQUEST_CODE_PAYMENT = 0x3D1;

    private static String testResult;

    /** Sets the pay_result later payments answer ("success", "cancel", ...); null restores "fail". */
    public static void setResultForTest(String payResult) {
        testResult = payResult;
    }

    public static void createPayment(final Activity activity, String charge) {
        String result = testResult != null ? testResult : "fail";
        String errorMsg = "fail".equals(result) ? "未支付" : "";
        try {
            new JSONObject(charge);
        } catch (JSONException | NullPointerException e) {
            result = "invalid";
            errorMsg = "charge 格式错误";
        }
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", "");
        // The result is handed to onActivityResult by reflection from a posted main-thread
        // message; the real SDK instead starts its own payment activity, and Android returns the
        // result when that activity ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    private static void deliver(Activity activity, Intent data) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            Method method;
            try {
                method = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
            return;
        }
    }
}
