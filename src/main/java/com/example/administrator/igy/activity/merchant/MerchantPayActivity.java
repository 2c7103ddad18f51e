/*
 * Lets a merchant record an in-store sale. It loads the merchant's account, date and default
 * discount, looks up the customer by phone as the number is typed, and recomputes the amount due
 * from the sale amount and the discount percentage. Three text watchers keep money, ratio,
 * targetMemberId and isTrue in step with the inputs, and the submit button checks those fields
 * rather than the views. A valid submission posts the order and passes the returned order number
 * and id, with the entered values, to MerchantOrderActivity. Every reply is JSON in which event
 * "200" means success and message carries the error text.
 */
package com.example.administrator.igy.activity.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPayActivity extends BaseActivity {

    private TextView tvPhone;
    private TextView tvTime;
    private ImageView back;
    private TextView tvRatio;
    private EditText etPhone;
    private TextView tvName;
    private EditText etMoney;
    private EditText etRatio;
    private TextView payment_amount;
    private TextView tvPayOrder;
    /**
     * Copy of etMoney's text, kept current by its watcher; empty means no amount, and the submit
     * check relies on that.
     */
    private String money="";
    /**
     * Copy of etRatio's text, read as a percentage; the loaded default discount fills it first.
     */
    private String ratio ="";
    private PromptDialog promptDialog;
    /**
     * Customer member id from the last successful phone lookup, or empty when the last lookup did
     * not match.
     */
    private String targetMemberId="";
    /**
     * Member that every request acts for: the stored uid, unless the launching intent gives a
     * non-empty member_id.
     */
    private String uid;
    private String memberId;
    /**
     * Holds the most recently created instance; initView assigns it.
     */
    public static Activity instance;
    /**
     * Set false when the last phone lookup returned a non-200 event; a successful order reply then
     * shows an error instead of opening the order screen.
     */
    private boolean isTrue=true;
    /**
     * Both come from initData's reply, so they stay unset until it arrives; store_name goes to the
     * order screen and storeType goes with the order.
     */
    private String store_name;
    private String storeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_pay);
        promptDialog=new PromptDialog(this);
        uid= CommonMethod.getUid(this);
        memberId = getIntent().getStringExtra("member_id");
        // A non-empty member_id extra replaces the stored uid.
        if(!memberId.equals("")){
            uid= memberId;
        }
        // initView binds the views and registers the watchers before initData starts the request
        // whose reply writes into them.
        initView();
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden through the decor view's window token; peekDecorView
                // returns null while no decor view exists, hence the check.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                promptDialog.dismissImmediately();
            }
        });
    }

    private void initData1() {
        Map<String, String> par = new HashMap<>();
        List<Map<String,String>> par1 =new ArrayList<>();
        par.put("taget_member_id1","123");
        par.put("amount1","100");
        par1.add(par);
        par.clear();
        par.put("taget_member_id2","123");
        par.put("amount1","100");
        par1.add(par);
        JSONArray jsonArray = new JSONArray(par1);
        Log.i("initData1: ",jsonArray.toString());
        OkGo.<String>post("http://10.10.2.229/shop/order/api/1.0/create/store/order")
                .params("member_id",uid)
                .params("store_type",storeType)
                .params("data",jsonArray.toString())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
            }
        });
    }

    /**
     * Shows a loading dialog and posts uid to fetch the merchant's account, date, discount, store
     * name and store type.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        Log.i("initData: ",uid);
        OkGo.<String>post(URL.MERCHANTPAY_URL)
                .params("member_id",uid)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any other event shows the server's message and leaves the fields unchanged.
                    if(jsonObject.getString("event").equals("200")){
                        promptDialog.showSuccess("加载成功");
                        JSONObject data=jsonObject.getJSONObject("data");
                        String source_account=data.getString("source_account");
                        String source_date=data.getString("source_date");
                        int source_discount=data.getInt("source_discount");
                        store_name=data.getString("store_name");
                        storeType=data.getString("store_type");
                        tvPhone.setText(source_account);
                        tvTime.setText(source_date);
                        // Writing the discount into etRatio fires its watcher, which sets ratio
                        // and recomputes payment_amount, so the default acts as if typed.
                        etRatio.setText(source_discount+"");
                    }else {
                        promptDialog.showError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        instance=this;
        tvPhone = (TextView) findViewById(R.id.tv_merchant_pay_phone);
        tvTime = (TextView) findViewById(R.id.tv_merchant_pay_time);
        back = (ImageView) findViewById(R.id.tv_merchant_pay_back);
        tvRatio = (TextView) findViewById(R.id.tv_merchant_pay_ratio);
        etPhone = (EditText) findViewById(R.id.et_merchant_pay_phone);
        tvName = (TextView) findViewById(R.id.tv_merchant_pay_name);
        etMoney = (EditText) findViewById(R.id.et_merchant_pay_money);
        etRatio = (EditText) findViewById(R.id.et_merchant_pay_ratio);
        payment_amount = (TextView) findViewById(R.id.tv_merchant_pay_money);
        tvPayOrder = (TextView) findViewById(R.id.tv_merchant_pay_order);
        tvPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.showLoading("正在加载");
                // The checks run in this order, and each one shows an error and returns before
                // anything is sent; the self-purchase check comes first.
                if(targetMemberId.equals(uid)){
                    promptDialog.showError("商家不可在自己店消费");
                    return;
                }
                // The phone field must hold exactly 11 characters and a lookup must have matched a
                // member.
                if(targetMemberId.equals("") || etPhone.getText().toString().length()!=11){
                    promptDialog.showError("提交失败,请正确输入消费者手机号");
                    return;
                }
                if(money.equals("")){
                    promptDialog.showError("提交失败,没有输入消费金额");
                    return;
                }
                if(ratio.equals("")){
                    promptDialog.showError("提交失败,没有输入让利比");
                    return;
                }
                Log.i("onClick: ",storeType+"1");
                OkGo.<String>post(URL.SHOPORDERINFO_URL)
                        .params("member_id",uid)
                        .params("store_type", storeType)
                        .params("target_member_id",targetMemberId)
                        .params("amount",Math.round(Double.parseDouble(payment_amount.getText().toString())*100))
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.getString("event").equals("200")){
                                // isTrue reflects the latest lookup, so a match that was later
                                // replaced by a failed lookup blocks the order screen.
                                if(!isTrue){
                                    promptDialog.showError("用户数据异常");
                                }else {
                                    Intent intent=new Intent(MerchantPayActivity.this,MerchantOrderActivity.class);
                                    intent.putExtra("targetMemberId",targetMemberId);
                                    intent.putExtra("money",money);
                                    intent.putExtra("ratio",ratio);
                                    // The order number and id come from the reply's data object;
                                    // if either is missing, the JSONException is caught and
                                    // nothing opens.
                                    intent.putExtra("order_num",jsonObject.getJSONObject("data").getString("order_num"));
                                    intent.putExtra("payment_amount",payment_amount.getText().toString());
                                    intent.putExtra("store_name",store_name);
                                    intent.putExtra("order_id",jsonObject.getJSONObject("data").getString("order_id"));
                                    startActivity(intent);
                                    promptDialog.dismissImmediately();
                                }

                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
            }
        });
        // Recomputes the amount due whenever the percentage changes.
        etRatio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ratio=s+"";
                // A leading dot is rejected. Clearing the field fires this watcher again with
                // empty text, which resets the amount due.
                if(ratio.startsWith(".")){
                    etRatio.setText("");
                    promptDialog.showError("输入格式错误");
                    return;
                }
                // With no amount entered, the amount due shows 0.00.
                if(!money.equals("")){
                    Double money1=Double.parseDouble(money);
                    if(ratio.equals("")){
                        promptDialog.showError("请输入让利比");
                        payment_amount.setText("0.00");
                    }else {
                        Double ratio1 =Double.parseDouble(ratio);
                        // This result is not formatted: 200 at 5 shows "10.0", unlike the money
                        // watcher's "10.00".
                        payment_amount.setText(money1*ratio1/100+"");
                    }
                }else {
                    payment_amount.setText("0.00");
                }
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                money=s+"";
                if(!money.equals("")){
                    // Only the first character is checked for a dot; the parse below still runs on
                    // every non-empty text.
                    String substring1 = money.substring(0, 1);
                    if(substring1.equals(".")){
                        promptDialog.showError("输入格式错误");
                        // setText("") fires this watcher again with empty text, which shows 0.00;
                        // money is then cleared explicitly after that nested call returns.
                        etMoney.setText("");
                        money="";
                        return;
                    }
                    Double money1=Double.parseDouble(money);
                    // Amounts below 1 are cleared, so typing "0.5" fails as soon as "0" is
                    // entered.
                    if(money1<1){
                        promptDialog.showError("输入金额不能小于1");
                        etMoney.setText("");
                        money="";
                        return;
                    }
                    // Without a percentage the amount due is not updated, and the upper limit
                    // below is not checked.
                    if(ratio.equals("")){
                        promptDialog.showError("请输入让利比");
                    }else {
                        // 1e6 and above are cleared, so the largest accepted amount is just under
                        // 1000000.
                        if(money1>=1e6){
                            promptDialog.showError("单笔不得超过1000000");
                            etMoney.setText("");
                            money="";
                        }else {
                            //注意这里需要格式化金额
                            DecimalFormat df=new DecimalFormat("0.00");
                            Double ratio1 =Double.parseDouble(ratio);
                            // Two decimals with DecimalFormat's default rounding: 123.45 at 3
                            // gives 3.7035, shown as "3.70".
                            payment_amount.setText(df.format(money1*ratio1/100)+"");
                        }
                    }
                }else {
                    payment_amount.setText("0.00");
                }
            }
        });
        // Every edit of the phone number sends a lookup, whatever its length.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only changes the label; the lookup is still sent.
                if(s.toString().equals("")){
                    tvName.setText("消费者名称不可修改");
                }
                OkGo.<String>post(URL.MERCHANTPHONE_URL)
                        .params("account",s.toString())
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.getString("event").equals("200")){
                                JSONObject data=jsonObject.getJSONObject("data");
                                // A match stores the customer id and marks the data valid for
                                // submission.
                                targetMemberId=data.getString("id");
                                isTrue=true;
                                // An empty name still counts as a match; only the label differs.
                                if(data.getString("name").equals("")){
                                    tvName.setText("用户暂未实名(不影响付款)");
                                }else {
                                    tvName.setText(data.getString("name"));
                                }
                            } else {
                                // A failed lookup clears the customer, so submit then fails the
                                // empty-id check.
                                isTrue=false;
                                targetMemberId="";
                                tvName.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the dialog is dismissed and the activity finished
        // directly.
        promptDialog.dismissImmediately();
        finish();
    }
}
