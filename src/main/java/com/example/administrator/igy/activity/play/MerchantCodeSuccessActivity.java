/*
 * Shows a success mark for a payment to a merchant and labels the order type from the "type"
 * extra. The extra is kept in a field because the complete click reads it again to decide whether
 * the shop detail screen also closes. Complete closes the code order, pay detail and scanner
 * activities by class, then the shop detail but only for "offshops", then itself. The first back
 * press is consumed.
 */
package com.example.administrator.igy.activity.play;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.merchant.MerchantCodeOrderActivity;
import com.example.administrator.igy.activity.merchant.MerchantPlayDetailActivity;
import com.example.administrator.igy.activity.merchant.TestScanActivity;
import com.example.administrator.igy.widget.CustomStatusView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Success screen of a payment to a merchant (scanned code, shop detail or reservation order).
 * "type" is the entry MerchantPlayDetailActivity was opened with: "order" from a reservation
 * order, "offshops" from a shop detail, otherwise from the scanner.
 */
public class MerchantCodeSuccessActivity extends BaseActivity {
    /**
     * Set once in onCreate and read later by the click listener; null when no extra was passed.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_merchantcode_success);
        ImmersionBar.with(this).init();

        CustomStatusView customStatusView = findViewById(R.id.as_play_merchantcode_status);
        customStatusView.loadSuccess();

        type = getIntent().getStringExtra("type");
        TextView tvType = findViewById(R.id.tv_play_merchantcode_type);
        // Each comparison puts the literal first, so a null type reaches the last branch and is
        // labelled a scan payment; "offshops" picks the in-store label, and any other value, such
        // as "ORDER" in a different case, also gets the scan label.
        if ("order".equals(type)) {
            tvType.setText("订单类型：预约订单");
        } else if ("offshops".equals(type)) {
            tvType.setText("订单类型：到店消费");
        } else {
            tvType.setText("订单类型：扫码支付");
        }

        TextView complete = findViewById(R.id.tv_play_merchantcode_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three close whatever the entry was.
                ActivityUtils.finishActivity(MerchantCodeOrderActivity.class);
                ActivityUtils.finishActivity(MerchantPlayDetailActivity.class);
                ActivityUtils.finishActivity(TestScanActivity.class);
                // The shop detail is closed only when the payment started there.
                if ("offshops".equals(type)) {
                    ActivityUtils.finishActivity(ShopsDetailActivity.class);
                }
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
