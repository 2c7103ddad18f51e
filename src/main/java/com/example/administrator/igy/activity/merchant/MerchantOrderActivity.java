/*
 * Runs the payment screen for a merchant order. It reads the order details from the launching
 * intent, asks the server for the amount to charge and for the member's cash balance, and then
 * lets the user pay by balance with a password, by Alipay, or through a web page for the bank card
 * row. Balance and Alipay payments share one path: a password check (balance only), then the order
 * check in initCheck, then initPlay, which posts the chosen channel and acts on the kind of object
 * the server returns. A charge object is handed to Pingpp, and its result comes back through
 * onActivityResult. Every network call is asynchronous, so the fields filled by callbacks (amount,
 * total_cash, channel) keep their defaults until the replies arrive.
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
import com.example.administrator.igy.activity.play.MerchantSuccessActivity;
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

/**
 * initView stores the current object in the static instance field, so that field refers to the
 * most recently created screen of this kind until another one replaces it.
 */
public class MerchantOrderActivity extends BaseActivity1 {
    //当前实例
    public static Activity instance;
    //加载动画
    private PromptDialog promptDialog;
    // 初始化控件
    private ImageView back;
    private TextView  tvMoney, tvBalance, tvConfirm;
    private RelativeLayout rlBalance, rlZhifubao, rlYinlian, rlWinxin, rlDaE;
    private LinearLayout llBalance,llElse;
    private EditText etPaswd;
    private ImageView imgWXCheck, imgYLCheck, imgZFBCheck;
    private String uid;
    private String member_id;
    private long amount_payable;
    private String payment_amount;
    private String money;
    /**
     * Cash balance as the balance request returns it, kept as a string and parsed with
     * Double.parseDouble on each tap of the balance row.
     */
    private String total_cash = "0";
    private String store_name;
    private String order_num;
    private String order_id;
    private Toast toast;
    /**
     * Amount to charge in hundredths, as the server returns it. initData divides it by 100 for
     * display, while initPlay sends it unchanged, so it is still 0 if a payment starts before
     * initData's reply has arrived.
     */
    private int amount;
    /**
     * Channel sent by initPlay. The Alipay row sets it to "alipay" and a verified password sets it
     * to "bnce"; it stays empty until one of these runs, and the last value set wins.
     */
    private String channel = "";
    /**
     * Records which panel the balance row shows: true means the password panel is open and the
     * other-channels panel is hidden.
     */
    private boolean isBalance = false;
    private String order_type;
    private String discount;
    private String target_member_id;
    private String targetMemberId;
    private String storeType;
    private String ratio;
    private String store_type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // uid is sent as member_id in the balance, password and payment requests.
        uid = CommonMethod.getUid(MerchantOrderActivity.this);
        promptDialog = new PromptDialog(MerchantOrderActivity.this);
        Intent intent=getIntent();
        // money and payment_amount are sent to the server by initData, and payment_amount is also
        // compared with the balance; order_num and order_id identify the order in the check and
        // payment requests, and store_name becomes the payment subject and body.
        money = intent.getStringExtra("money");
        payment_amount = intent.getStringExtra("payment_amount");
        store_name = intent.getStringExtra("store_name");
        order_num = intent.getStringExtra("order_num");
        order_id = intent.getStringExtra("order_id");
        // Views must be bound before the listeners below are attached and before any callback
        // writes to tvMoney or tvBalance.
        initView();
        // The loading dialog covers both requests started next: a successful initData reply
        // dismisses it, and a successful balance reply replaces it with a success prompt.
        promptDialog.showLoading("正在加载");


