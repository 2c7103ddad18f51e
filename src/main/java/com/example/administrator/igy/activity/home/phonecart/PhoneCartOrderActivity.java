/*
 * Confirms the order for one chosen phone number and creates it. onCreate reads goods_id, groupID
 * and type, shows type at once if present, then loads the order summary with goods_id and
 * group_id. That response overwrites the type text with card_type_name. The commit button checks
 * the recipient name, an 11-character phone and an address before initCreatOrder posts them with
 * the member id and both ids. A 200 reply opens PhonePlayActivity with the order data, and this
 * screen is not finished, so backing out of payment returns here.
 */
package com.example.administrator.igy.activity.home.phonecart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 电话卡订单: the order for the number chosen in SelectPhoneNumActivity (goods_id = the number's id,
 * groupID = the card's id, type = the operator's name). Creating the order opens PhonePlayActivity.
 */
public class PhoneCartOrderActivity extends BaseActivity1 {

    /**
     * Id of the chosen number, sent as goods_id in both the summary and the create request.
     */
    private String goods_id;
    /**
     * Card id, sent as group_id in both requests.
     */
    private String groupID;
    private String type;
    /**
     * Member id from CommonMethod, sent as member_id only when the order is created.
     */
    private String uid;

    private ImageView back;
    private TextView tvNumber;
    private TextView tvType;
    private TextView tvCardName;
    private TextView tvStoreName;
    private TextView tvMoney;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private TextView tvCommit;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cart_order);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        groupID = intent.getStringExtra("groupID");
        type = intent.getStringExtra("type");
        initView();
        // type is only a fallback label shown before the summary arrives. A successful load
        // replaces it with the server's card_type_name.
        if (type != null) {
            tvType.setText(type);
        }
        // initView has already run, so the summary callback can write to the text views.
        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Trimming makes input made only of spaces count as empty, and it removes stray
                // spaces before the length check.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                if (name.equals("")) {
                    promptDialog.showError("收件人姓名不能为空");
                } else if (phone.length() != 11) {
                    promptDialog.showError("联系电话输入有误");
                } else if (address.equals("")) {
                    promptDialog.showError("详细地址不能为空");
                } else {
                    // Reached only when all three fields pass. The trimmed values are what gets
                    // submitted.
                    initCreatOrder(name, phone, address);
                }
            }
        });
    }

    /**
     * Fetches the display summary for this number and card. Nothing fetched here is sent later,
     * because creation reuses the ids from the intent.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PHONECARTORDERINFO_URL)
                .params("goods_id", goods_id)
                .params("group_id", groupID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Only event "200" fills the views. Otherwise the server's message
                            // replaces the loading prompt.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                tvNumber.setText(data.getString("phone_number"));
                                tvType.setText(data.getString("card_type_name"));
                                tvCardName.setText(data.getString("goods_name"));
                                tvStoreName.setText(data.getString("store_name"));
                                // The price is divided by 100 as a double, so 3000 shows as "¥
                                // 30.0" and 3050 as "¥ 30.5".
                                tvMoney.setText("¥ " + data.getDouble("present_price") / 100);
                            } else {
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
     * Posts the member id, both ids and the recipient fields, then hands the server's order
     * details to the payment screen.
     */
    private void initCreatOrder(String name, String phone, String address) {
        // Replaces any earlier prompt. Success dismisses it, and a non-200 or network error turns
        // it into an error.
        promptDialog.showLoading("正在提交");
        OkGo.<String>post(URL.PHONECARTORDERCREAT_URL)
                .params("member_id", uid)
                .params("goods_id", goods_id)
                .params("group_id", groupID)
                .params("name", name)
                .params("mobile", phone)
                .params("address", address)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // Every extra comes from this response's data object, not from
                                // local fields, so the payment screen sees what the server
                                // recorded.
                                Intent intent = new Intent(PhoneCartOrderActivity.this, PhonePlayActivity.class);
                                intent.putExtra("order_id", data.getString("order_id"));
                                intent.putExtra("order_num", data.getString("order_num"));
                                // The amount goes out under the key presentPrice. getString
                                // returns text even when the JSON value is numeric.
                                intent.putExtra("presentPrice", data.getString("amount"));
                                intent.putExtra("body", data.getString("body"));
                                startActivity(intent);
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure leaves the form filled in so the user can tap commit
                        // again.
                        promptDialog.showError("提交失败");
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_phone_cart_order_back);
        tvNumber = (TextView) findViewById(R.id.tv_phone_cart_order_number);
        tvType = (TextView) findViewById(R.id.tv_phone_cart_order_type);
        tvCardName = (TextView) findViewById(R.id.tv_phone_cart_order_card_name);
        tvStoreName = (TextView) findViewById(R.id.tv_phone_cart_order_store_name);
        tvMoney = (TextView) findViewById(R.id.tv_phone_cart_order_money);
        etName = (EditText) findViewById(R.id.et_phone_cart_order_name);
        etPhone = (EditText) findViewById(R.id.et_phone_cart_order_phone);
        etAddress = (EditText) findViewById(R.id.et_phone_cart_order_address);
        tvCommit = (TextView) findViewById(R.id.tv_phone_cart_order_commit);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
