/*
 * Confirms a group-buy combo order and submits it for payment. onCreate reads group_id and starts
 * two independent requests. initCombo fills the combo name, goods × quantity and price.
 * initAddress looks up the member's default address and records its id. Commit is refused while
 * address_id is still empty. Otherwise initCommit posts the member, group and address ids and
 * forwards the server's order data, along with the two local ids, to ComboPlayActivity.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 功能描述：拼团套餐确认订单，提交后去ComboPlayActivity支付。
 * extras: group_id
 */
public class ComboOrderActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvAddress, tvName, tvInfo, tvPrice, tvTotal, tvCommit;
    private PromptDialog promptDialog;
    private String uid;
    /**
     * Combo id from the intent. It keys the info request, is sent again on commit and is forwarded
     * to payment.
     */
    private String group_id;
    /**
     * Starts empty and is filled only when the default address lookup returns data. Commit treats
     * the empty value as "no address yet".
     */
    private String address_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_order);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        group_id = getIntent().getStringExtra("group_id");
        initView();
        // The two requests run in parallel and may finish in either order. Only initCombo shows a
        // loading prompt, so the address text can appear while loading is still shown.
        initCombo();
        initAddress();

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
                // This also blocks commit while the address lookup is still in flight or after it
                // failed, since address_id stays empty then.
                if (address_id.equals("")) {
                    promptDialog.showError("您还没选择默认地址");
                } else {
                    initCommit();
                }
            }
        });
    }

    /**
     * 套餐信息
     */
    private void initCombo() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERCOMBOINFO_URL)
                .params("group_id", group_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                tvName.setText(data.getString("group_name"));
                                // For example, goods "Water" with number 5 shows as "Water × 5".
                                tvInfo.setText(data.getString("goods_name") + " × " + data.getInt("number"));
                                // The int price is divided by 100.0 to force a decimal: 1990 shows
                                // as "¥ 19.9" and 2000 as "¥ 20.0". Price and total use the same
                                // value because the order holds one combo.
                                tvPrice.setText("¥ " + data.getInt("group_price") / 100.0);
                                tvTotal.setText("¥ " + data.getInt("group_price") / 100.0);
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
        // No loading prompt is shown for this lookup. A network failure leaves address_id empty,
        // which keeps commit blocked.
        OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // A 200 event with a null data field means the member has no default
                            // address, which is treated like a failed lookup.
                            if (j1.getString("event").equals("200") && !j1.isNull("data")) {
                                // data is read twice here, once for the id kept for commit and
                                // once for the text shown.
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
        // The loading prompt is dismissed only on a 200 reply. Other outcomes turn it into an
        // error.
        promptDialog.showLoading("正在提交");
        OkGo.<String>post(URL.WATERCOMBOCREATE_URL)
                .params("member_id", uid)
                .params("group_id", group_id)
                .params("address_id", address_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // This activity is not finished here, so backing out of payment
                                // returns to this confirmation.
                                Intent intent = new Intent(ComboOrderActivity.this, ComboPlayActivity.class);
                                // The local address and group ids go along with the server's store
                                // id, amount, order number, order id and body.
                                intent.putExtra("address_id", address_id);
                                intent.putExtra("group_id", group_id);
                                intent.putExtra("store_id", data.getString("store_id"));
                                intent.putExtra("amount", data.getString("amount"));
                                intent.putExtra("order_num", data.getString("order_num"));
                                intent.putExtra("order_id", data.getString("order_id"));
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
                        // Network errors on commit keep address_id and group_id, so tapping commit
                        // again resends the same order request.
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    private void initView() {
        back = findViewById(R.id.img_combo_order_back);
        tvAddress = findViewById(R.id.tv_combo_order_address);
        tvName = findViewById(R.id.tv_combo_order_name);
        tvInfo = findViewById(R.id.tv_combo_order_info);
        tvPrice = findViewById(R.id.tv_combo_order_price);
        tvTotal = findViewById(R.id.tv_combo_order_total);
        tvCommit = findViewById(R.id.tv_combo_order_commit);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
