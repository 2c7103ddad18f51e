/*
 * Shows a success mark for a water payment, plus a line naming how it was paid, chosen from the
 * optional "type" extra. Complete posts the same two EventBus events as the combo success screen,
 * closes the water order and pay activities by class, and then closes itself. The first back press
 * is consumed, so leaving normally goes through those steps.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.water.WaterOrderActivity;
import com.example.administrator.igy.activity.home.water.WaterPlayActivity;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.example.administrator.igy.utils.TwentythreeEvent;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Success screen of a water payment. WaterPlayActivity passes "type" = "2" after a Ping++ payment
 * and nothing after a balance payment. Complete closes the water order and pay screens too.
 */
public class GetWaterSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_getwater_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_getwater_status);
        customStatusView.loadSuccess();

        // Null when the activity is launched without the extra.
        String type = getIntent().getStringExtra("type");
        TextView tvWay = findViewById(R.id.tv_play_getwater_way);
        // The literal comes first in the comparison, so a null type does not throw; it falls to
        // the balance label. Only exactly "2" gives the online label.
        tvWay.setText("2".equals(type) ? "支付方式：在线支付" : "支付方式：余额支付");

        TextView complete = findViewById(R.id.tv_play_getwater_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same events as closing the web payment of the water flow, so the water lists
                // reload.
                EventBus.getDefault().post(new TwentythreeEvent("OK"));
                EventBus.getDefault().post(new TwentyfourEvent("OK"));
                // Closing the order and pay screens by class takes the user back past the whole
                // water purchase.
                ActivityUtils.finishActivity(WaterOrderActivity.class);
                ActivityUtils.finishActivity(WaterPlayActivity.class);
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
