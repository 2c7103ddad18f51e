/*
 * Edits an existing store's details: the store is loaded for the current user and type, the user
 * edits it, and the result is saved back. initData fetches the record, fills the form and stores
 * the record id that initSave later sends. On confirm, name and address are checked first, and the
 * city plus address text is geocoded to get coordinates. Phone and discount are then checked, and
 * only after that is the save posted. The longitude, latitude and id fields are shared between
 * these asynchronous callbacks and initSave.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsOffInfoActivity extends BaseActivity1 {

    private ImageView back;
    private TextView tvType;
    private RelativeLayout rlCity;
    private TextView tvCity;
    private RelativeLayout rlIndustry;
    private TextView tvIndustry;
    private EditText etAddress;
    private EditText etDiscount;
    private EditText etName;
    private EditText etPhone;
    /**
     * Empty until geocoding succeeds; initSave sends whatever these hold at the time it runs.
     */
    private String store_type="";
    private String longitude="";
    private String latitude="";
    private TextView confirm;
    private String uid;
    /**
     * Set from the loaded record; if the load has not succeeded, it is still the empty string when
     * saving.
     */
    private String id="";
    private PromptDialog promptDialog;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_info);
        uid = CommonMethod.getUid(this);
        promptDialog=new PromptDialog(this);
        initView();
        tvTitle.setText("修改店铺信息");
        Intent intent=getIntent();
        // Must be read before initData, because the load request sends store_type and the industry
        // branch in its callback compares against it.
        store_type= intent.getStringExtra("store_type");

        initData();

        // Only these three type codes set the type label; any other value leaves the layout's
        // default text.
        if (store_type.equals("WATER_STORE")){
            tvType.setText("水店铺");
        }else if (store_type.equals("PHONECARD_STORE")){
            tvType.setText("电话卡店铺");
        }else if (store_type.equals("SHOP_STORE")){
            tvType.setText("品牌店铺");
        }

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Name and address are checked before any network call, because the address text
                // feeds the geocoding query below.
                if (etName.getText().toString().equals("")){
                    Toast.makeText(ShopsOffInfoActivity.this, "店铺名不能为空", Toast.LENGTH_SHORT).show();
                }else if (etAddress.getText().toString().equals("")){
                    Toast.makeText(ShopsOffInfoActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The query address is the city label's text followed directly by the detail
                    // address, for example city text plus street text with no separator.
                    OkGo.<String>get("http://restapi.amap.com/v3/geocode/geo?address=" + tvCity.getText().toString() + etAddress.getText().toString() + "&output=JSON&key=YOUR_AMAP_KEY")
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    Log.i("onSuccess: ", json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // Only an "OK" info value reads geocodes; any other value
                                        // shows a location-failure error and nothing is saved.
                                        if (jsonObject.getString("info").equals("OK")) {
                                            JSONArray jsonArray1 = jsonObject.getJSONArray("geocodes");
                                            // Validation and the save run once, with the first
                                            // entry's coordinates.
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                JSONObject geocodes = jsonArray1.getJSONObject(i);
                                                String location = geocodes.getString("location");
                                                // location is "longitude,latitude", so "120.1,30.2"
                                                // gives longitude "120.1" and latitude "30.2". If
                                                // geocodes is empty, the loop body never runs, so
                                                // nothing is saved and no message appears.
                                                String[] location2 = location.split(",");
                                                longitude = location2[0];
                                                latitude = location2[1];

                                                if (etPhone.getText().toString().equals("")) {
                                                    Toast.makeText(ShopsOffInfoActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                                                } else if (etDiscount.getText().toString().equals("")) {
                                                    Toast.makeText(ShopsOffInfoActivity.this, "让利比不能为空", Toast.LENGTH_SHORT).show();
                                                } else if (Integer.parseInt(etDiscount.getText().toString()) < 5 || Integer.parseInt(etDiscount.getText().toString()) > 100) {
                                                    Toast.makeText(ShopsOffInfoActivity.this, "让利比范围是5-100", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    initSave();
                                                }
                                                break;
                                            }
                                        }else {
                                            promptDialog.showError("定位失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Posts the form, the loaded id and the geocoded coordinates to SAVESHOPSINFO_URL under a
     * loading dialog. The server's message is shown either way, and the activity closes only on
     * event "200".
     */
    private void initSave() {
        promptDialog.showLoading("正在保存");
        OkGo.<String>post(URL.SAVESHOPSINFO_URL)
                .params("id",id)
                .params("store_type",store_type)
                .params("name",etName.getText().toString())
                .params("mobile",etPhone.getText().toString())
                .params("address",etAddress.getText().toString())
                .params("discount",etDiscount.getText().toString())
                .params("location","")
                .params("longitude",longitude)
                .params("latitude",latitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")){
                                Toast.makeText(ShopsOffInfoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                // The dialog is dismissed before finish() so the loading prompt
                                // does not outlive the screen.
                                promptDialog.dismiss();
                                finish();
                            }else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("连接失败");
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_shops_info_back);
        tvType = (TextView) findViewById(R.id.tv_shops_type);
        rlCity = (RelativeLayout) findViewById(R.id.rl_shops_city);
        tvCity = (TextView) findViewById(R.id.tv_shops_city);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_shops_industry);
        tvIndustry = (TextView) findViewById(R.id.tv_shops_industry);
        etAddress = (EditText) findViewById(R.id.et_shops_address_detail);
        etName = (EditText) findViewById(R.id.et_shops_name);
        etPhone = (EditText) findViewById(R.id.et_shops_phone);
        confirm = (TextView) findViewById(R.id.tv_shops_info_confirm);
        etDiscount = (EditText) findViewById(R.id.et_shops_online);
        tvTitle = (TextView) findViewById(R.id.tv_shops_info_title);
    }

    /**
     * Loads the store for this member and type from UPDATESHOPSINFO_URL and copies each field into
     * the form. Any value the user typed before the reply arrives is overwritten.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.UPDATESHOPSINFO_URL)
                .params("member_id",uid)
                .params("store_type",store_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")){
                                promptDialog.showSuccess("加载成功");
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                // Kept so initSave updates this record rather than sending an
                                // empty id.
                                id=jsonObject1.getString("id");
                                // The three region names are joined with no separator; the result
                                // is also the prefix of the geocoding query.
                                tvCity.setText(jsonObject1.getString("province_name")+jsonObject1.getString("city_name")+jsonObject1.getString("country_name"));
                                etAddress.setText(jsonObject1.getString("address"));
                                // discount arrives as a JSON number and is turned into text so the
                                // range check can parse it back.
                                etDiscount.setText(jsonObject1.getInt("discount")+"");
                                etName.setText(jsonObject1.getString("name"));
                                etPhone.setText(jsonObject1.getString("mobile"));
                                // Only SHOP_STORE reads industry_name; water and phone-card stores
                                // show "无" (none) without reading that key.
                                if (store_type.equals("WATER_STORE")){
                                    tvIndustry.setText("无");
                                }else if (store_type.equals("PHONECARD_STORE")){
                                    tvIndustry.setText("无");
                                }else if (store_type.equals("SHOP_STORE")){
                                    tvIndustry.setText(jsonObject1.getString("industry_name"));
                                }
                            }else {
                                promptDialog.showError("加载失败");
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

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
