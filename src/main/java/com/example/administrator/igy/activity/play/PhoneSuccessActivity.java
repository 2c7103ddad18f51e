/*
 * Shows a success mark for a phone-card payment. Complete first posts one EventBus event so that
 * subscribed list screens can reload. It then closes the order, number-selection and pay
 * activities by class, and finally itself. The first back press is consumed, so leaving normally
 * requires complete and its cleanup.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartOrderActivity;
import com.example.administrator.igy.activity.home.phonecart.PhonePlayActivity;
import com.example.administrator.igy.activity.home.phonecart.SelectPhoneNumActivity;
import com.example.administrator.igy.utils.FortyfiveEvent;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Success screen of a phone-card payment (no extras). Complete closes the number, order and pay
 * screens of the phone-card flow too.
 */
public class PhoneSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_phone_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_phone_status);
        customStatusView.loadSuccess();

        TextView complete = findViewById(R.id.tv_play_phone_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhonePlayActivity is also opened from the phone-card and all-orders lists; both
                // reload on FortyfiveEvent.
                EventBus.getDefault().post(new FortyfiveEvent("OK"));
                ActivityUtils.finishActivity(PhoneCartOrderActivity.class);
                // All three screens are closed whichever path opened the pay screen, so nothing of
                // the phone-card purchase is left on the stack.
                ActivityUtils.finishActivity(SelectPhoneNumActivity.class);
                ActivityUtils.finishActivity(PhonePlayActivity.class);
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
