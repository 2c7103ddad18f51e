/*
 * Runs the checkout screen for an order whose details all arrive as intent extras. On start it
 * shows the amount divided by 100 and fetches the member's balance into total_cash and tvBalance.
 * The balance row opens a password panel; once the server verifies the password, channel becomes
 * "bnce". The Alipay row sets channel to "alipay". Both paths then call initCheck and, if that
 * passes, initThirdCommit, which either hands a charge to Pingpp.createPayment or opens a success
 * or failure screen. Ping++ results return through onActivityResult, and the rlYinlian row opens
 * PlayWebActivity after the same check.
 */
package com.example.administrator.igy.activity.home.water;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.administrator.igy.activity.play.GetWaterSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pingplusplus.android.Pingpp;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterPlayActivity extends BaseActivity1 {
    private ImageView back;//返回
    private EditText etPaswd;//密码
    private TextView tvConfirm,tvMoney;//确认按钮，金额
    private TextView tvBalance;//余额
    private RelativeLayout rlBalance;//用余额支付
    private LinearLayout llBalance;//余额
    private LinearLayout llElse;//其他选项
    private RelativeLayout rlZhifubao;//支付宝支付
    private RelativeLayout rlYinlian;//银联支付
    private RelativeLayout rlDaE;
    /**
     * True while the balance panel (llBalance) is showing and the other options (llElse) are
     * hidden; only the rlBalance click changes it.
     */
    private boolean isBalance = false;
    /**
     * Balance string from the server, assigned only in initBalanceData's callback, so it stays
     * null until that response arrives.
     */
    private String total_cash;
    private String uid;

    /**
     * Must be assigned before initCheck runs, because initThirdCommit reads it when the check
     * passes; the code sets it to "alipay" or "bnce".
     */
    private String channel;//支付方式
    private Toast toast;
    private String business_type1;
    private String company_id;
    private String address_id;
    private String goods_id;
    /**
     * Kept as the raw extra string: it is divided by 100 only for display and for the balance
     * comparison, and initThirdCommit sends it to the server unchanged.
     */
    private String amount;
    private String quantity;
    private String resever;
    private String sort;
    private String subject;
    private String order_num;
    private String order_id;
    private String body;
    private String buy_type;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        promptDialog = new PromptDialog(this);
        // Sent as member_id in the balance, password and payment requests.
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        business_type1 = intent.getStringExtra("business_type");
        company_id = intent.getStringExtra("company_id");
        address_id = intent.getStringExtra("address_id");
        goods_id = intent.getStringExtra("goods_id");
        amount = intent.getStringExtra("amount");
        quantity = intent.getStringExtra("quantity");
        resever = intent.getStringExtra("resever");
        sort = intent.getStringExtra("sort");
        subject = intent.getStringExtra("subject");
        order_num = intent.getStringExtra("order_num");
        order_id = intent.getStringExtra("order_id");
        body = intent.getStringExtra("body");
        buy_type = intent.getStringExtra("buy_type");
        // Must run before the listeners below are attached and before initBalanceData's callback
        // writes to tvBalance, otherwise those view fields would still be null.
        initView();

        initBalanceData();
        // The double is concatenated as text, so an amount of "1250" shows "¥ 12.5" and "1200"
        // shows "¥ 12.0".
        tvMoney.setText("¥ " + Double.parseDouble(amount) / 100 + "");

        //余额按钮
        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are in the same unit here: amount "1250" gives 12.5, and a balance
                // of "10.00" gives 10.0, so the error is shown and the panels stay as they are.
                double totalPrice = Double.parseDouble(amount) / 100;
                double totalCash = Double.parseDouble(total_cash);
                if (totalPrice > totalCash) {
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                } else {
                    // Each accepted tap swaps which panel is visible, so a second tap returns to
                    // the other payment options.
                    if (isBalance == true) {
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

        //余额面板的确认按钮
        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Only an exactly empty field is rejected; any other text, including spaces, goes
                // to the server for verification.
                if (etPaswd.getText().toString().equals("")) {
                    promptDialog.showError("请输入支付密码");
                } else {
                    initPassWord();
                }
            }
        });

//        支付宝支付
        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // Selects the channel before the check, since initThirdCommit sends whatever
                // channel holds when the check succeeds.
                channel = "alipay";
                initCheck();
            }
        });

//        银联支付
        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // Sends the same check request as initCheck, but a pass opens PlayWebActivity with
                // business_type as pay_type instead of calling initThirdCommit. On a server error,
                // the loading prompt is replaced by the returned message.
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id", order_id)
                        .params("order_num", order_num)
                        .params("business_type", business_type1)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                try {
                                    JSONObject j1 = new JSONObject(json);
                                    if (j1.getString("event").equals("200")){
                                        Intent intent = new Intent(WaterPlayActivity.this, PlayWebActivity.class);
                                        intent.putExtra("pay_type", business_type1);
                                        intent.putExtra("order_num", order_num);
                                        startActivity(intent);
                                        promptDialog.dismissImmediately();
                                    }else {
                                        promptDialog.showError(j1.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });


            }
        });

        // This option never starts a payment; it only shows an error message.
        rlDaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.showError("抱歉，暂时未开发此功能");
            }
        });

