/*
 * Shows a successful-reservation status animation whose complete button closes both the
 * reservation form and this screen. A first press of the back key is swallowed, so the button is
 * the way out, and the status bar helper is released on destroy.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

public class ReservationsSuccessActivity extends AppCompatActivity {
    private Typeface iconFont;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_success);

        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        CustomStatusView customStatusView =  findViewById(R.id.as_reservation_status);
        customStatusView.loadSuccess();
        ImmersionBar.with(this).init();

        TextView complete = (TextView) findViewById(R.id.tv_reservation_success_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the ReservationsActivity left in the back stack, so the user returns to
                // the screen that opened the form instead of the filled form.
                ActivityUtils.finishActivity(ReservationsActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the first back-key event so the default finish does not happen;
        // repeated key events go to the normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar state tied to this activity before the base class tears it
        // down.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}
