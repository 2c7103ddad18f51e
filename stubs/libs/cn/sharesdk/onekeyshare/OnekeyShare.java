// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (third-party sharing SDK): show() opens a Dialog
// titled 分享 with the share title and url and a few platform names. Tapping a platform passes it
// and a ShareParams holding the text to the customize callback and shows "分享成功". It contacts
// nothing.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private static final String[] PLATFORMS = {"微信", "微信朋友圈", "QQ", "新浪微博"};

    private String title;
    private String text;
    private String url;
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * This and the two image setters below do nothing in this stub, while ShareSDK's OnekeyShare
     * turns off SSO authorization and sends the given image with the share.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("分享")
                .setView(root)
                .create();
        TextView tvContent = new TextView(context);
        tvContent.setText(title + "\n" + url);
        tvContent.setPadding(pad, pad, pad, pad);
        root.addView(tvContent);
        for (final String name : PLATFORMS) {
            TextView tvPlatform = new TextView(context);
            tvPlatform.setText(name);
            tvPlatform.setTextSize(16);
            tvPlatform.setPadding(pad, pad, pad, pad);
            tvPlatform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setText(text);
                    if (customizeCallback != null) {
                        customizeCallback.onShare(new Platform(name), params);
                    }
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
            root.addView(tvPlatform);
        }
        dialog.show();
    }
}
