/*
 * Shows one phone card's details and passes the user on to number selection. onCreate reads the
 * province, city, store, card-type and card-id extras and binds the views. It then sends a single
 * POST keyed by id1, and the success callback fills the views and stores provinceName and
 * cityName. The select button forwards the caller's ids plus those two names to
 * SelectPhoneNumActivity, so it refuses to continue until a successful load has set cityName.
 */
package com.example.administrator.igy.activity.home.phonecart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话卡详情: one card (id1), with the province, city, store and operator its callers give; "选择号码" opens
 * SelectPhoneNumActivity for them.
 */
public class PhoneCartDetailActivity extends BaseActivity1 {

    /**
     * These four come from the incoming extras and are only forwarded to SelectPhoneNumActivity;
     * the detail request never sends them.
     */
    private String province_id;
    private String city_id;
    private String store_id;
    private String card_type;
    /**
     * Card id: sent as "id" in the detail request and forwarded under the key groupID.
     */
    private String id1;
    /**
     * Both names stay null until a 200 detail response sets them.
     */
    private String provinceName;
    private String cityName;

    private ImageView back;
    private ImageView img;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvType;
    private TextView tvAddress;
    private TextView tvStoreName;
    private TextView tvContent;
    private TextView tvSelect;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cart_detail);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        store_id = intent.getStringExtra("store_id");
        card_type = intent.getStringExtra("card_type");
        id1 = intent.getStringExtra("id1");
        // initView has to run before initData and before the listeners below, because the callback
        // and the listeners use the view fields it assigns.
        initView();
        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any loading or error prompt that is still showing before the activity
                // ends.
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvSelect.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // cityName is still null while the request is pending, or after it failed,
                // returned a non-200 event, or threw before city_name was read. In those cases the
                // user gets an error instead of a null name being passed on.
                if (cityName == null) {
                    promptDialog.showError("加载失败");
                    return;
                }
                Intent intent = new Intent(PhoneCartDetailActivity.this, SelectPhoneNumActivity.class);
                intent.putExtra("province_id", province_id);
                intent.putExtra("city_id", city_id);
                intent.putExtra("store_id", store_id);
                intent.putExtra("card_type", card_type);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("cityName", cityName);
                // The card id travels under the key groupID, not id1.
                intent.putExtra("groupID", id1);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // On a 200 event the loading prompt is cleared. A non-200 event or a network error
        // replaces it with an error prompt.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PHONECARTDETAIL_URL)
                .params("id", id1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Only the event string "200" counts as success. Any other value shows
                            // the server's message field.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // Both names are kept in fields for the select button and are also
                                // joined as province-city in tvAddress below.
                                provinceName = data.getString("province_name");
                                cityName = data.getString("city_name");
                                Glide.with(PhoneCartDetailActivity.this)
                                        .load("http://img.shop.example/card/" + data.getString("image_url"))
                                        .into(img);
                                tvName.setText(data.getString("name"));
                                // getDouble makes the division floating-point, so 2999 shows as "¥
                                // 29.99" and 5000 shows as "¥ 50.0".
                                tvMoney.setText("¥ " + data.getDouble("present_price") / 100);
                                tvType.setText(data.getString("card_type_name"));
                                tvAddress.setText(provinceName + "-" + cityName);
                                tvStoreName.setText(data.getString("store_name"));
                                tvContent.setText(data.getString("content"));
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure shows a generic load error, and cityName stays null,
                        // which keeps selection blocked.
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_phone_cart_detail_back);
        img = (ImageView) findViewById(R.id.img_phone_cart_detail);
        tvName = (TextView) findViewById(R.id.tv_phone_cart_detail_name);
        tvMoney = (TextView) findViewById(R.id.tv_phone_cart_detail_money);
        tvType = (TextView) findViewById(R.id.tv_phone_cart_detail_type);
        tvAddress = (TextView) findViewById(R.id.tv_phone_cart_detail_address);
        tvStoreName = (TextView) findViewById(R.id.tv_phone_cart_detail_store_name);
        tvContent = (TextView) findViewById(R.id.tv_phone_cart_detail_content);
        tvSelect = (TextView) findViewById(R.id.tv_phone_cart_detail_select);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
