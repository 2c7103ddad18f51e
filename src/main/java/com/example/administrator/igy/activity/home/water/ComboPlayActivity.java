/*
 * Pays for a group-buy water order whose details arrive as intent extras, with the amount given in
 * cents. On create it shows the amount in yuan and fetches the member's cash balance in the
 * background into total_cash. Balance payment toggles a password panel, verifies the password,
 * then runs the order check and the payment request with channel "bnce". Alipay runs the same
 * check and request with channel "alipay", and a Ping++ charge it returns is reported back through
 * onActivityResult. The UnionPay row runs the same order check and then opens a web payment page.
 */
package com.example.administrator.igy.activity.home.water;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.example.administrator.igy.activity.play.ComboSuccessActivity;
import com.example.administrator.igy.activity.play.DefeatedActivity;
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
 * 功能描述：拼团支付
 */
public class ComboPlayActivity extends BaseActivity1 {

    /**
     * Shared by every request path for loading and error prompts; the success paths and
     * onBackPressed dismiss it.
     */
    private PromptDialog promptDialog;
    private String uid;
    private ImageView back;
    private String address_id="";
    private String store_id="";
    private String amount="";
    private String group_id="";
    private String body="";
    private String order_num;
    private String order_id;
    /**
     * Kept as the server's string and parsed only when the balance row is tapped, so the latest
     * response value is used.
     */
    private String total_cash = "0";
    private TextView tvMoney;
    private TextView tvBalance;
    private RelativeLayout rlBalance;
    private LinearLayout llBalance;
    private EditText etPaswd;
    private TextView tvConfirm;
    private LinearLayout llElse;
    private RelativeLayout rlZhifubao;
    /**
     * True while the balance password panel is shown instead of the other channels; it only flips
     * when the balance covers the amount.
     */
    private boolean isBalance=false;
    /**
     * Set just before initCheck and read later by initThirdCommit once the asynchronous check
     * succeeds, so it must be assigned first.
     */
    private String channel;
    private RelativeLayout rlYinlian;
    private RelativeLayout rlDaE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        promptDialog=new PromptDialog(this);
        uid= CommonMethod.getUid(this);
        //获取意图
        Intent intent=this.getIntent();
        // amount must be a numeric string of cents, because it is parsed right away for the price
        // label and again on every balance tap.
        address_id=intent.getStringExtra("address_id");
        group_id=intent.getStringExtra("group_id");
        amount=intent.getStringExtra("amount");
        store_id=intent.getStringExtra("store_id");
        order_num=intent.getStringExtra("order_num");
        order_id=intent.getStringExtra("order_id");
        body=intent.getStringExtra("body");
        initView();
        // The balance request runs asynchronously; until its response arrives, total_cash stays
        // "0" and the balance label keeps its layout text.
        initBalanceData();

