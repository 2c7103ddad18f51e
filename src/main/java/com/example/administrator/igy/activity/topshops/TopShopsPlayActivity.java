/*
 * Runs the checkout screen for a BUY_SHOP order whose id, number, price in fen and description
 * arrive as intent extras. On start it loads the member's cash balance and shows the price in
 * yuan. It then offers three routes: balance with a pay password, alipay, or a web page opened
 * after an order check. The balance and alipay routes share one chain: the channel field is set
 * first, initCheck has the server check the order, and initThirdCommit submits the payment with
 * that channel. The server's data.object decides the outcome: a charge goes to the Ping++ SDK,
 * whose answer returns through onActivityResult, while balanceOk and balanceFail open the success
 * or failure screen directly.
 */
package com.example.administrator.igy.activity.topshops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.PlayWebActivity;
import com.example.administrator.igy.activity.play.DefeatedActivity;
import com.example.administrator.igy.activity.play.TopshopsSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pingplusplus.android.Pingpp;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TopShopsPlayActivity extends BaseActivity1{

    private ImageView back;
    private EditText etPaswd;
    private TextView tvMoney,tvBalance,tvConfirm;
    private RelativeLayout rlBalance,rlZhifubao,rlYinlian,rlDaE;
    private LinearLayout llBalance,llElse;
    private LinearLayout mLinearLayout;
    private PromptDialog promptDialog;
    private String uid;
    private Toast toast;
    /**
     * The order values are read from the launching intent in onCreate, which replaces these empty
     * defaults, and every request below sends them as they are.
     */
    private String order_id = "";
    /**
     * Price in fen as a string, e.g. "1250" for 12.5 yuan. It is divided by 100 for display and
     * for the balance test, but is sent unchanged as amount.
     */
    private String total_price = "";
    private String body = "";
    /**
     * initThirdCommit reads this when it sends, so each route sets it before calling initCheck. It
     * keeps its last value after a failed attempt.
     */
    private String channel = "";
    /**
     * True while llBalance is visible and llElse is hidden, flipped only by a tap on rlBalance
     * when the balance is enough.
     */
    private boolean isBalance = false;
    // Stays "0" until the balance request answers, so an early tap or a failed request reads as 余额不足.
    private String total_cash = "0";
    private String order_num = "";

    /**
     * setContentView must come before initView finds the views, and initView before
     * initBalanceData, whose callback writes tvBalance. For the price label, "1250" parses to
     * 1250, and 1250/100.0 = 12.5 is shown as ¥ 12.5.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        order_num = intent.getStringExtra("order_num");
        total_price = intent.getStringExtra("total_price");
        body = intent.getStringExtra("body");
        initView();
        initBalanceData();
        tvMoney.setText("¥ " + (Integer.parseInt(total_price))/100.0);

        // Yuan is compared with yuan: total_price "1250" gives 12.5 and a cash of "10.00" gives
        // 10.0, so 12.5 > 10.0 shows the shortage error and leaves the panels as they are. Equal
        // amounts pass, and each passing tap switches between the balance panel and the other
        // methods.
        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double total_priceI = (Double.parseDouble(total_price))/100.0;
                double total_cashI = Double.parseDouble(total_cash);
                if (total_priceI > total_cashI){
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                }else {
                    if (isBalance) {
                        isBalance = false;
                        llBalance.setVisibility(View.GONE);
                        llElse.setVisibility(View.VISIBLE);
                    }else {
                        isBalance = true;
                        llElse.setVisibility(View.GONE);
                        llBalance.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // An empty password is stopped here. Otherwise initPassWord checks it on the server before
        // any payment request is sent.
        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (etPaswd.getText().toString().equals("")){
                    promptDialog.showError("请输入支付密码");
                }else {
                    initPassWord();
                }

            }
        });
        // The channel is set before initCheck, so the later initThirdCommit sends alipay.
        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                channel = "alipay";
                initCheck();
            }
        });
        // This route neither sets channel nor calls initThirdCommit. After the same order check it
        // hands pay_type and order_num to PlayWebActivity.
        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id",order_id)
                        .params("order_num",order_num)
                        .params("business_type","BUY_SHOP")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                try {
                                    JSONObject j1 = new JSONObject(json);
                                    if (j1.getString("event").equals("200")){
                                        Intent intent = new Intent(TopShopsPlayActivity.this,PlayWebActivity.class);
                                        intent.putExtra("pay_type","BUY_SHOP");
                                        intent.putExtra("order_num",order_num);
                                        startActivity(intent);
                                        // The loading prompt is closed only once the web screen
                                        // has been started. A non-200 event replaces the prompt
                                        // with the server's message.
                                        promptDialog.dismissImmediately();
                                    }else {
                                        promptDialog.showError(j1.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                promptDialog.showError("加载失败");
                                super.onError(response);
                            }
                        });
            }
        });
        // No request is made for this option; it only shows the not-available error.
        rlDaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.showError("抱歉，暂时未开发此功能");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * Posts the order id, number and BUY_SHOP type to CHECKORDERINFO. Only event "200" leads on to
     * initThirdCommit, any other event shows the server message, and a body that is not JSON only
     * has its stack trace printed.
     */
    private void initCheck(){
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id",order_id)
                .params("order_num",order_num)
                .params("business_type","BUY_SHOP")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                initThirdCommit();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    /**
     * Stores the member's cash in total_cash as the server sends it, a yuan string later parsed in
     * rlBalance's click. A non-200 event or a failed request leaves total_cash at "0".
     */
    private void initBalanceData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")){
                                promptDialog.showSuccess(j1.getString("message"));
                                // The stored value and the label both come from data.cash, so the
                                // shown balance is the one the balance test uses.
                                total_cash = j1.getJSONObject("data").getString("cash");
                                tvBalance.setText(j1.getJSONObject("data").getString("cash"));
                            }else {
                                promptDialog.showSuccess(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends the typed password together with the member id. A 200 event means it was accepted and
     * starts the same initCheck and initThirdCommit chain that alipay uses.
     */
    private void initPassWord() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PASSWORD_URL)
                .params("member_id", uid)
                .params("password", etPaswd.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")){
                                // bnce is set only after the password passes, so a rejected
                                // password leaves channel as it was.
                                channel = "bnce";
                                initCheck();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    /**
     * Binds the view fields that the onCreate listeners and the balance callback rely on.
     */
    private void initView() {
        back = (ImageView)findViewById(R.id.img_play_back);
        tvMoney = (TextView)findViewById(R.id.tv_merchant_order_money);
        tvBalance = (TextView)findViewById(R.id.tv_play_balance);
        rlBalance = (RelativeLayout)findViewById(R.id.rl_play_yu_e);
        llBalance = (LinearLayout)findViewById(R.id.ll_play_yu_e);
        etPaswd = (EditText)findViewById(R.id.et_play_password);
        tvConfirm = (TextView)findViewById(R.id.tv_play_confirm);
        llElse = (LinearLayout)findViewById(R.id.ll_play_else);
        rlZhifubao = (RelativeLayout)findViewById(R.id.rl_play_zhifubao);
        rlYinlian = (RelativeLayout)findViewById(R.id.rl_play_yinlian);
        rlDaE = (RelativeLayout)findViewById(R.id.rl_play_da_e);
    }
    //第三方支付提交
    private void initThirdCommit() {
        // Sends amount as the raw fen string, together with the channel chosen earlier and a fixed
        // subject.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type","BUY_SHOP")
                .params("order_id",order_id)
                .params("amount",total_price)
                .params("channel",channel)
                .params("order_num",order_num)
                .params("subject","爱公益商城")
                .params("body",body)
                .params("member_id",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")){
                                promptDialog.dismissImmediately();
                                String message = j1.getString("message");
                                JSONObject data = j1.getJSONObject("data");
                                // The whole data object is passed as JSON to Pingpp.createPayment
                                // for a charge. balanceOk and balanceFail open the result screens,
                                // and any other object value does nothing after the prompt is
                                // closed.
                                if (data.getString("object").equals("charge")){
                                    Pingpp.createPayment(TopShopsPlayActivity.this, data.toString());//进入ping++支付sdk－－－接收onActivityResult
                                }else if (data.getString("object").equals("balanceOk")){
                                    Intent intent = new Intent(TopShopsPlayActivity.this,TopshopsSuccessActivity.class);
                                    startActivity(intent);
                                }else if (data.getString("object").equals("balanceFail")){
                                    Intent intent = new Intent(TopShopsPlayActivity.this,DefeatedActivity.class);
                                    startActivity(intent);
                                }
                            }else {
                                promptDialog.dismissImmediately();
                                // After the loading prompt is removed, a non-200 event shows the
                                // server message as a long, centred toast.
                                toast = Toast.makeText(getApplicationContext(), j1.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }
    //支付结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Ping++ request code with RESULT_OK is handled. pay_result success and fail open
        // the same result screens as the balance path, while cancel, invalid and unknown only show
        // a short toast; any other code or value is ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String errorMsg = data.getExtras().getString("error_msg");//错误信息
                String debugMsg = data.getExtras().getString("extra_msg");
                String result2 = data.getExtras().getString("pay_result");
                if (result2.equals("success")) {
                    Intent intent = new Intent(this,TopshopsSuccessActivity.class);
                    startActivity(intent);
                } else if (result2.equals("fail")) {
                    Intent intent = new Intent(this,DefeatedActivity.class);
                    startActivity(intent);
                } else if (result2.equals("cancel")) {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (result2.equals("invalid")) {
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result2.equals("unknown")) {
                    Toast.makeText(this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts the order id to SHOPPAYSUCCESS_URL and only logs the response body.
     */
    private void initUpdate() {
        OkGo.<String>post(URL.SHOPPAYSUCCESS_URL)
                .params("order_id",order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                    }
                });
    }

    /**
     * Closes the screen through finish() without calling super, after removing any prompt still
     * showing.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately(); //使加载框即时消失
        this.finish();
    }
}
