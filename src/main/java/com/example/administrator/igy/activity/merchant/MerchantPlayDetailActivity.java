/*
 * Lets the user enter an amount to pay the merchant whose id arrives in the "result" extra,
 * creates an order for it on the server and then opens MerchantCodeOrderActivity with the returned
 * order. onCreate reads the extras, initView wires the amount field, and initData fetches the
 * merchant's name, discount and store_type, which the later score and order requests send along.
 * The amount watcher keeps money in step with the field, clears input that starts with '.', is
 * below 1 or reaches 1000000, and otherwise asks the server for the score shown in tvLoveNum.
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
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPlayDetailActivity extends BaseActivity1 {

    private ImageView back;

    private EditText etMoney;//待输入金额

    private TextView tvLoveNum;

    private TextView tvNext;

    private TextView tvStoreName;

    private PromptDialog promptDialog;

    private String result = "";//扫码二维码获得的商户id

    private String name;//商户名

    /**
     * Only the value "order" makes onCreate read site_order_id from the "id" extra.
     */
    private String type;//判断是否有订单id

    /**
     * Stays empty unless type is "order", and is sent to the order request either way.
     */
    private String site_order_id="";

    private String uid;//本人id

    /**
     * Stays 0 until the merchant details reply sets it; both the score request and the order
     * request send whatever value it holds at that moment.
     */
    private int discount;

    /**
     * Follows the amount field's text through afterTextChanged and is reset to empty whenever
     * input is rejected; the next button parses it as a double.
     */
    private String money;//消费

    /**
     * Set to the latest created screen so it can be reached from outside the class.
     */
    public static Activity instance;

    /**
     * Null until the merchant details reply arrives; it is then sent with the order and passed on
     * to the next screen.
     */
    private String store_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_play_detail);

        //接收扫码的商户member_id
        Intent intent = getIntent();
        promptDialog = new PromptDialog(this);
        result = intent.getStringExtra("result");
        type = intent.getStringExtra("type");
        if(type.equals("order")){
            site_order_id = intent.getStringExtra("id");
        }
        uid = CommonMethod.getUid(this);
        // Overwritten on each onCreate, so it always refers to the most recently created screen.
        instance = this;

        //初始化控件
        initView();

        // Runs after initView because its reply writes the merchant name into tvStoreName.
        initData();

        tvNext.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // An empty field is rejected before any parsing, so money is never parsed while
                // blank here.
                if(etMoney.getText().toString().equals("")){
                    Toast.makeText(MerchantPlayDetailActivity.this,"请输入消费金额",Toast.LENGTH_SHORT).show();
                }else if(result.equals(uid)) {
                    promptDialog.showError("自己不能给自己店铺下单");
                }else {
                    promptDialog.showLoading("");
                    // Debug output of the amount at each conversion step; none of these values is
                    // sent.
                    Log.i("onClick: ",money);
                    Log.i("onClick: ",""+Double.parseDouble(money));
                    Log.i("onClick: ",""+(int)Double.parseDouble(money));//取整
                    // The cast binds before the multiplication, so this logs the whole part times
                    // 100: "12.5" logs 1200, not 1250.
                    Log.i("onClick: ",""+(int)(Double.parseDouble(money))*100);//取整
                    // The amount is sent in hundredths, rounded to the nearest one so that a
                    // product just below it in floating point is not cut: "1.13" is sent as 113.
                    OkGo.<String>post(URL.SANORDERINFO_URL)
                            .params("member_id",uid)
                            .params("store_type",store_type)//店铺类型
                            .params("target_member_id",result)//店铺member_id
                            .params("site_order_id",site_order_id)
                            .params("amount",Math.round(Double.parseDouble(money)*100))
                            .params("discount",discount+"")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    Log.i("onSuccess: ",json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // Only event "200" counts as success; any other event
                                        // shows the server's message and stays on this screen.
                                        if(jsonObject.getString("event").equals("200")){
                                            Intent intent = new Intent(MerchantPlayDetailActivity.this,MerchantCodeOrderActivity.class);
                                            intent.putExtra("name",name);
                                            intent.putExtra("discount",""+discount);
                                            intent.putExtra("store_type",store_type);
                                            intent.putExtra("money",money);//消费总额
                                            intent.putExtra("result",result);//商户id
                                            intent.putExtra("type",type);//是否有订单
                                            // Both order_num and order_id come from the data
                                            // object; if either key is missing, control jumps to
                                            // the catch below and the next screen is not started.
                                            intent.putExtra("order_num",jsonObject.getJSONObject("data").getString("order_num"));//订单批次号
                                            intent.putExtra("order_id",jsonObject.getJSONObject("data").getString("order_id"));//订单号
                                            startActivity(intent);
                                            // The loading dialog is dismissed only after the next
                                            // screen has been started.
                                            promptDialog.dismissImmediately();
                                        }else{
                                            promptDialog.showError(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null when the window has no decor view yet, so the
                // keyboard is hidden only when one exists.
                View v = getWindow().peekDecorView();//得到当前界面的装饰视图
                if(v!=null){
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
                // Also finishes any open TestScanActivity, so leaving here does not return to the
                // scanner.
                ActivityUtils.finishActivity(TestScanActivity.class);
                promptDialog.dismissImmediately();
            }
        });

    }

    /**
     * Posts the scanned merchant id and fills name, discount and store_type from the reply's data
     * object.
     */
    private void initData() {
        //获取商户名、折扣率、store_type
        Log.i("initData: ",result);
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MERCHANTPLAYDETAIL_URL)
                .params("member_id",result)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.getString("event").equals("200")){
                                promptDialog.showSuccess(jsonObject.getString("message"));
                                JSONObject data = jsonObject.getJSONObject("data");
                                name = data.getString("name");
                                tvStoreName.setText(name);
                                // Read as an int, so the reply's discount must be an integer
                                // value.
                                discount = data.getInt("discount");
                                store_type = data.getString("store_type");
                            }else{
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_merchant_play_detail_back);
        etMoney = (EditText) findViewById(R.id.et_merchant_play_detail_money);
        tvLoveNum = (TextView) findViewById(R.id.tv_merchant_play_detail_loveNum);//爱心值
        tvStoreName = (TextView) findViewById(R.id.tv_merchant_play_detail_storeName);
        tvNext = (TextView) findViewById(R.id.tv_merchant_play_next);

        // Validation happens after each edit; clearing the field inside this method triggers it
        // again with empty text, which shows "0" in tvLoveNum.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                money = editable+"";
                if(etMoney.getText().toString().equals("")){
                    tvLoveNum.setText("0");
                }else{
                    // A leading '.' is rejected here because parsing such text would not give a
                    // valid amount of at least 1.
                    char firstNum = money.charAt(0);
                    if(String.valueOf(firstNum).equals(".")){
                        promptDialog.showError("输入格式错误");
                        etMoney.setText("");
                        money = "";
                    }else{
                        Double value = Double.parseDouble(money);
                        // For example, "0.5" is cleared with an error, while "1" is accepted.
                        if(value<1){
                            etMoney.setText("");
                            money = "";
                            promptDialog.showError("输入消费金额不能小于1");
                        }else{
                            // Accepted amounts lie in [1, 1000000); for example, "999999.99"
                            // requests a score and "1000000" is cleared.
                            if(value<1000000){
                                // A score request is sent on every accepted edit, using the
                                // discount known at that moment.
                                OkGo.<String>post(URL.MERCHANTPLAYLOVE_URL)
                                        .params("amount_payable",money)
                                        .params("discount",discount)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                String json = response.body().toString();
                                                Log.i("onSuccess: ",json);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    // The score is shown as a double, so a reply of 12
                                                    // is displayed as "12.0".
                                                    tvLoveNum.setText(jsonObject.getDouble("score")+"");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }else{
                                etMoney.setText("");
                                money = "";
                                promptDialog.showError("单笔不得超过1000000");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Unlike the back image, this closes only this screen and leaves any TestScanActivity open.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
