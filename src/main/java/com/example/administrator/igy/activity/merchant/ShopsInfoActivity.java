/*
 * Loads one merchant store into a form, lets the user change it, and either saves it as an update
 * or submits it as a new store. On start it fetches the store named by the "store_id" extra and
 * fills the views and id fields. The region, business-district and industry pickers reply through
 * EventBus events that overwrite those id fields. Each address edit sends a geocoding request that
 * replaces the current coordinates. The confirm button chooses the update request when the
 * "shopstype" extra is empty, otherwise the create request; both read the shared fields that
 * loading, watchers and events have filled.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.mysetting.CitySelectActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.ThirtytwoEvent;
import com.example.administrator.igy.utils.TwentyeightEvent;
import com.example.administrator.igy.utils.TwentysevenEvent;
import com.example.administrator.igy.utils.TwentysixEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店信息新增/编辑
 */

public class ShopsInfoActivity extends BaseActivity1 {


    private ImageView back;//返回键
    private TextView tvType;//商店类型
    private RelativeLayout rlCity;
    private TextView tvCity;
    private TextView tvIndustry;
    private TextView tvBusiness;//商圈
    private RelativeLayout rlIndustry;
    private EditText etAddress;
    private EditText etName;
    private EditText etPhone;
    private TextView confirm;
    /**
     * Raw region message from the city picker, in the form "name,provinceId,cityId,areaId".
     */
    private String msg = "";//地址
    /**
     * Holds the province id loaded by initData until a region event replaces it; the city and area
     * ids below follow the same rule.
     */
    private String proID = "";//省ID
    private String cityID = "";//市ID
    private String areaID = "";//区ID
    /**
     * Set only by the industry event, or by initUpdataSave falling back to the loaded industry_id.
     */
    private String industryID = "";//行业ID
    private String uid;
    /**
     * Store type code sent as "store_type" in both requests; shopstype below is a different extra.
     */
    private String shopsType;
    private boolean isBusiness = true;
    private EditText etDiscount;//让利比
    private String discount;
    /**
     * Text copies kept by the watchers in initView; the create request sends these copies rather
     * than reading the fields.
     */
    private String etname;
    private String mobile;
    private String addressDetail;
    /**
     * Coordinate strings set only by a successful geocoding reply; the create request sends them
     * as they are.
     */
    private String longitude;
    private String latitude;
    private String store_id;
    /**
     * Parsed discount, kept by the discount watcher and by initData; only the update request
     * checks its 5–100 range.
     */
    private int discount1;
    private String msg1 = "";
    /**
     * Stays "" until an industry is picked, so initUpdataSave uses it to tell whether to keep the
     * loaded industry.
     */
    private String msg2 = "";//行业名称,行业ID
    private PromptDialog promptDialog;
    /**
     * Fields ending in 1 keep the coordinates as loaded; fields ending in 2 are the current values
     * that the update request sends.
     */
    private double longitude1;
    private double latitude1;
    private double longitude2;
    private double latitude2;
    /**
     * Label shown in tvType and used by the confirm button to choose between update (empty) and
     * create (non-empty).
     */
    private String shopstype;
    private String industry_id;
    private String province_id1;
    private String city_id1;
    private String country_id1;
    /**
     * Business-district id; null until a district is picked, and cleared to "" when a new region
     * is picked.
     */
    private String sowntown_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_info);
        // Registered before any picker can be opened, because the city, business-district and
        // industry screens reply through bus events rather than activity results. This is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        promptDialog = new PromptDialog(ShopsInfoActivity.this);
        Intent intent = getIntent();
        // Two extras differ only in case: shopsType is the code sent to the server, shopstype is
        // the label and mode flag.
        store_id = intent.getStringExtra("store_id");
        shopsType = intent.getStringExtra("shopsType");
        shopstype = intent.getStringExtra("shopstype");
        uid = CommonMethod.getUid(this);
        //初始化控件
        initView();
        //初始化初始数据
        initData();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label means an existing store is being edited; any other label means a
                // new store is being created.
                if (shopstype.equals("")) {
                    initUpdataSave();
                } else {
                    initSave();
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is dismissed before finishing so it does not outlive the
                // screen.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * Validates the form and posts the edited store under store_id, closing the screen when the
     * server reports success.
     */
    private void initUpdataSave() {
        // If no industry was picked, the industry loaded from the server is resent unchanged.
        if (msg2.equals("")) {
            industryID = industry_id;
        }
        if (!etName.getText().toString().equals("") && !etPhone.getText().toString().equals("") && !etAddress.getText().toString().equals("") && !etDiscount.getText().toString().equals("")) {
            // Inclusive bounds: 5 and 100 pass, while 4 or 0 (an emptied field) show the range
            // error.
            if (discount1 >= 5 && discount1 <= 100) {
                promptDialog.showLoading("保存中...");
                Log.i("initUpdataSave: ", store_id);
                Log.i("initUpdataSave: ", uid);
                Log.i("initUpdataSave: ", etName.getText().toString());
                Log.i("initUpdataSave: ", etPhone.getText().toString());
                Log.i("initUpdataSave: ", shopsType);
                Log.i("initUpdataSave: ", proID);
                Log.i("initUpdataSave: ", cityID);
                Log.i("initUpdataSave: ", areaID);
                Log.i("initUpdataSave: ", industryID+"1");
                Log.i("initUpdataSave: ", etAddress.getText().toString());
                Log.i("initUpdataSave: ", discount1 + "");
                Log.i("initUpdataSave: ", longitude2 + "");
                Log.i("initUpdataSave: ", latitude2 + "");

                // The update reads name, phone and address straight from the fields, and sends the
                // current coordinates (the loaded ones until an address is geocoded). The create
                // request sends the watcher copies and the geocoded strings instead.
                OkGo.<String>post(URL.UPDATASAVESHOPS_URL)
                        .params("id", store_id)
                        .params("member_id", uid)
                        .params("name", etName.getText().toString())
                        .params("mobile", etPhone.getText().toString())
                        .params("store_type", shopsType)
                        .params("province_id", proID)
                        .params("city_id", cityID)
                        .params("country_id", areaID)
                        .params("industry_id", industryID)
                        .params("sowntown_id", sowntown_id)
                        .params("classify_id", "")
                        .params("address", etAddress.getText().toString())
                        .params("discount", discount1+"")
                        .params("location", "")
                        .params("longitude", longitude2)
                        .params("latitude", latitude2)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                Log.i("onSuccess: ", json);
                                try {
                                    JSONObject jsonObj = new JSONObject(json);
                                    // "event" equal to "200" marks success; any other value shows
                                    // the server's "message" text and keeps the screen open.
                                    if (jsonObj.getString("event").equals("200")) {
                                        ShopsInfoActivity.this.finish();
                                        promptDialog.dismissImmediately();
                                    } else {
                                        promptDialog.showError(jsonObj.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON, or lacks "event", only
                                    // prints a stack trace, so the loading dialog stays up.
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                promptDialog.showError("让利比范围是5-100");
            }
        } else {
            Toast.makeText(this, "请完成信息", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the store by store_id and copies its values into the views and the fields the save
     * requests send.
     */
    private void initData() {
        OkGo.<String>post(URL.MERCHANTONESTORE_URL)
                .params("id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            if (jsonObj.getString("event").equals("200")) {
                                JSONObject object = jsonObj.getJSONObject("data");
                                // Only these three type codes change the label; any other code
                                // leaves the label that initView set.
                                if (object.getString("store_type").equals("SHOP_STORE")) {
                                    tvType.setText("品牌店");
                                } else if (object.getString("store_type").equals("WATER_STORE")) {
                                    tvType.setText("水店");
                                } else if (object.getString("store_type").equals("PHONECARD_STORE")) {
                                    tvType.setText("电话卡商店");
                                }
                                etName.setText(object.getString("name"));
                                // Region text is set before the address so that the geocoding
                                // query started by the next line already includes the loaded
                                // region.
                                tvCity.setText(object.getString("province_name") + object.getString("city_name") + object.getString("country_name"));
                                // This setText fires the address watcher, which starts an
                                // asynchronous geocoding request; its reply later overwrites the
                                // longitude2/latitude2 values set just below.
                                etAddress.setText(object.getString("address"));
                                etPhone.setText(object.getString("account"));
                                tvIndustry.setText(object.getString("industry_name"));
                                // Setting the text fires the discount watcher, which parses the
                                // same number into discount and discount1.
                                etDiscount.setText(object.getInt("discount") + "");
                                discount1=object.getInt("discount");
                                // Loaded industry id, kept for initUpdataSave when no new industry
                                // is picked.
                                industry_id=object.getString("industry_id");
                                longitude1 = object.getDouble("longitude");
                                longitude2 = longitude1;
                                latitude1 = object.getDouble("latitude");
                                latitude2 = latitude1;
                                province_id1 = object.getString("province_id");
                                // Loaded ids become the current ones, so an update without a new
                                // region resends them unchanged.
                                proID = province_id1;
                                city_id1 = object.getString("city_id");
                                cityID = city_id1;
                                country_id1 = object.getString("country_id");
                                areaID = country_id1;
                            }
                        } catch (JSONException e) {
                            // A parse failure, or a missing key, stops filling partway; views set
                            // before the failing key keep their values.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Binds the views, wires the picker rows, and installs watchers that keep text copies and
     * coordinates in step with typing.
     */
    private void initView() {

        back = (ImageView) findViewById(R.id.img_shops_info_back);

        tvType = (TextView) findViewById(R.id.tv_shops_type);

        rlCity = (RelativeLayout) findViewById(R.id.rl_shops_city);
        tvCity = (TextView) findViewById(R.id.tv_shops_city);

        rlIndustry = (RelativeLayout) findViewById(R.id.rl_shops_industry);
        tvIndustry = (TextView) findViewById(R.id.tv_shops_industry);
        tvBusiness = (TextView) findViewById(R.id.tv_shops_business);

        etAddress = (EditText) findViewById(R.id.et_shops_address_detail);

        etName = (EditText) findViewById(R.id.et_shops_name);
        etPhone = (EditText) findViewById(R.id.et_shops_phone);

        confirm = (TextView) findViewById(R.id.tv_shops_info_confirm);

        etDiscount = (EditText) findViewById(R.id.et_shops_online);

        // Shows the label from the extra at once; initData may replace it once the store has
        // loaded.
        tvType.setText(shopstype);

        // The picked region comes back as a TwentysixEvent and is handled in onEventMainThread,
        // which then opens the business-district picker of that region.
        rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopsInfoActivity.this, CitySelectActivity.class);
                startActivity(intent);
            }
        });

        rlIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked industry comes back as a TwentyeightEvent.
                Intent intent = new Intent(ShopsInfoActivity.this, IndustryActivity.class);
                startActivity(intent);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept for the create request, which checks this copy instead of the field.
                mobile = s + "";
            }
        });

        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                discount = s + "";
                // An emptied field prompts for a value and counts as 0, which the update range
                // check then rejects.
                if (discount.equals("")) {
                    Toast.makeText(ShopsInfoActivity.this, "请输入让利比", Toast.LENGTH_SHORT).show();
                    discount1 = 0;
                } else {
                    // "30" becomes 30; the raw text stays in discount, which is what the create
                    // request sends.
                    discount1 = Integer.parseInt(discount);
                }
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etname = s + "";
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change, whether typed or set by initData, sends its own geocoding request,
                // and the replies are applied in the order they arrive.
                addressDetail = s + "";
                //根据地址获取经纬度
                OkGo.<String>get("http://restapi.amap.com/v3/geocode/geo")
                        .params("address", tvCity.getText().toString() + addressDetail)
                        .params("output", "JSON")
                        .params("key", "YOUR_AMAP_KEY")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                Log.i("onSuccess: ", json);
                                try {
                                    JSONObject jsonObj = new JSONObject(json);
                                    // Only an "info" of "OK" is used; anything else shows a
                                    // positioning-failed toast and keeps the previous coordinates.
                                    if (jsonObj.getString("info").equals("OK")) {
                                        JSONArray array = jsonObj.getJSONArray("geocodes");
                                        // With several geocodes the last entry wins; an empty
                                        // array leaves the coordinates as they were.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            String coordinate = object.getString("location");
                                            // "location" holds longitude then latitude separated
                                            // by a comma, so index 0 is longitude and index 1 is
                                            // latitude.
                                            String[] coordinates = coordinate.split(",");
                                            longitude = coordinates[0];
                                            longitude2 = Double.parseDouble(longitude);
                                            latitude = coordinates[1];
                                            latitude2 = Double.parseDouble(latitude);
                                            // The geocoded pair is also saved as strings under
                                            // "longitude1" and "latitude1" in the "flag"
                                            // preferences, written synchronously by commit.
                                            SharedPreferences sp = getSharedPreferences("flag", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("longitude1", longitude + "");
                                            editor.putString("latitude1", latitude + "");
                                            editor.commit();

                                        }
                                    } else {
                                        Toast.makeText(ShopsInfoActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

    }

    /**
     * Validates the form and posts a new store, broadcasting its new id on success before closing.
     */
    private void initSave() {
        if (!etName.getText().toString().equals("") && !etPhone.getText().toString().equals("") && !etAddress.getText().toString().equals("") && !etDiscount.getText().toString().equals("")) {
            // The city row still showing 请选择 means no region has been picked yet.
            if (tvCity.getText().toString().equals("请选择")) {
                promptDialog.showError("请完善相关信息");
            } else {
                // Checks the watcher copy of the phone, not the field itself.
                if (!mobile.equals("")) {
                    promptDialog.showLoading("保存中...");
                    // Unlike the update, this sends the raw discount text without the 5–100 check,
                    // and uses the coordinate strings from geocoding.
                    OkGo.<String>post(URL.SAVESHOP_URL)
                            .params("member_id", uid)
                            .params("name", etname)
                            .params("store_type", shopsType)
                            .params("province_id", proID)
                            .params("city_id", cityID)
                            .params("country_id", areaID)
                            .params("mobile", mobile)
                            .params("industry_id", industryID)
                            .params("sowntown_id", sowntown_id)
                            .params("classify_id", "")
                            .params("address", addressDetail)
                            .params("discount", discount)
                            .params("location", "")
                            .params("longitude", longitude)
                            .params("latitude", latitude)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    Log.i("onSuccess: ", json);
                                    try {
                                        JSONObject jsonObj = new JSONObject(json);
                                        if (jsonObj.getString("event").equals("200")) {
                                            JSONObject object = jsonObj.getJSONObject("data");
                                            // The new store id is posted as a ThirtytwoEvent for
                                            // any registered subscriber before this screen closes.
                                            EventBus.getDefault().post(new ThirtytwoEvent(object.getString("store_id")));
                                            ShopsInfoActivity.this.finish();
                                            promptDialog.dismissImmediately();
                                        } else {
                                            promptDialog.showError(jsonObj.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    promptDialog.showError("请输入联系电话");
                }
            }
        } else {
            // One of the four text fields is empty.
            promptDialog.showError("请完善相关信息");
        }
    }


    /**
     * Region picked: a message such as "name,11,1101,110101" gives the display name at index 0,
     * then the province, city and area ids.
     */
    @Subscribe
    public void onEventMainThread(TwentysixEvent event) {

        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        String[] arr = msg.split(",");
        proID = arr[1];
        cityID = arr[2];
        areaID = arr[3];
        tvCity.setText(arr[0]);
        // A new region clears the district until one of its own is picked.
        sowntown_id = "";
        tvBusiness.setText("");
        // Opens the district picker scoped to the new region; its choice returns as a
        // TwentysevenEvent.
        Intent intent = new Intent(ShopsInfoActivity.this, InfoBusinessActivity.class);
        intent.putExtra("proID", proID);
        intent.putExtra("cityID", cityID);
        intent.putExtra("areaID", areaID);
        startActivity(intent);

    }


    @Subscribe
    public void onEventMainThread(TwentysevenEvent event) {
        // The message is "name,id" of the picked business district.
        String[] arr = event.getMsg().split(",");
        tvBusiness.setText(arr[0]);
        sowntown_id = arr[1];
    }


    /**
     * Industry picked: the message is "name,id", and storing it in msg2 stops initUpdataSave from
     * falling back to the loaded industry.
     */
    @Subscribe
    public void onEventMainThread(TwentyeightEvent event) {


        msg2 = event.getMsg();
        Log.i("onEventMainThread: ", msg2);
        String[] arr = msg2.split(",");
        tvIndustry.setText(arr[0]);
        industryID = arr[1];
    }

    /**
     * Back works like the back icon: it drops the dialog and closes without saving.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer delivers picker events to
        // this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
