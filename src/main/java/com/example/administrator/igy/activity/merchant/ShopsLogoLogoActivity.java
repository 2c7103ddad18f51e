/*
 * Shows and replaces the shop logo by reusing the signage screen's whole upload flow. Only the
 * image type, storage folder, titles and completion event differ.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.ThirtyfourEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺Logo：显示已上传的Logo，选择新图片后上传到七牛并保存（类型 LOGO）
 */
public class ShopsLogoLogoActivity extends ShopsSignageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields must be set before super.onCreate, because that call already sends
        // imageType in its first request; the text views can only be found after it, since the
        // superclass sets the layout.
        imageType = "LOGO";
        folder = "store/logo/";
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_shops_logo_title)).setText("店铺Logo");
        ((TextView) findViewById(R.id.tv_shops_signage_text1)).setText("请上传店铺Logo");
    }

    /**
     * Runs after a successful save and posts a ThirtyfourEvent instead of the superclass's
     * ThirtythreeEvent.
     */
    @Override
    protected void postUploaded() {
        EventBus.getDefault().post(new ThirtyfourEvent("OK"));
    }
}
