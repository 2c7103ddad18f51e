/*
 * Shows a success mark for a finished water-combo payment and waits for the user to press
 * complete. The click posts two EventBus events for any screens subscribed to them, then closes
 * the combo order and pay activities by class through ActivityUtils, and finally closes this one.
 * Back is held off on its first press, so the normal way out runs that cleanup.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.water.ComboOrderActivity;
import com.example.administrator.igy.activity.home.water.ComboPlayActivity;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.example.administrator.igy.utils.TwentythreeEvent;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Success screen of a water-combo payment (no extras). Complete closes the combo order and pay
 * screens too.
 */
public class ComboSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_combo_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_combo_status);
        // loadSuccess switches the custom status widget to its success state; the failure screen
        // fills the same widget with loadFailure.
        customStatusView.loadSuccess();

        TextView complete = findViewById(R.id.tv_play_combo_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same events as closing the web payment of the combo flow, so the water lists
                // reload.
                EventBus.getDefault().post(new TwentythreeEvent("OK"));
                EventBus.getDefault().post(new TwentyfourEvent("OK"));
                // Both flow screens are closed by class wherever they sit in the task, so the user
                // returns past the whole combo purchase rather than to the pay form.
                ActivityUtils.finishActivity(ComboOrderActivity.class);
                ActivityUtils.finishActivity(ComboPlayActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is swallowed; complete is the way out.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Returning true consumes the event, so the activity stays open.
            return true;
        }
        // Other keys, and repeats of a held back key, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
