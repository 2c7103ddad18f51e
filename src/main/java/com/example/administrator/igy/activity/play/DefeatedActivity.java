/*
 * Shows a failure mark after a payment attempt fails and offers two ways out, the back arrow and
 * complete. Both only finish this activity and post nothing, so the pay screen beneath keeps its
 * state for another try.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Failure screen shared by every payment flow (Ping++ "fail" or server "balanceFail"). It gets no
 * extras. Back and complete close only this screen, so the user lands on the pay screen again.
 */
public class DefeatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_defeated);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_defeated_status);
        // loadFailure draws the failure state on the same status widget that the success screens
        // fill with loadSuccess.
        customStatusView.loadFailure();

        // The system back key is not overridden here, so it closes the screen just as these two
        // buttons do.
        ImageView back = findViewById(R.id.img_play_defeated_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView complete = findViewById(R.id.tv_play_defeated_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
