/*
 * Hosts a payment page in an AgentWeb view, built from the "pay_type" and "order_num" extras. The
 * back image closes only this screen. The close text instead tears down the order and payment
 * screens of several purchase flows (water/combo, merchant, phone card, top shops). It also posts
 * EventBus events so other screens can react, and finally closes itself.
 */
package com.example.administrator.igy.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartOrderActivity;
import com.example.administrator.igy.activity.home.phonecart.PhonePlayActivity;
import com.example.administrator.igy.activity.home.phonecart.SelectPhoneNumActivity;
import com.example.administrator.igy.activity.home.water.ComboOrderActivity;
import com.example.administrator.igy.activity.home.water.ComboPlayActivity;
import com.example.administrator.igy.activity.home.water.WaterOrderActivity;
import com.example.administrator.igy.activity.home.water.WaterPlayActivity;
import com.example.administrator.igy.activity.merchant.MerchantCodeOrderActivity;
import com.example.administrator.igy.activity.merchant.MerchantOrderActivity;
import com.example.administrator.igy.activity.merchant.MerchantPayActivity;
import com.example.administrator.igy.activity.merchant.MerchantPlayDetailActivity;
import com.example.administrator.igy.activity.merchant.TestScanActivity;
import com.example.administrator.igy.activity.topshops.TopShopsOrderActivity;
import com.example.administrator.igy.activity.topshops.TopShopsPlayActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyfiveEvent;
import com.example.administrator.igy.utils.FortyoneEvent;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.example.administrator.igy.utils.TwentythreeEvent;
import com.example.administrator.igy.utils.TwentytwoEvent;
import com.just.agentweb.AgentWeb;

import org.greenrobot.eventbus.EventBus;

public class PlayWebActivity extends BaseActivity {
    private AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    /**
     * Both come from Intent extras in onCreate and only form the payment URL path.
     */
    private String order_num;
    private String pay_type;
    private TextView tvClose;
    /**
     * Read once at creation, so the TwentytwoEvent posted on close carries the uid as it was when
     * this screen opened.
     */
    private String uid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_play);
        // Uses the "Context" of this activity to fetch the stored user id before any click can
        // post it.
        uid = CommonMethod.getUid(this);
        Intent intent=getIntent();
        order_num=intent.getStringExtra("order_num");
        pay_type=intent.getStringExtra("pay_type");
        Log.i("onCreate: ",""+pay_type);
        Log.i("onCreate: ",""+order_num);

        mLinearLayout = this.findViewById(R.id.container);
        ImageView back = (ImageView) findViewById(R.id.img_play_web_back);
        tvClose = (TextView) findViewById(R.id.tv_play_web_close);
        // Back leaves the order screens beneath this one running, so the user returns to the flow
        // that opened the payment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知进行关闭
                ActivityUtils.finishActivity(ComboOrderActivity.class);
                // ActivityUtils.finishActivity(Class) finishes running instances of each listed
                // class across the app's activity stack, so this one tap unwinds every purchase
                // flow that could have led here.
                ActivityUtils.finishActivity(ComboPlayActivity.class);
                ActivityUtils.finishActivity(WaterOrderActivity.class);
                ActivityUtils.finishActivity(WaterPlayActivity.class);
                // The "OK" events reach whichever subscribers are registered for these event
                // types, letting screens outside this list update or close themselves.
                EventBus.getDefault().post(new TwentythreeEvent("OK"));
                EventBus.getDefault().post(new TwentyfourEvent("OK"));
                ActivityUtils.finishActivity(MerchantCodeOrderActivity.class);
                ActivityUtils.finishActivity(MerchantPlayDetailActivity.class);
                ActivityUtils.finishActivity(TestScanActivity.class);
                ActivityUtils.finishActivity(ShopsDetailActivity.class);
                ActivityUtils.finishActivity(MerchantOrderActivity.class);
                ActivityUtils.finishActivity(MerchantPayActivity.class);
                // 关闭
                EventBus.getDefault().post(new FortyfiveEvent("OK"));
                // Phone-card screens are closed, then FortyoneEvent notifies the rest of that
                // flow.
                ActivityUtils.finishActivity(PhoneCartOrderActivity.class);
                ActivityUtils.finishActivity(SelectPhoneNumActivity.class);
                ActivityUtils.finishActivity(PhonePlayActivity.class);
                EventBus.getDefault().post(new FortyoneEvent("OK"));

                ActivityUtils.finishActivity(TopShopsPlayActivity.class);
                ActivityUtils.finishActivity(TopShopsOrderActivity.class);
                // Unlike the other events, this one carries the user's uid rather than "OK".
                EventBus.getDefault().post(new TwentytwoEvent(uid));
                // This screen finishes last, after every other screen has been told to close.
                finish();
            }
        });

        // AgentWeb inserts its WebView into mLinearLayout with match_parent (-1, -1) size, a
        // default progress indicator and strict security checking. For example, pay_type "2" and
        // order_num "A100" load URL.prefix + "/payment/2/A100". A missing extra is concatenated as
        // the text "null".
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(URL.prefix + "/payment/"+pay_type+"/"+order_num);
    }
}
