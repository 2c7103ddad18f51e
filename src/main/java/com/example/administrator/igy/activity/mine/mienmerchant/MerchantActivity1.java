/*
 * Entry screen for becoming a merchant. Tapping the enter button opens SelectShopTypeActivity, and
 * the back icon closes this screen. ImmersionBar is set up in onCreate and released in onDestroy,
 * which keeps the two calls paired.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.SelectShopTypeActivity;
import com.example.administrator.igy.utils.CommonMethod;
import com.gyf.barlibrary.ImmersionBar;

public class MerchantActivity1 extends BaseMineActivity {
    private TextView tvEnter;
    private ImageView back;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shops);

        uid = CommonMethod.getUid(this);

        ImmersionBar.with(this).init();

        initView();

        // Opens shop-type selection with no extras and keeps this screen on the stack.
        // MerchantActivity3 closes it through ActivityUtils after an application succeeds.
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantActivity1.this, SelectShopTypeActivity.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        tvEnter = findViewById(R.id.tv_shops_enter);
        back = findViewById(R.id.img_shops_back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state created in onCreate, after the activity's own teardown
        // has run.
        ImmersionBar.with(this).destroy();
    }
}
