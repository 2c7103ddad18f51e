/*
 * Runs the checkout screen for paying a merchant order. onCreate reads the store, discount, amount
 * and order identifiers from the launching Intent. initData then creates the order on the server,
 * and initBalanceData loads the member's cash balance. Alipay and balance payment both go through
 * initCheck, which verifies the order and then calls initPlay with the chosen channel; the
 * UnionPay row verifies the order and opens a web page instead. initPlay either hands a charge to
 * Pingpp, whose outcome comes back in onActivityResult, or reports a balance result itself.
 * memberId, amountPayable and storeName are set only by initData's response and read later by
 * initPlay, so initData must have answered before initPlay runs.
 */
package com.example.administrator.igy.activity.merchant;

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
import com.example.administrator.igy.activity.play.MerchantCodeSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pingplusplus.android.Pingpp;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCodeOrderActivity extends BaseActivity1 {
    /**
     * Static reference to the most recently created instance, assigned in onCreate so that code
     * outside this activity can reach it; nothing here ever clears it.
     */
    public static Activity instance;
    private ImageView back, imgWXCheck, imgZFBCheck, imgYLCheck;
    private RelativeLayout rlBalance, rlZhifubao, rlYinlian, rlWinxin, rlDaE;
    /**
     * result is sent as the target member id when the order is created, type is only forwarded to
     * the success screen, and order_id with order_num identify the order in the check, payment and
     * web-page requests.
     */
    private String result, type, order_id, order_num;
    /**
     * Payment channel that initPlay sends to the server. It starts empty and becomes "alipay" from
     * the Alipay row or "bnce" after a successful password check.
     */
    private String channel = "";
    private TextView tvMoney, tvBalance, tvConfirm;
    private LinearLayout llBalance, llElse;
    private Toast toast;
    private EditText etPaswd;
    /**
     * True while the balance password panel is shown in place of the other payment methods; only
     * the balance row flips it.
     */
    private boolean isBalance = false;
    /**
     * total_cash starts as "0" so the balance comparison can parse it before the balance request
     * answers; until then any positive amount is reported as insufficient.
     */
    private String total_cash = "0", uid;
    /**
     * amountPayable, memberId, storeName and the other unprefixed fields are filled from the
     * order-creation response in initData, while money, ratio, store_type and store_name come from
     * the Intent.
     */
    private String money, ratio, store_type, amountPayable, orderType, target_memberId, memberId, storeName, storeType, store_name;
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        promptDialog = new PromptDialog(MerchantCodeOrderActivity.this);
        uid = CommonMethod.getUid(MerchantCodeOrderActivity.this);
        final Intent intent = getIntent();
        store_name = intent.getStringExtra("name");
        ratio = intent.getStringExtra("discount");
        store_type = intent.getStringExtra("store_type");
        money = intent.getStringExtra("money");
        result = intent.getStringExtra("result");
        type = intent.getStringExtra("type");
        order_id = intent.getStringExtra("order_id");
        order_num = intent.getStringExtra("order_num");
        // Set before any request is made, so the static reference is available as soon as the
        // screen exists.
        instance = this;
        // Views must be looked up before the listeners below are attached to them.
        initView();
        // Displays the amount passed in the Intent, not the server's amount_payable, which arrives
        // later.
        tvMoney.setText("¥ " + money);
        // Starts the request chain: create order, then load balance.
        initData();
        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double moneyI = Double.parseDouble(money);
                double total_cashI = Double.parseDouble(total_cash);
                // Compares as doubles: with money "25.5" and total_cash "30.00", 25.5 is not
                // greater than 30, so the panel toggles; with total_cash "20" the error is shown
                // and nothing toggles.
                if (moneyI > total_cashI) {
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                } else {
                    // Each accepted tap switches between the password panel and the other payment
                    // methods.
                    if (isBalance) {
                        isBalance = false;
                        llBalance.setVisibility(View.GONE);
                        llElse.setVisibility(View.VISIBLE);
                    } else {
                        isBalance = true;
                        llElse.setVisibility(View.GONE);
                        llBalance.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        // The channel is set before initCheck because initPlay reads it once the order check
        // succeeds.
        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                channel = "alipay";
                initCheck();
            }
        });
        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // UnionPay runs the same order check but never calls initPlay and leaves channel
                // unchanged; on success it hands the order number to a web page with pay_type
                // "COM_PAY_MEMBER".
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id", order_id)
                        .params("order_num", order_num)
                        .params("business_type", "COM_PAY_MEMBER")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                String json = response.body().toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getString("event").equals("200")) {
                                        Intent intent1 = new Intent(MerchantCodeOrderActivity.this, PlayWebActivity.class);
                                        intent1.putExtra("pay_type", "COM_PAY_MEMBER");
                                        intent1.putExtra("order_num", order_num);
                                        startActivity(intent1);
                                        // The loading dialog opened by the tap is closed only
                                        // after the web page has been started.
                                        promptDialog.dismissImmediately();
                                    } else {
                                        promptDialog.showError(jsonObject.getString("message"));

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        });
            }
        });
        rlDaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Log.i("onClick: ", "" + amountPayable);
                // An empty password is rejected on the device, so no verification request is sent.
                if (etPaswd.getText().toString().equals("")) {
                    promptDialog.showError("请输入支付密码");

                } else {
                    initPassWord();
                }


            }
        });
    }

    /**
     * 检查
     */
    private void initCheck() {
        // Asks the server whether the order can be paid. Only an event of "200" continues to
        // initPlay; any other event shows the server's message. A JSON error is only printed, so
        // the loading dialog stays open.
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .params("business_type", "COM_PAY_MEMBER")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                initPlay();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void initBalanceData() {
        // Loads the member's cash balance. A "200" event shows the server message as a success and
        // stores data.cash both in total_cash and in the balance label.
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.showSuccess(jsonObject.getString("message"));
                                // Kept as a string; the balance row parses it with
                                // Double.parseDouble whenever it is tapped.
                                total_cash = jsonObject.getJSONObject("data").getString("cash");
                                tvBalance.setText(jsonObject.getJSONObject("data").getString("cash"));
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Verifies the payment password on the server. Only after it passes is the channel switched to
     * balance payment and the same order check and payment path used as for Alipay.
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
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                // Balance payment reuses initCheck and initPlay with this channel,
                                // so the server, not the client, deducts the balance.
                                channel = "bnce";
                                initCheck();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    private void initPlay() {
        // Requests the payment for the chosen channel. The amount, member and subject come from
        // initData's response, not from the Intent.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type", "COM_PAY_MEMBER")
                .params("order_id", order_id)
                .params("member_id", memberId)
                .params("amount", amountPayable)
                .params("order_num", order_num)
                .params("channel", channel)
                .params("subject", storeName)
                .params("body", "商家[" + storeName + "]公益快捷订单")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                jsonObject.getString("message");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // data.object selects the outcome: "charge" is a third-party
                                // charge passed to Pingpp, "balanceOk" and "balanceFail" are
                                // finished balance payments, and any other value does nothing
                                // after the dialog closes.
                                if (data.getString("object").equals("charge")) {

                                    // Pingpp receives the whole data object as the charge; its
                                    // result comes back to onActivityResult under
                                    // Pingpp.REQUEST_CODE_PAYMENT.
                                    Pingpp.createPayment(MerchantCodeOrderActivity.this, data.toString());
                                } else if (data.getString("object").equals("balanceOk")) {
                                    Intent intent = new Intent(MerchantCodeOrderActivity.this, MerchantCodeSuccessActivity.class);
                                    // type is forwarded unchanged from the launching Intent.
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                } else if (data.getString("object").equals("balanceFail")) {
                                    Intent intent = new Intent(MerchantCodeOrderActivity.this, DefeatedActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                promptDialog.dismissImmediately();
                                // Payment errors use a centred Toast instead of the prompt dialog,
                                // which was dismissed just above.
                                toast = Toast.makeText(MerchantCodeOrderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void initData() {
        // Creates the order. The amount, discount, store and target member come from the Intent,
        // and the order type is fixed as "STORE_ORDER".
        Log.i("initData: ", money + "");
        Log.i("initData: ", uid + "");
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MERCHANTPAYORDER_URL)
                .params("store_type", store_type)
                .params("member_id", uid)
                .params("target_member_id", result)
                .params("amount_payable", money)
                .params("discount", ratio)
                .params("order_type", "STORE_ORDER")
                .params("store_name", store_name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                storeName = data.getString("store_name");
                                storeType = data.getString("store_type");
                                // getLong yields a whole number that is turned into text, e.g. 12
                                // becomes "12"; org.json's getLong drops any fractional part, so
                                // 12.5 would also give "12".
                                amountPayable = data.getLong("amount_payable") + "";
                                orderType = data.getString("order_type");
                                target_memberId = data.getString("target_member_id");
                                memberId = data.getString("member_id");
                                // The balance request is chained here so it starts only after the
                                // order exists; its success message replaces the loading dialog
                                // shown in initData.
                                initBalanceData();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Looks up the views by id; the check-mark image fields and rlWinxin are not assigned here.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_play_back);
        tvMoney = (TextView) findViewById(R.id.tv_merchant_order_money);
        tvBalance = (TextView) findViewById(R.id.tv_play_balance);
        rlBalance = findViewById(R.id.rl_play_yu_e);
        llBalance = findViewById(R.id.ll_play_yu_e);
        etPaswd = findViewById(R.id.et_play_password);
        tvConfirm = findViewById(R.id.tv_play_confirm);
        llElse = findViewById(R.id.ll_play_else);
        rlZhifubao = findViewById(R.id.rl_play_zhifubao);
        rlYinlian = findViewById(R.id.rl_play_yinlian);
        rlDaE = findViewById(R.id.rl_play_da_e);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK return is examined. pay_result "success" or "fail" opens the
            // matching screen, "cancel", "invalid" and "unknown" show a toast, and any other value
            // is ignored.
            if (resultCode == Activity.RESULT_OK) {
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                String result1 = data.getExtras().getString("pay_result");
                if (result1.equals("success")) {
                    Intent intent = new Intent(this, MerchantCodeSuccessActivity.class);
                    intent.putExtra("type", type);
                    // Same success screen and type extra as a "balanceOk" answer in initPlay.
                    startActivity(intent);
                } else if (result1.equals("fail")) {
                    Intent intent = new Intent(this, DefeatedActivity.class);
                    startActivity(intent);
                } else if (result1.equals("cancel")) {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (result1.equals("invalid")) {
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result1.equals("unknown")) {
                    Toast.makeText(this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Like the back image, this closes the prompt dialog before the activity finishes.
        promptDialog.dismissImmediately();
        finish();
    }
}
