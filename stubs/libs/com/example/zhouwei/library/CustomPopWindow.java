// Stand-in for the CustomPopWindow library (com.example.zhouwei.library.CustomPopWindow), written
// from the app's call sites: a builder around a real android.widget.PopupWindow that can dim the
// activity behind it while it is shown.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final Context context;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private PopupWindow popupWindow;
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (backgroundDark && context instanceof Activity) {
            dimmedWindow = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = dimmedWindow.getAttributes();
            lp.alpha = bgDarkAlpha;
            dimmedWindow.setAttributes(lp);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void build() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // A background is needed for outside touches to close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmedWindow != null) {
                    WindowManager.LayoutParams lp = dimmedWindow.getAttributes();
                    lp.alpha = 1.0f;
                    dimmedWindow.setAttributes(lp);
                    dimmedWindow = null;
                }
            }
        });
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            popWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            popWindow.backgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            popWindow.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popWindow.outsideTouchable = touchable;
            return this;
        }

        public CustomPopWindow create() {
            popWindow.build();
            return popWindow;
        }
    }
}
