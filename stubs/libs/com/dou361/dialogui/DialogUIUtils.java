// Stand-in for com.dou361.dialogui.DialogUIUtils (third-party dialog library): a bottom sheet
// Dialog listing the items with a cancel row under them. The caller shows it with show().
package com.dou361.dialogui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.List;

public class DialogUIUtils {

    public static Dialog showBottomSheetAndCancel(Activity activity, List<String> datas, String bottomTxt,
                                                  boolean cancleable, boolean outsideTouchable,
                                                  final DialogUIItemListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            final TextView item = row(activity, datas.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item.getText(), position);
                    }
                }
            });
            root.addView(item);
        }
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (6 * activity.getResources().getDisplayMetrics().density)));
        TextView cancel = row(activity, bottomTxt);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.setCancelable(cancleable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TextView row(Activity activity, String text) {
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#1a1a1a"));
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
