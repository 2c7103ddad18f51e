/*
 * Runs the payment screen for a phone-card order whose id, number, price and description arrive as
 * intent extras. On start it loads the member's balance and shows the price, then waits for the
 * user to pick a method. The balance path checks the pay password, then re-checks the order, then
 * calls the payment endpoint with channel "bnce". The Alipay path re-checks the order and calls
 * the same endpoint with channel "alipay", handing any returned charge to Ping++. The shared field
 * channel must be set before initCheck runs, because initThirdCommit reads it when the response
 * arrives.
 */
package com.example.administrator.igy.activity.home.phonecart;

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
import com.example.administrator.igy.activity.play.PhoneSuccessActivity;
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

public class PhonePlayActivity extends BaseActivity1 {

    private String time;
    private String time1;
    private String order_id = "";
    private String order_num = "";
    private String uid;
    private String presentPrice = "";
    private String body = "";
    /**
     * Read only by initThirdCommit; set to "alipay" by the Alipay row or "bnce" after a correct
     * password, so the last method chosen wins.
     */
    private String channel = "";
    /**
     * True while the balance password panel is shown instead of the other payment options; the
     * balance row flips it.
     */
    private boolean isBalance = false;
    /**
     * Balance in the unit the server returns, kept as a string and parsed on each tap; it stays
     * "0" until initBalanceData succeeds, so an early tap on a nonzero price reports insufficient
     * funds.
     */
    private String total_cash = "0";

    private String goodsName;

