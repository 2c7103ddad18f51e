/*
 * Shows a success mark for an online-shop goods payment. Complete posts one event and closes the
 * pay and order activities by class. It then posts a second event carrying the current user id,
 * read through CommonMethod, and finishes itself. The first back press is consumed, so leaving
 * normally goes through complete.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.topshops.TopShopsOrderActivity;
import com.example.administrator.igy.activity.topshops.TopShopsPlayActivity;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyoneEvent;
import com.example.administrator.igy.utils.TwentytwoEvent;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Success screen of an online-shop goods payment (no extras). Complete closes the goods order and
 * pay screens too.
 */
public class TopshopsSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_topshops_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_topshops_status);
        customStatusView.loadSuccess();

        TextView complete = findViewById(R.id.tv_play_topshops_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FortyoneEvent reloads the all-orders list (TopShopsPlayActivity is also opened
                // from it); TwentytwoEvent with the user id resets the goods detail screens, as
                // closing the web payment does.
                EventBus.getDefault().post(new FortyoneEvent("OK"));
                // Both goods screens are finished by class before the second event is posted.
                ActivityUtils.finishActivity(TopShopsPlayActivity.class);
                ActivityUtils.finishActivity(TopShopsOrderActivity.class);
                // The id is read from this activity's context when complete is tapped, not when
                // the screen opened.
                EventBus.getDefault().post(new TwentytwoEvent(CommonMethod.getUid(TopshopsSuccessActivity.this)));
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
