/*
 * Confirms an order for one water goods item and hands it to payment. onCreate reads goods_id and
 * business_type, then starts two independent requests: initGoods fills the name and the per-unit
 * price, and initAddress fills the default address id. The user sets a quantity of at least 1, and
 * showTotal redraws the count and price × quantity. Commit is refused while address_id is still
 * empty. Otherwise initCommit creates the order on the server and forwards the returned order
 * fields, plus the local inputs, to WaterPlayActivity. price and address_id are shared state
 * written only by those callbacks.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.os.Bundle;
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
 * 功能描述：确认订单（桶装水、支装水或押桶），提交后去WaterPlayActivity支付。
 * extras: goods_id, business_type (COM_PAY_WATER / COM_PAY_BARREL)
 */
public class WaterOrderActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvAddress, tvName, tvSpec, tvPrice, tvSubtract, tvNum, tvAdd, tvTotal, tvCommit;
    private EditText etRemark;
    private PromptDialog promptDialog;
    private String uid;
    private String goods_id;
    private String business_type;
    /**
     * The empty string means no default address is known yet. The commit button tests for exactly
     * this value.
     */
    private String address_id = "";
    /**
     * Unit price in cents from the goods request. It stays 0 until that request succeeds, so any
     * earlier total shows "¥ 0.0".
     */
    private int price = 0;
    /**
     * Starts at 1. Subtract never takes it below 1, and add has no upper limit here.
     */
    private int quantity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_order);
        promptDialog = new PromptDialog(this);
        // The user id is sent as member_id in both the address request and the order request.
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        business_type = intent.getStringExtra("business_type");
        initView();
        // The two requests run at the same time and may finish in either order. Only initGoods
        // shows the loading dialog.
        initGoods();
        initAddress();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps at quantity 1 are ignored, so the total is never redrawn for 0.
                if (quantity > 1) {
                    quantity--;
                    showTotal();
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                showTotal();
            }
        });
        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // This check covers the cases where no default address was returned or the address
                // request has not succeeded, because address_id changes only on success.
                if (address_id.equals("")) {
                    promptDialog.showError("您还没选择默认地址");
                } else {
                    initCommit();
                }
            }
        });
    }

    /**
     * 商品信息
     */
    private void initGoods() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERGOODSINFO_URL)
                .params("goods_id", goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // price is stored before showTotal runs, so the total reflects the
                                // loaded price and whatever quantity was already chosen.
                                price = data.getInt("present_price");
                                tvName.setText(data.getString("goods_name"));
                                tvSpec.setText(data.getString("goods_spec") + "/" + data.getString("goods_company"));
                                tvPrice.setText("¥ " + price / 100.0);
                                showTotal();
                            } else {
                                promptDialog.showError(j1.getString("message"));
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

    /**
     * 默认收货地址
     */
    private void initAddress() {
        OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Success needs both event "200" and a non-null data. Otherwise
                            // address_id stays empty, which keeps commit blocked, and the label
                            // shows the prompt.
                            if (j1.getString("event").equals("200") && !j1.isNull("data")) {
                                address_id = j1.getJSONObject("data").getString("id");
                                tvAddress.setText(j1.getJSONObject("data").getString("address"));
                            } else {
                                tvAddress.setText("您还没选择默认地址");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 提交订单
     */
    private void initCommit() {
        promptDialog.showLoading("正在提交");
        // The remark is read from the input at submit time and sent under the key resever, as the
        // server expects.
        OkGo.<String>post(URL.WATERORDERCREATE_URL)
                .params("member_id", uid)
                .params("goods_id", goods_id)
                .params("address_id", address_id)
                .params("quantity", quantity)
                .params("resever", etRemark.getText().toString())
                .params("business_type", business_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // The amount, order number and order id come from the server's
                                // reply, not from the local total. The quantity is passed on as a
                                // string.
                                Intent intent = new Intent(WaterOrderActivity.this, WaterPlayActivity.class);
                                intent.putExtra("business_type", business_type);
                                intent.putExtra("company_id", data.getString("company_id"));
                                intent.putExtra("address_id", address_id);
                                intent.putExtra("goods_id", goods_id);
                                intent.putExtra("amount", data.getString("amount"));
                                intent.putExtra("quantity", "" + quantity);
                                intent.putExtra("resever", etRemark.getText().toString());
                                intent.putExtra("sort", data.getString("sort"));
                                intent.putExtra("subject", data.getString("subject"));
                                intent.putExtra("order_num", data.getString("order_num"));
                                intent.putExtra("order_id", data.getString("order_id"));
                                intent.putExtra("body", data.getString("body"));
                                intent.putExtra("buy_type", data.getString("buy_type"));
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
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * Cents are multiplied before dividing. For example, price 1250 and quantity 3 give 3750 /
     * 100.0 = "¥ 37.5".
     */
    private void showTotal() {
        tvNum.setText(quantity + "");
        tvTotal.setText("¥ " + price * quantity / 100.0);
    }

    private void initView() {
        back = findViewById(R.id.img_water_order_back);
        tvAddress = findViewById(R.id.tv_water_order_address);
        tvName = findViewById(R.id.tv_water_order_name);
        tvSpec = findViewById(R.id.tv_water_order_spec);
        tvPrice = findViewById(R.id.tv_water_order_price);
        tvSubtract = findViewById(R.id.tv_water_order_subtract);
        tvNum = findViewById(R.id.tv_water_order_num);
        tvAdd = findViewById(R.id.tv_water_order_add);
        etRemark = findViewById(R.id.et_water_order_remark);
        tvTotal = findViewById(R.id.tv_water_order_total);
        tvCommit = findViewById(R.id.tv_water_order_commit);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
