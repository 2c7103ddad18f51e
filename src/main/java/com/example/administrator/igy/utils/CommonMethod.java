/*
 * Static helpers that hide or show the soft keyboard for a given view, read the app's version name
 * from the package manager, and fetch a saved id string from private preferences; none of them
 * keeps state between calls.
 */
package com.example.administrator.igy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @description: 封装的类
 */
public class CommonMethod {

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Context context, View editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects which window's keyboard is closed, and flag 0 asks for
        // no special hide behavior.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     *
     * @param editText 输入框
     * @param context  上下文
     */
    public static void showInput(Context context, View editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * 获取当前版本号  versionName
     *
     * @param mContext 上下文
     */
    public static String
    getVersionName(Context mContext) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        // Any NameNotFoundException from getPackageInfo goes straight to the caller through the
        // throws clause.
        return packInfo.versionName;
    }

    public static String getUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("flag", context.MODE_PRIVATE);
        // When nothing has been saved under "data" in the "flag" file, the string "0" is returned
        // instead of null.
        return sp.getString("data", "0");
    }

}