        // Both requests run at the same time, and their replies can arrive in either order.
        initData();
        initBalanceData();


        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // payment_amount comes from the intent. total_cash is "0" until
                    // initBalanceData has returned event 200, so a tap before that (or after a
                    // failed request) is refused as a balance too small.
                    double moneyI = Double.parseDouble(payment_amount);
                Log.i("onClick: ", "" + moneyI);
                double total_cashI = Double.parseDouble(total_cash);
                Log.i("onClick: ", "" + total_cashI);
                // For example, a payment of 25.5 against a balance of 20 is refused, while equal
                // values pass and open the panel.
                if (moneyI > total_cashI) {
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                } else {
                    // Each accepted tap flips between the password panel and the other channels,
                    // so a second tap hides the password entry again.
                    if (isBalance){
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
        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The channel is set before the order check so that initPlay sends it; the loading
                // dialog stays up until initPlay or an error message replaces it.
                promptDialog.showLoading("正在加载");
                channel = "alipay";
                initCheck();
            }
        });

        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // Runs the same order check as initCheck but, on success, opens a web page with
                // the order number instead of calling initPlay, so channel plays no part on this
                // path.
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id", order_id)
                        .params("order_num", order_num)
                        .params("business_type", "COM_PAY_STORE")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String jsonData = response.body().toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    String event = jsonObject.getString("event");
                                    if (event.equals("200")) {
                                        //初始化支付
                                        Intent intent = new Intent(MerchantOrderActivity.this, PlayWebActivity.class);
                                        intent.putExtra("pay_type", "COM_PAY_STORE");
                                        intent.putExtra("order_num",order_num);
                                        startActivity(intent);
                                        promptDialog.dismiss();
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
                // The large-amount row only shows a not-available message.
                promptDialog.showError("抱歉，暂时未开发此功能");
            }
        });
        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // An empty password is stopped here; any other text is sent to the server for
                // verification.
                if (etPaswd.getText().toString().equals("")) {
                    promptDialog.showError("请输入支付密码");
                } else {
                    initPassWord();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt dialog is closed before the screen finishes, the same as in
                // onBackPressed.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * Asks the server to confirm the order with business type COM_PAY_STORE. Only event "200"
     * continues to initPlay; any other event shows the server's message, and a reply that is not
     * valid JSON is only logged.
     */
    private void initCheck() {
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id", order_id)
                .params("order_num", order_num)
                .params("business_type", "COM_PAY_STORE")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                //初始化支付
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

    private void initData() {

        Log.i("initData: ", payment_amount + "");
        Log.i("initData: ", money + "");
        // money goes out as amount_payable and payment_amount as amount; the data object in the
        // reply carries the amount to charge.
        OkGo.<String>post(URL.MERCHANTPAYORDER_URL)
                .params("amount_payable", money)
                .params("amount", payment_amount)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body().toString();
                        Log.i("onSuccess: ", jsonData);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The amount is in hundredths, so 1250 is shown as "¥ 12.5".
                                tvMoney.setText("¥ " + data.getInt("amount") / 100.00);
                                amount = data.getInt("amount");
                                amount_payable = data.getLong("amount_payable");
                                promptDialog.dismiss();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        instance = this;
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
     * Fetches the member's cash balance. On event 200 it is stored in total_cash for the balance
     * check and shown, exactly as returned, in tvBalance.
     */
    private void initBalanceData() {
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body().toString();
                        Log.i("onSuccess: ", jsonData);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                total_cash = data.getString("cash");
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
     * Verifies the typed payment password for the member. On success the channel becomes "bnce"
     * and the same order check as for Alipay follows, so a balance payment goes password, then
     * order check, then initPlay.
     */
    private void initPassWord() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PASSWORD_URL)
                .params("member_id", uid)
                .params("password", etPaswd.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body().toString();
                        Log.i("onSuccess: ", jsonData);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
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
    //进行多方支付
    private void initPlay() {
        // Requests the payment for the chosen channel. amount is sent in its string form, for
        // example "1250", and the body text names the store.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type", "COM_PAY_STORE")
                .params("order_id", order_id)
                .params("member_id", uid)
                .params("order_num", order_num)
                .params("amount", amount + "")
                .params("channel", channel)
                .params("subject", store_name)
                .params("body", "商家[" + store_name + "]公益快捷订单")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body().toString();
                        Log.i("onSuccess: ", jsonData);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                jsonObject.getString("message");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The object field of the reply decides the next step: "charge"
                                // starts the Pingpp payment with the whole data object,
                                // "balanceOk" and "balanceFail" open the success and failure
                                // screens, and any other value only closes the dialog.
                                if (data.getString("object").equals("charge")) {
                                    Pingpp.createPayment(MerchantOrderActivity.this, data.toString());
                                } else if (data.getString("object").equals("balanceOk")) {
                                    Intent intent = new Intent(MerchantOrderActivity.this, MerchantSuccessActivity.class);
                                    startActivity(intent);
                                } else if (data.getString("object").equals("balanceFail")) {
                                    Intent intent = new Intent(MerchantOrderActivity.this, DefeatedActivity.class);
                                    startActivity(intent);
                                }
                                promptDialog.dismissImmediately();

                            } else {
                                // A non-200 reply closes the dialog and shows the server's message
                                // as a toast centred on the screen.
                                promptDialog.dismissImmediately();
                                toast = Toast.makeText(MerchantOrderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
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
        //支付页面返回处理
        Log.i("onActivityResult: ", data + "11");
        // Only results for Pingpp's request code with RESULT_OK are read. pay_result then opens a
        // screen for success or fail, shows a short toast for cancel, invalid or unknown, and does
        // nothing for any other value.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                //判断支付结果
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                if (result.equals("success")) {
                    Intent intent = new Intent(MerchantOrderActivity.this, MerchantSuccessActivity.class);
                    startActivity(intent);
                } else if (result.equals("fail")) {
                    Intent intent = new Intent(MerchantOrderActivity.this, DefeatedActivity.class);
                    startActivity(intent);
                } else if (result.equals("cancel")) {
                    Toast.makeText(MerchantOrderActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    Toast.makeText(MerchantOrderActivity.this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result.equals("unknown")) {
                    Toast.makeText(MerchantOrderActivity.this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the back image: the dialog is closed and the screen
        // finishes.
        promptDialog.dismissImmediately();
        finish();
    }


}