        // Division happens on a double, so "1250" shows "¥ 12.5" and "1200" shows "¥ 12.0".
        tvMoney.setText("¥ "+Double.parseDouble(amount)/100);
        rlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amount is in cents while total_cash is the balance string from the server,
                // compared here as yuan; 1250 cents becomes 12.5 before the comparison. total_cash
                // is "0" until the balance response arrives, so a tap before that (or after it
                // failed) gets the 余额不足 message.
                double total_priceI=Double.parseDouble(amount)/100;
                double total_cashI=Double.parseDouble(total_cash);
                if (total_priceI>total_cashI){
                    promptDialog.showError("抱歉，余额不足，请选择其他支付方式");
                }else {
                    // Tapping again switches back: showing the balance panel hides the other
                    // channels, and the reverse.
                    if (isBalance){
                        isBalance=false;
                        llBalance.setVisibility(View.GONE);
                        llElse.setVisibility(View.VISIBLE);
                    }else {
                        isBalance=true;
                        llElse.setVisibility(View.GONE);
                        llBalance.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        tvConfirm.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // An empty field is rejected locally; only a non-empty password is sent to the
                // server for checking.
                if (etPaswd.getText().toString().equals("")){
                    promptDialog.showError("请输入支付密码");
                }else{
                    initPassWord();

                }
            }
        });

        //支付宝
        rlZhifubao.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                promptDialog.showLoading("正在加载");
                // Alipay skips password verification and goes straight to the order check.
                channel="alipay";
                initCheck();
            }
        });

        //银联商务支付
        rlYinlian.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // This loading prompt is dismissed in the success branch or replaced by the server
                // message; channel is not used on this path.
                promptDialog.showLoading("正在加载");
                //在这里直接判断，跳进web
                OkGo.<String>post(URL.CHECKORDERINFO)
                        .params("order_id",order_id)
                        .params("order_num",order_num)
                        .params("business_type","COM_PAY_WATERGROUP")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json=response.body().toString();
                                try {
                                    JSONObject j1=new JSONObject(json);
                                    if(j1.getString("event").equals("200")){
                                        // The web page receives only the pay type and order
                                        // number; amount and body are not passed along.
                                        Intent intent=new Intent(ComboPlayActivity.this, PlayWebActivity.class);
                                        intent.putExtra("pay_type","COM_PAY_WATERGROUP");
                                        intent.putExtra("order_num",order_num);
                                        startActivity(intent);
                                        promptDialog.dismiss();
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

        //达E支付
        rlDaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option performs no request and only shows the not-available message.
                promptDialog.showError("抱歉，暂时未开发此功能");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts member_id and copies data.cash into both total_cash and the balance label. No onError
     * is overridden, so a failed request leaves total_cash at "0".
     */
    private void initBalanceData() {
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1=new JSONObject(json);
                            total_cash=j1.getJSONObject("data").getString("cash");
                            tvBalance.setText(j1.getJSONObject("data").getString("cash"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Server-side password check for balance payment: event "200" selects channel "bnce" and
     * continues to initCheck, and any other event shows the server's message. The loading prompt
     * shown here stays up through the later requests.
     */
    private void initPassWord(){
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PASSWORD_URL)
                .params("member_id",uid)
                .params("password",etPaswd.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1=new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                channel="bnce";
                                initCheck();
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
     * Order check shared by the balance and Alipay paths. It sends the same parameters as the
     * UnionPay handler and continues to initThirdCommit only when event is "200"; otherwise it
     * shows the server's message.
     */
    private void initCheck(){
        OkGo.<String>post(URL.CHECKORDERINFO)
                .params("order_id",order_id)
                .params("order_num",order_num)
                .params("business_type","COM_PAY_WATERGROUP")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        try {
                            JSONObject j1=new JSONObject(json);
                            if(j1.getString("event").equals("200")){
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

    //调取第三方支付
    private void initThirdCommit(){
        // Both callers have already shown a loading prompt, so this one only re-shows it when an
        // address is present.
        if(!address_id.isEmpty()) {
            promptDialog.showLoading("正在加载");
        }
        // amount is sent exactly as received, in cents, not converted to yuan as on screen.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type","COM_PAY_WATERGROUP")
                .params("amount",amount)
                .params("order_num",order_num)
                .params("order_id",order_id)
                .params("channel",channel)
                .params("subject","示例购物平台")
                .params("body",body)
                .params("member_id",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1=new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                String message=j1.getString("message");
                                JSONObject data=j1.getJSONObject("data");

                                // data.object selects the outcome: "charge" hands the whole data
                                // JSON to Ping++ as the charge, "balanceOk" and "balanceFail" open
                                // the success or failure screen, and any other value only closes
                                // the dialog.
                                if (data.getString("object").equals("charge")){
                                    // Ping++ opens its payment flow and reports back to
                                    // onActivityResult with REQUEST_CODE_PAYMENT.
                                    Pingpp.createPayment(ComboPlayActivity.this, data.toString());
                                }else if(data.getString("object").equals("balanceOk")){
                                    Intent intent = new Intent(ComboPlayActivity.this, ComboSuccessActivity.class);
                                    startActivity(intent);
                                }else if(data.getString("object").equals("balanceFail")){
                                    Intent intent = new Intent(ComboPlayActivity.this, DefeatedActivity.class);
                                    startActivity(intent);
                                }
                                // Runs after any object value, including the charge case, so the
                                // dialog does not stay over the payment flow.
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
                        super.onError(response);
                        // Only this request overrides onError, so network failures on the payment
                        // call show "加载失败".
                        promptDialog.showError("加载失败");
                    }
                });
    }
    /**
     * Only Ping++ results with RESULT_OK are handled; other request codes or result codes are
     * ignored, and this screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                String result = data.getExtras().getString("pay_result");
                // "success" and "fail" open the result screens, "cancel", "invalid" and "unknown"
                // only show a toast, and any other value does nothing.
                if (result.equals("success")){
                    Intent intent = new Intent(this, ComboSuccessActivity.class);
                    startActivity(intent);
                }else if (result.equals("fail")){
                    Intent intent = new Intent(this, DefeatedActivity.class);
                    startActivity(intent);
                }else if(result.equals("cancel")){
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                }else if(result.equals("invalid")){
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                }else if (result.equals("unknown")){
                    Toast.makeText(this, "app进程异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Must run before the listeners in onCreate are attached, because they are set on these
     * fields.
     */
    private void initView(){
        back= (ImageView) findViewById(R.id.img_play_back);
        tvMoney= (TextView) findViewById(R.id.tv_merchant_order_money);
        tvBalance= (TextView) findViewById(R.id.tv_play_balance);
        rlBalance= (RelativeLayout) findViewById(R.id.rl_play_yu_e);
        llBalance= (LinearLayout) findViewById(R.id.ll_play_yu_e);
        etPaswd= (EditText) findViewById(R.id.et_play_password);
        tvConfirm= (TextView) findViewById(R.id.tv_play_confirm);
        llElse= (LinearLayout) findViewById(R.id.ll_play_else);
        rlZhifubao= (RelativeLayout) findViewById(R.id.rl_play_zhifubao);
        rlYinlian= (RelativeLayout) findViewById(R.id.rl_play_yinlian);
        rlDaE= (RelativeLayout) findViewById(R.id.rl_play_da_e);
    }

    @Override
    public void onBackPressed() {
        // Closes the prompt without waiting for its animation before finishing, so a loading
        // prompt is not left showing when the screen closes.
        promptDialog.dismissImmediately();
        finish();
    }
}
