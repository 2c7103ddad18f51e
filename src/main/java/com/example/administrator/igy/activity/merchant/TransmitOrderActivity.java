/*
 * Runs checkout for a fixed 365.00 order, paid either from the account balance with a password or
 * through Alipay or UnionPay via Pingpp. On start it fetches the balance into total_cash, and the
 * balance row only toggles the password panel when that balance covers the price. Every payment
 * route ends in initPlay, which posts the chosen channel to the payment server and then either
 * hands a charge to Pingpp or opens the success or failure screen directly. Pingpp's outcome comes
 * back through onActivityResult. The channel field is shared state that each route sets just
 * before it calls initPlay.
 */
package com.example.administrator.igy.activity.merchant;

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

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.play.DefeatedActivity;
import com.example.administrator.igy.activity.play.TransmitSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pingplusplus.android.Pingpp;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TransmitOrderActivity extends BaseActivity{
    private ImageView back;
    private TextView tvTitle;
    /**
     * Static reference to the current screen, set in initView; it keeps pointing at this activity
     * after it finishes until another instance overwrites it.
     */
    public static Activity instance;
    private TextView tvName,tvMoney,tvConfirm,tvBalance;
    private LinearLayout llBalance,llElse;
    private RelativeLayout rlWinxin,rlZhifubao,rlYinlian,rlDaE,rlBalance;
    private EditText etPaswd;
    private ImageView imgWXCheck,imgZFBCheck,imgYLCheck;
    /**
     * total_cash starts at "0", so the balance row reports an error until initBalanceData's reply
     * stores the real value.
     */
    private String uid,total_cash="0";
    private PromptDialog promptDialog;
    /**
     * Read by initPlay at request time, so each payment route must set it immediately before
     * calling initPlay.
     */
    private String channel="";
    /**
     * True while the balance-password panel is showing and false while the other-methods panel is
     * showing.
     */
    private boolean isBalance=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        uid= CommonMethod.getUid(this);
        promptDialog=new PromptDialog(this);
        initView();
        // Must run after initView because its reply writes into tvBalance; the request is
        // asynchronous, so the balance row may be tapped before the reply arrives.
        initBalanceData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlBalance.setOnClickListener(new View.OnClickListener() {//余额
            @Override
            public void onClick(View v) {

                // The price is fixed here, in tvMoney's text and as 36500 in initPlay, so changing
                // it means changing all three.
                double money = Double.parseDouble("365.00");
                double totalCash = Double.parseDouble(total_cash);
                // Example: with cash 200.00, 365.00 > 200.00 shows the error; with cash 400.00 the
                // check passes and the panels swap.
                if (money > totalCash){
                    promptDialog.showError("\u62b1\u6b49\uff0c\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
                }
                else {
                    // Each tap flips the panels, so a second tap brings the other payment methods
                    // back.
                    if (isBalance){
                        isBalance=false;
                        llBalance.setVisibility(View.GONE);
                        llElse.setVisibility(View.VISIBLE);
                    }
                    else{
                        isBalance=true;
                        llElse.setVisibility(View.GONE);
                        llBalance.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        rlZhifubao.setOnClickListener(new View.OnClickListener() {//支付宝
            @Override
            public void onClick(View v) {
                // The channel is assigned before initPlay because the request reads this field
                // when it is built.
                channel="alipay";
                initPlay();
            }
        });

        rlYinlian.setOnClickListener(new View.OnClickListener() {//银联
            @Override
            public void onClick(View v) {
                channel="upacp";
                initPlay();
            }
        });

        rlDaE.setOnClickListener(new View.OnClickListener() {//大e
            @Override
            public void onClick(View v) {
                // This row only shows an error prompt and never starts a payment.
                promptDialog.showError("\u62b1\u6b49\uff0c\u6682\u65f6\u672a\u5f00\u53d1\u6b64\u529f\u80fd");
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认支付
                if (etPaswd.getText().toString().equals("")){
                    promptDialog.showError("\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
                }
                else {
                    initPassWord();
                }
            }
        });
    }

    private void initBalanceData() {
        // Posts the member id; on a parsable reply, data.cash is stored both as the string used
        // for the balance comparison and as the displayed balance.
        OkGo.<String>post(URL.BALANCE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                Log.i("onSuccess: ",result);

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    total_cash = jsonObject.getJSONObject("data").getString("cash");
                    tvBalance.setText(jsonObject.getJSONObject("data").getString("cash"));

                } catch (JSONException e) {
                    // On a parse failure the exception is only printed, and total_cash keeps its
                    // previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPassWord() {
        // Sends the typed password to the server; an event of "200" continues to initPlay on the
        // balance channel, and any other event shows the server's message.
        OkGo.<String>post(URL.PASSWORD_URL)
                .params("member_id", uid)
                .params("password", etPaswd.getText().toString())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                Log.i("onSuccess: ",result);

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("event").equals("200")){
                        // Balance payments reuse the same initPlay request, with the channel set
                        // to bnce.
                        channel="bnce";
                        initPlay();
                    }
                    else {
                        promptDialog.showError(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // Assigned first so the static handle is set as soon as the views are looked up.
        instance=TransmitOrderActivity.this;
        back=(ImageView)findViewById(R.id.img_play_back);
        tvMoney=(TextView)findViewById(R.id.tv_merchant_order_money);
        tvBalance=(TextView)findViewById(R.id.tv_play_balance);
        rlBalance=(RelativeLayout)findViewById(R.id.rl_play_yu_e);
        llBalance=(LinearLayout)findViewById(R.id.ll_play_yu_e);
        etPaswd=(EditText)findViewById(R.id.et_play_password);
        tvConfirm=(TextView)findViewById(R.id.tv_play_confirm);

        llElse=(LinearLayout)findViewById(R.id.ll_play_else);
        rlZhifubao=(RelativeLayout)findViewById(R.id.rl_play_zhifubao);
        rlYinlian=(RelativeLayout)findViewById(R.id.rl_play_yinlian);
        rlDaE=(RelativeLayout)findViewById(R.id.rl_play_da_e);

        // The displayed price is literal text, not formatted from a number.
        tvMoney.setText("365.00");
    }

    private void initPlay(){


        // The amount is in the smallest currency unit, so 365.00 is sent as 36500 (365.00 × 100);
        // the shown price and this value must stay in step.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type","TRANSMIT_LOVE")
                .params("member_id",uid)
                .params("amount","36500")
                .params("channel",channel)
                .params("subject","\u7231\u516c\u76ca\u5546\u57ce")
                .params("body","[\u7231\u516c\u76ca\u5546\u57ce] \u52a0\u5165\u7231\u5fc3\u4f20\u9012\u5927\u4f7f")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                Log.i("onSuccess: ",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("event").equals("200")){
                        String message = jsonObject.getString("message");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // data.object selects the outcome. A charge object is passed whole, as
                        // JSON, to Pingpp.createPayment, and its result returns through
                        // onActivityResult. balanceOk and balanceFail open the result screens
                        // directly. Any other value does nothing.
                        if(data.getString("object").equals("charge")){
                            Pingpp.createPayment(TransmitOrderActivity.this,data.toString());
                        }
                        else if (data.getString("object").equals("balanceOk")){
                            //跳转支付成功
                            Intent intent1=new Intent(TransmitOrderActivity.this, TransmitSuccessActivity.class);
                            startActivity(intent1);
                        }
                        else if (data.getString("object").equals("balanceFail")){//支付失败
                            Intent intent1=new Intent(TransmitOrderActivity.this, DefeatedActivity.class);
                            startActivity(intent1);
                        }
                    }
                    else {
                        // A non-200 event shows the server's message as a toast and leaves the
                        // screen open for another attempt.
                        Toast.makeText(TransmitOrderActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only Pingpp's request code with RESULT_OK is handled. pay_result then opens the success or
     * failure screen, or shows a toast for cancel, invalid or unknown. Any other pay_result string
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //支付页面返回处理

        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String error_msg = data.getExtras().getString("error_msg");
                String extra_msg = data.getExtras().getString("extra_msg");
                String result1 = data.getExtras().getString("pay_result");
                if (result1.equals("success")){
                    //支付成功
                    Intent intent =new Intent(this, TransmitSuccessActivity.class);
                    startActivity(intent);
                }
                else if (result1.equals("fail")){
                    Intent intent =new Intent(this, DefeatedActivity.class);
                    startActivity(intent);
                }
                else if (result1.equals("cancel")){
                    //支付取消
                    Toast.makeText(this,"\u53d6\u6d88\u652f\u4ed8",Toast.LENGTH_SHORT).show();
                }
                else if (result1.equals("invalid")){

                    //支付插件未安装
                    Toast.makeText(this,"\u652f\u4ed8\u63d2\u4ef6\u672a\u5b89\u88c5",Toast.LENGTH_SHORT).show();
                }
                else if (result1.equals("unknown")){
                    //app进程异常
                    Toast.makeText(this,"app\u8fdb\u7a0b\u5f02\u5e38",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt is dismissed immediately before finish so that no dialog outlives the window.
        promptDialog.dismissImmediately();
        finish();
    }
}