//点击返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后让软键盘隐藏
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
            }
        });

    }

    /**
     * 提交订单之前的校验
     */
    private void initCheck() {
        // An event of "200" means the order passed the check and the payment request follows. Any
        // other event shows the server's message in the dialog, replacing the loading prompt.
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .params("business_type", business_type1)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")){
                                initThirdCommit();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 获取余额
     */
    private void initBalanceData() {
        // Called once from onCreate; the balance is not fetched again after a payment on this
        // screen.
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Stores the raw string that the rlBalance click later parses with
                            // Double.parseDouble.
                            total_cash = j1.getJSONObject("data").getString("cash");
                            tvBalance.setText(j1.getJSONObject("data").getString("cash"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 校验支付密码
     */
    private void initPassWord() {
        // The loading prompt stays up through the password check, initCheck and initThirdCommit,
        // until one of them dismisses it or replaces it with an error.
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
                            if (j1.getString("event").equals("200")) {
                                // Setting the channel only after the server accepts the password
                                // means a balance payment is never requested without verification
                                // on this path.
                                channel = "bnce";
                                initCheck();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 第三方服务请求生成订单
     */
    private void initThirdCommit() {
        // Sends every order field together with the chosen channel and member_id; the returned
        // data.object decides whether an external payment, a success screen or a failure screen
        // follows.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type", business_type1)
                .params("amount", amount)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .params("channel", channel)
                .params("subject", subject)
                .params("body", body)
                .params("member_id", uid)
                .params("buy_type", buy_type)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                // The dialog is dismissed before any next step, so the Ping++
                                // screen or the result activity does not open under a loading
                                // prompt.
                                promptDialog.dismissImmediately();

                                // The message is read but not used on the success path.
                                j1.getString("message");
                                JSONObject data = j1.getJSONObject("data");
                                // A "charge" object is passed whole as JSON to Ping++, whose
                                // outcome comes back in onActivityResult under
                                // REQUEST_CODE_PAYMENT. "balanceOk" and "balanceFail" mean the
                                // server settled the payment itself. Any other value leaves the
                                // screen as it is.
                                if (data.getString("object").equals("charge")) {
                                    Pingpp.createPayment(WaterPlayActivity.this, data.toString());
                                } else if (data.getString("object").equals("balanceOk")) {
                                    Intent intent = new Intent(WaterPlayActivity.this, GetWaterSuccessActivity.class);
                                    startActivity(intent);
                                } else if (data.getString("object").equals("balanceFail")) {
                                    Intent intent = new Intent(WaterPlayActivity.this, DefeatedActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                promptDialog.dismissImmediately();
                                // A toast is used here because the dialog has just been dismissed;
                                // it is kept in the toast field and centred on screen.
                                toast = Toast.makeText(getApplicationContext(), j1.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);//居中对齐
                                toast.show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ payment results are handled; other request codes, and any result code other
        // than RESULT_OK, are ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // These two lookups are read and discarded; only pay_result decides the outcome.
                data.getExtras().getString("error_msg"); // 错误信息
                data.getExtras().getString("extra_msg"); // 附加信息
                // Ping++ reports one of success, fail, cancel, invalid or unknown; any other value
                // falls through every branch and nothing happens.
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    //支付成功！
                    Intent intent = new Intent(WaterPlayActivity.this, GetWaterSuccessActivity.class);
                    // The "2" type extra is set only on this path; the balanceOk branch in
                    // initThirdCommit opens GetWaterSuccessActivity with no extras.
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (result.equals("fail")) {
                    //支付失败！
                    Intent intent = new Intent(WaterPlayActivity.this, DefeatedActivity.class);
                    startActivity(intent);
                } else if (result.equals("cancel")) {
                    //用户取消了支付！
                    Toast.makeText(WaterPlayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    //未安装支付插件
                    Toast.makeText(WaterPlayActivity.this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result.equals("unknown")) {
                    //app进程异常
                    Toast.makeText(WaterPlayActivity.this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Binds every view that onCreate and the callbacks use; the ids come from the activity_play
     * layout set just before.
     */
    private void initView() {
        back = findViewById(R.id.img_play_back);
        tvMoney = findViewById(R.id.tv_merchant_order_money);
        tvBalance = findViewById(R.id.tv_play_balance);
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
    public void onBackPressed() {
        // Closes any loading or error prompt along with the screen; unlike the back icon, this
        // path does not hide the keyboard.
        promptDialog.dismissImmediately();
        finish();
    }

}
