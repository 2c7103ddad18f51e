// Stand-in for the bottom menu library's BottomMenuFragment
// (sakura.bottommenulibrary.bottompopfragmentmenu), written from the app's call sites: shows a
// real Dialog at the bottom of the screen listing the items as TextViews plus a 取消 row.
package sakura.bottommenulibrary.bottompopfragmentmenu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment {

    private final Activity activity;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BottomMenuFragment(Activity activity) {
        this.activity = activity;
    }

    public interface OnItemClickListener {

        void onItemClick(TextView menu_item, int position);
    }

    public BottomMenuFragment addMenuItems(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    public BottomMenuFragment setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            final TextView row = createRow(menuItems.get(i).getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(row, position);
                    }
                }
            });
            list.addView(row);
        }
        TextView cancel = createRow("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        list.addView(cancel, cancelParams);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(0, dp(14), 0, dp(14));
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
