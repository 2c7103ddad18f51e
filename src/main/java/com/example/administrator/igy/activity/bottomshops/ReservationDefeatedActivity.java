/*
 * Shows a failed-reservation status animation with a complete button that closes the screen; the
 * back icon is hidden, so its listener only takes effect if the icon is made visible again.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

public class ReservationDefeatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_defeated);
        ImmersionBar.with(this).init();

        ImageView back = findViewById(R.id.tv_reservation_defeated_back);
        back.setVisibility(View.GONE);
        CustomStatusView customStatusView =  findViewById(R.id.as_reservation_status);
        // Plays the failure state on the status view; the success screen uses loadSuccess on the
        // same view id.
        customStatusView.loadFailure();

        TextView tvComplete = (TextView) findViewById(R.id.tv_reservation_defeated_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
