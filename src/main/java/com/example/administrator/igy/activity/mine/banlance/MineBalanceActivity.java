/*
 * Shows the member's balance figures and links to related balance screens. onCreate reads the uid,
 * registers with EventBus, finds the views and requests the balances. The response callback writes
 * cash, freeze_cash, bond_cash and in_freeze_cash into four ShiftyTextview counters. Each
 * ThirtyeightEvent received repeats the same request, and the bus registration made in onCreate is
 * undone in onDestroy.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.ThirtyeightEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.yiwent.viewlib.ShiftyTextview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBalanceActivity extends BaseMineActivity {
    private ImageView back;

    private Typeface iconFont;
    private TextView tvBank;
    //账户余额Textview
    private ShiftyTextview balance;
    //冻结资金Textview
    private ShiftyTextview frozen;
    //保证金Textview
    private ShiftyTextview tvDeposit;
    //封存资金Textview
    private ShiftyTextview tvBlocked;
    private ListView listView;
    private RelativeLayout llTixian;
    private RelativeLayout llChongzhi;
    private RelativeLayout llMingxi;
    private RelativeLayout llZhuanzhang;
    private RelativeLayout llTiXianMingXi;
    private RelativeLayout llFreeze;
    private String uid;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_balance);
        uid = CommonMethod.getUid(this);
        // Registered here and unregistered in onDestroy, so events arrive only while this activity
        // exists.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();
        initView();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after initView, because the response callback writes into the views that initView
        // finds.
        initData();
    }

    /**
     * Posts member_id only and reads the figures straight from data, without checking an event
     * code. If a key is missing, getString throws JSONException after the earlier setters have
     * run. The figures before that key then show new values, the rest keep their previous ones,
     * and the exception is only printed.
     */
    private void initData() {
        PostRequest<String> postRequest = OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                Log.i("onSuccess: ", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String cash = data.getString("cash");
                    String freeze_cash = data.getString("freeze_cash");
                    balance.setNumberString(cash);
                    // A 1000 duration is set on the balance counter only; the other three counters
                    // get just a prefix and a number.
                    balance.setDuration(1000);
                    // The three secondary counters each receive their label text as a prefix
                    // before their number.
                    frozen.setPrefixString("冻结资金:");
                    frozen.setNumberString(freeze_cash);
                    tvDeposit.setPrefixString("保证金:");
                    tvDeposit.setNumberString(data.getString("bond_cash"));
                    tvBlocked.setPrefixString("封存资金:");
                    tvBlocked.setNumberString(data.getString("in_freeze_cash"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        iconFont = FontManager.getTypeface(this, "fontawesome-webfont.ttf");
        back = (ImageView) findViewById(R.id.mine_balance_back);

        //封存资金Textview
        tvBlocked = (ShiftyTextview) findViewById(R.id.mine_account_blocked_text);
        //账户余额Textview
        balance = (ShiftyTextview) findViewById(R.id.mine_balance_text);
        //冻结资金Textview
        frozen = (ShiftyTextview) findViewById(R.id.mine_account_frozen_text);
        //银行卡
        tvBank = (TextView) findViewById(R.id.tv_balance_bank);

        tvDeposit = (ShiftyTextview) findViewById(R.id.mine_account_deposit_text);

        llTixian = (RelativeLayout) findViewById(R.id.ll_balance_item_tixian);
        llChongzhi = (RelativeLayout) findViewById(R.id.ll_balance_item_chongzhi);
        llMingxi = (RelativeLayout) findViewById(R.id.ll_balance_item_zhanghumingxi);
        llZhuanzhang = (RelativeLayout) findViewById(R.id.ll_balance_item_zhuanzhang);
        llTiXianMingXi = (RelativeLayout) findViewById(R.id.ll_balance_item_tixianmingxi);
        llFreeze = (RelativeLayout) findViewById(R.id.ll_balance_item_freeze);

        //提现明细
        llTiXianMingXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineBalanceActivity.this, WithdrawDetailActivity.class);
                startActivity(intent);
            }
        });
        //提现
        llTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineBalanceActivity.this, BankCardMoneyActivity.class);
                startActivity(intent);
            }
        });
        //账户明细
        llMingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineBalanceActivity.this, BalanceDetailActivity.class);
                startActivity(intent);
            }
        });
        //银行卡
        tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineBalanceActivity.this, BankCardActivity.class);
                startActivity(intent);
            }
        });
       // The freeze row opens DepositDetailActivity, the paged deposit record list.
       llFreeze.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(MineBalanceActivity.this, DepositDetailActivity.class);
               startActivity(intent);
           }
       });
    }

    /**
     * Each ThirtyeightEvent posted on the default bus has its message stored and logged. The
     * balance request then runs again so the counters show fresh figures. This works only while
     * the registration from onCreate is in place.
     */
    @Subscribe
    public void onEventMainThread(ThirtyeightEvent event) {
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        initData();
    }
    @Override
    public void onDestroy() {
        // The unregister here pairs with the register in onCreate, and ImmersionBar is also
        // released for this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }
}
