/*
 * Shows a success mark for the fee payment and waits for complete. Complete closes the order
 * activity by class and then itself, posting no events. The first back press is consumed, so the
 * user cannot back out and leave the pay screen open beneath.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.TransmitOrderActivity;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Success screen of the ambassador fee payment (no extras). Complete closes the pay screen too.
 */
public class TransmitSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_transmit_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_transmit_status);
        customStatusView.loadSuccess();

        TextView complete = findViewById(R.id.tv_play_transmit_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this one flow screen is closed, so whatever opened it stays and receives
                // the user.
                ActivityUtils.finishActivity(TransmitOrderActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is swallowed; complete is the way out.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        // Other keys, and repeats of a held back key, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
