/*
 * Full-screen maintenance notice with a black status bar. It shows a fixed image and the "remark"
 * extra as text. The back key cannot dismiss it; the only way out is the acknowledge button, which
 * closes the screen and exits the whole app.
 */
package com.example.administrator.igy.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.example.administrator.igy.R;
import com.gyf.barlibrary.ImmersionBar;

public class SafeguardActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_safeguard);

        // The bar set up here is released in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.black).init();

        Intent intent = getIntent();
        String remark = intent.getStringExtra("remark");
        ImageView img = (ImageView) findViewById(R.id.img_safeguard);
        TextView tvTime = (TextView) findViewById(R.id.tv_safeguard_time);
        TextView tvKnow = (TextView) findViewById(R.id.tv_safeguard_know);

        // Glide loads the bundled drawable asynchronously into the image view.
        Glide.with(this).load(R.drawable.safeguard).into(img);
        tvTime.setText(remark);
        // Finishing this screen alone would reveal the app beneath, so exitApp follows to shut the
        // app down.
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtils.exitApp();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the first back press (repeat count 0) so the notice cannot be
        // dismissed. Repeated key events from a held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy(); //不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        super.onDestroy();
    }

}
