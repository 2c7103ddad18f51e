/*
 * Confirmation screen that plays a success animation and can only be left through its complete
 * button. Tapping it posts TwentyfourEvent("OK") on the default EventBus, finishes
 * BucketOrderActivity, BucketActivity and BucketAddressActivity, then itself.
 */
package com.example.administrator.igy.activity.home.water;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class BucketSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_success);
        CustomStatusView customStatusView = findViewById(R.id.as_bucket_status);
        customStatusView.loadSuccess();
        ImmersionBar.with(this).init();

        TextView complete = findViewById(R.id.tv_bucket_success_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the other screens are finished, so subscribers
                // registered in them can still receive it.
                EventBus.getDefault().post(new TwentyfourEvent("OK"));
                ActivityUtils.finishActivity(BucketOrderActivity.class);
                ActivityUtils.finishActivity(BucketActivity.class);
                ActivityUtils.finishActivity(BucketAddressActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed, which blocks leaving by back; repeat events
        // from a held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