    private ImageView back;
    private TextView tvMoney;
    private TextView tvBalance;
    private RelativeLayout rlBalance;
    private LinearLayout llBalance;
    private EditText etPaswd;
    private TextView tvConfirm;
    private LinearLayout llElse;
    private RelativeLayout rlZhifubao;
    private RelativeLayout rlYinlian;
    private RelativeLayout rlDaE;
    private boolean state;
    private PromptDialog promptDialog;
    private Toast toast;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);

        Intent intent = getIntent();
        // All four extras are expected; presentPrice must parse as a number because onCreate
        // parses it right away.
        order_id = intent.getStringExtra("order_id");
        order_num = intent.getStringExtra("order_num");
        presentPrice = intent.getStringExtra("presentPrice");
        body = intent.getStringExtra("body");


        initView();
        initBalanceData();
        // presentPrice is divided by 100 for display, so "1990" shows as "¥ 19.9" and "2000" as "¥
        // 20.0", using Double's default formatting.
        tvMoney.setText("¥ " + (Double.parseDouble(presentPrice) / 100));

        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the price is divided by 100; the balance is used as returned. For example,
                // price "1990" gives 19.9 and balance "20.00" gives 20.0, so the panel may toggle.
                double total_priceI = Double.parseDouble(presentPrice) / 100;
                double total_cashI = Double.parseDouble(total_cash);
                // The check runs on every tap, so even hiding the balance panel is refused when
                // the balance is too low.
                if (total_priceI > total_cashI) {
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                } else {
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

        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Only an empty field is rejected locally; the password itself is checked by the
                // server in initPassWord.
                if (etPaswd.getText().toString().equals("")) {
                    promptDialog.showError("请输入支付密码");
                } else {
                    initPassWord();
                }
            }
        });

        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // channel must be set before initCheck, since initThirdCommit reads it only after
                // two network round trips.
                channel = "alipay";
                initCheck();
            }
        });

        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // Uses the same order check as initCheck but sets no channel; on success it opens
                // the web payment screen with only the order number and pay type.
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id", order_id)
                        .params("order_num", order_num)
                        .params("business_type", "BUY_PHONECAED")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                try {
                                    JSONObject j1 = new JSONObject(json);
                                    // The loading dialog is dismissed only on success; on failure
                                    // showError replaces it.
                                    if (j1.getString("event").equals("200")) {//满足条件后该字段为200
                                        Intent intent = new Intent(PhonePlayActivity.this, PlayWebActivity.class);
                                        intent.putExtra("pay_type", "BUY_PHONECAED");
                                        intent.putExtra("order_num", order_num);
                                        startActivity(intent);
                                        promptDialog.dismiss();
                                    } else {
                                        promptDialog.showError(j1.getString("message"));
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
            public void onClick(View v) {
                promptDialog.showError("抱歉，暂时未开发此功能");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭软键盘
                View view = PhonePlayActivity.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) PhonePlayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    /**
     * Asks the server whether the order can still be paid and proceeds to initThirdCommit only
     * when event is "200". It is shared by the Alipay and balance paths, so whatever channel was
     * set last is what gets sent.
     */
    private void initCheck() {
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .params("business_type", "BUY_PHONECAED")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {//满足条件后该字段为200
                                initThirdCommit();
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
     * Fetches the member's balance once at start. On success it stores data.cash in total_cash for
     * the balance check and shows it; on any other event it shows the server message.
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
                            if (j1.getString("event").equals("200")) {//满足条件后该字段为200
                                promptDialog.showSuccess(j1.getString("message"));
                                // The string is stored as is and parsed with Double.parseDouble
                                // only when the balance row is tapped.
                                total_cash = j1.getJSONObject("data").getString("cash");
                                tvBalance.setText(j1.getJSONObject("data").getString("cash"));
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
     * Sends the typed password to the server for checking. Only a "200" reply sets channel to
     * "bnce" and continues to the order check, so the balance payment is never requested without a
     * successful check.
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
                            if (j1.getString("event").equals("200")) {//满足条件后该字段为200
                                // Set here, not when the panel opens, so the balance channel is
                                // used only after the password passes.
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
     * Posts amount, member, order id and order number directly to a balance pay endpoint and only
     * logs the reply; nothing in this class calls it.
     */
    private void initPlayBalance() {
        OkGo.<String>post("http://10.10.2.18:17317/payment/api/1.0/balance/pay")
                .params("amount", presentPrice)
                .params("member_id", uid)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_play_back);
        tvMoney = (TextView) findViewById(R.id.tv_merchant_order_money);
        tvBalance = (TextView) findViewById(R.id.tv_play_balance);
        rlBalance = (RelativeLayout) findViewById(R.id.rl_play_yu_e);
        llBalance = (LinearLayout) findViewById(R.id.ll_play_yu_e);
        etPaswd = (EditText) findViewById(R.id.et_play_password);
        tvConfirm = (TextView) findViewById(R.id.tv_play_confirm);
        llElse = (LinearLayout) findViewById(R.id.ll_play_else);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rl_play_zhifubao);
        rlYinlian = (RelativeLayout) findViewById(R.id.rl_play_yinlian);
        rlDaE = (RelativeLayout) findViewById(R.id.rl_play_da_e);

    }

    /**
     * Creates the payment on the server for the current channel. The reply's data.object decides
     * the next step: "charge" goes to the Ping++ SDK, "balanceOk" opens the success screen, and
     * "balanceFail" opens the failure screen. Any other object value leaves the screen unchanged
     * after the dialog is dismissed.
     */
    private void initThirdCommit() {
        Log.i("initThirdCommit: ",order_id);
        Log.i("initThirdCommit: ",presentPrice);
        Log.i("initThirdCommit: ",channel);
        Log.i("initThirdCommit: ",uid);
        // 调用ping++的支付
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type", "BUY_PHONECAED")
                .params("order_id", order_id)
                .params("amount", presentPrice)
                .params("channel", channel)
                .params("order_num", order_num)
                .params("subject", "爱公益商城")
                .params("body", body)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);

                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {//满足条件后该字段为200
                                // The dialog is closed at once so it does not sit over the Ping++
                                // payment UI or the result screen.
                                promptDialog.dismissImmediately();
                                String message = j1.getString("message");
                                JSONObject data = j1.getJSONObject("data");
                                if (data.getString("object").equals("charge")) {
                                    // The whole data object is passed as the charge JSON; the
                                    // result comes back through onActivityResult with
                                    // Pingpp.REQUEST_CODE_PAYMENT.
                                    Pingpp.createPayment(PhonePlayActivity.this, data.toString());
                                }else if (data.getString("object").equals("balanceOk")){
                                    Intent intent = new Intent(PhonePlayActivity.this, PhoneSuccessActivity.class);
                                    startActivity(intent);

                                }else if (data.getString("object").equals("balanceFail")){
                                    Intent intent = new Intent(PhonePlayActivity.this, DefeatedActivity.class);
                                    startActivity(intent);
                                }
                            }else{
                                // On a non-200 reply the message is shown as a centered long toast
                                // rather than through promptDialog, which is dismissed first.
                                promptDialog.dismiss();
                                // The toast is kept in a field and built with the application
                                // context, so it does not hold a reference to this activity.
                                toast = Toast.makeText(getApplicationContext(),
                                        j1.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0, 0);
                                toast.show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Handles only the Ping++ request code with RESULT_OK and branches on the pay_result string.
     * "success" and "fail" open the matching result screen, and cancel, invalid and unknown show a
     * short toast. Other values are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // 支付结果通知
            if (resultCode == Activity.RESULT_OK) {
                // error_msg and extra_msg are read but not used; only pay_result drives the
                // outcome.
                String result = data.getExtras().getString("error_msg");
                String rsp = data.getExtras().getString("extra_msg");
                String s = data.getExtras().getString("pay_result");
                // The comparison is called on s, so pay_result must be present in the extras.
                if (s.equals("success")) {
                    Intent intent = new Intent(PhonePlayActivity.this, PhoneSuccessActivity.class);
                    startActivity(intent);
                } else if (s.equals("fail")) {
                    Intent intent = new Intent(PhonePlayActivity.this, DefeatedActivity.class);
                    startActivity(intent);
                } else if (s.equals("cancel")) {
                    Toast.makeText(PhonePlayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (s.equals("invalid")) {
                    Toast.makeText(PhonePlayActivity.this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (s.equals("unknown")) {
                    Toast.makeText(PhonePlayActivity.this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reports a successful phone payment for order_id to the server and logs the reply; no path in
     * this class calls it.
     */
    private void initUpdate() {
        OkGo.<String>post(URL.PHONEPAYSUCCESS_URL)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Closes the loading dialog without animation, then finishes directly instead of using the
        // default back handling.
        promptDialog.dismissImmediately();
        finish();
    }
}
