/*
 * Collects a recipient name, phone number, region and street address for a water-delivery address,
 * then saves it in two network steps. The region field cannot be typed into: tapping it opens
 * CitySelectActivity, and the chosen region comes back as an EventBus SecondEvent that fills in
 * the display text and the province, city and district ids. Pressing the next button validates the
 * form locally and then calls initSaveArea. initSaveArea geocodes the typed address with the AMap
 * geocoding service and stores the coordinates. initSave then posts the address plus those
 * coordinates to the backend and, on success, opens WaterStoreActivity with the saved record.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.mysetting.CitySelectActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.SecondEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalAddressActivity extends BaseActivity1 {

    private ImageView back;
    private EditText etName;
    private EditText etPhone;
    private EditText etArea;
    private EditText etDetail;
    private RelativeLayout rlDefault;
    private TextView tvNext;
    private LinearLayout llArea;
    /**
     * Raw comma-separated payload of the last SecondEvent; it is kept only so it can be logged and
     * split in onEventMainThread.
     */
    private String msg;
    private String select = "";
    /**
     * Region ids parsed from SecondEvent. They stay empty strings until a region has been picked,
     * and they are sent unchanged as province_id, city_id and country_id.
     */
    private String proID = "";
    private String cityID = "";
    private String areaID = "";
    /**
     * UI toggle state for the default checkbox. The value actually sent to the backend is defult,
     * which uses 0 for "default" and 1 for "not default".
     */
    private boolean isDefult = false;
    private ImageView icon;
    private int defult = 1;
    private String uid;
    private PromptDialog promptDialog;


    /**
     * Set only by the first geocode result in initSaveArea, and read by initSave right afterwards
     * as a request parameter.
     */
    private String longitude;

    private String latitude;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_address);
        promptDialog = new PromptDialog(this);
        // Registration must happen before the user can open CitySelectActivity, or the SecondEvent
        // carrying the chosen region would be missed; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uid = CommonMethod.getUid(NormalAddressActivity.this);
        // initView must run before any listener below is attached, since every view field is null
        // until it is looked up.
        initView();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null if the window has no decor view yet, so the keyboard
                // is hidden only when there is a window token to hide it from.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                }
                finish();


            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // All four text watchers run this same check. Reading getText inside onTextChanged
                // already sees the new text. The button only changes colour; it stays clickable,
                // and the real validation happens in the click handler.
                if(!etName.getText().toString().equals("")&&!etDetail.getText().toString().equals("")&&
                        !etPhone.getText().toString().equals("")&&!etArea.getText().toString().equals("")){
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));

                }else{
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!etName.getText().toString().equals("")&&!etDetail.getText().toString().equals("")&&
                        !etPhone.getText().toString().equals("")&&!etArea.getText().toString().equals("")){
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));

                }else{
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!etName.getText().toString().equals("")&&!etDetail.getText().toString().equals("")&&
                        !etPhone.getText().toString().equals("")&&!etArea.getText().toString().equals("")){
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));

                }else{
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!etName.getText().toString().equals("")&&!etDetail.getText().toString().equals("")&&
                        !etPhone.getText().toString().equals("")&&!etArea.getText().toString().equals("")){
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));

                }else{
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Removing focusability and the key listener keeps the field enabled and clickable but
        // stops typing, so its text can only come from a SecondEvent.
        etArea.setEnabled(true);
        etArea.setFocusable(false);
        etArea.setKeyListener(null);
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is requested here; the selection arrives asynchronously through
                // onEventMainThread instead.
                Intent intent = new Intent(NormalAddressActivity.this, CitySelectActivity.class);
                startActivity(intent);
            }
        });

        rlDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state. For example, the first tap sets isDefult true, shows
                // the checked icon and sends is_default 0; a second tap restores the empty circle
                // and 1.
                isDefult = !isDefult;
                if(isDefult){
                    icon.setImageResource(R.mipmap.gou_xuan);
                    defult = 0;
                }else{
                    icon.setImageResource(R.mipmap.yuan_kuang);
                    defult = 1;
                }

            }
        });

        //与后台交互接口的地址保存
        tvNext.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The loading dialog is shown before validation. Each failing branch then replaces
                // it with an error, checking in order: name empty, name pattern, phone length,
                // region empty, detail empty.
                promptDialog.showLoading("正在保存");
                // The pattern accepts 1 to 10 characters that are ASCII letters, digits or CJK
                // ideographs in U+4E00 to U+9FA5. For example, "Li3" passes, while "Li Lei" fails
                // because of the space, and an 11-character name fails on length.
                String regex = "^[a-zA-Z0-9\u4E00-\u9FA5]{1,10}"; //自己要验证的正则
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(etName.getText().toString());
                if(!etName.getText().toString().equals("")){
                    if(matcher.matches()){
                        // Only the length is checked, so any 7, 8 or 11 characters pass. For
                        // example, "12345678" passes and "123456" is rejected.
                        if(etPhone.getText().toString().length()==7||etPhone.getText().toString().length()==11||etPhone.getText().toString().length()==8){
                            if(!etArea.getText().toString().equals("")){
                                if(!etDetail.getText().toString().equals("")){
                                    // Saving never calls initSave directly; coordinates must be
                                    // fetched first, and initSave is chained from the geocode
                                    // callback.
                                    initSaveArea();
                                }else{
                                    promptDialog.showError("详细地址不能为空");
                                }
                            }else{
                                promptDialog.showError("请选择所在地区");
                            }
                        }else{
                            promptDialog.showError("联系电话输入有误");
                        }
                    }else{
                        promptDialog.showError("姓名只能中英文和数字");
                    }
                }else{
                    promptDialog.showError("收件人姓名不能为空");
                }


            }
        });

    }
    private void initSaveArea(){

        // The query address is the region display text followed immediately by the detail text.
        // The response is requested as JSON so it can be parsed with JSONObject below.
        OkGo.<String>get("http://restapi.amap.com/v3/geocode/geo?address="+etArea.getText().toString()+etDetail.getText().toString()+"&output=JSON"+"&key="+"YOUR_AMAP_KEY")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ",s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success needs both info equal to "OK" and a non-empty geocodes
                            // array; either failure shows the same location-failed error and skips
                            // saving.
                            if(jsonObject.getString("info").equals("OK")){
                                if(jsonObject.getJSONArray("geocodes").length()==0){
                                    promptDialog.showError("定位失败");
                                }else{
                                    JSONArray geocodes = jsonObject.getJSONArray("geocodes");
                                    for (int i = 0; i<geocodes.length();i++){
                                        String temp = geocodes.getJSONObject(i).getString("location");
                                        String arr[];
                                        // Each location is a "longitude,latitude" pair, so index 0
                                        // is taken as longitude and index 1 as latitude.
                                        arr  = temp.split(",");
                                        // The fields must be set before initSave, which sends them
                                        // as the coordinates. initSave runs once, with the first
                                        // returned geocode's values.
                                        longitude = arr[0];
                                        latitude = arr[1];
                                        // The same coordinates are also persisted in the "flag"
                                        // preferences under longitude1 and latitude1. commit
                                        // writes synchronously before initSave starts.
                                        SharedPreferences shared=getSharedPreferences("flag", MODE_PRIVATE);
                                        SharedPreferences.Editor edit=shared.edit();
                                        edit.putString("longitude1", longitude+"");
                                        edit.putString("latitude1", latitude+"");
                                        edit.commit();
                                        initSave();
                                        break;
                                    }
                                }
                            }else{
                                promptDialog.showError("定位失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure in geocoding shows a network error and does not
                        // attempt the save.
                        promptDialog.showError("请检查网络");
                    }
                });


    }
    private void initSave(){
        // The address fields are read from the views at send time, so edits made while the geocode
        // request was in flight are included. The coordinates, however, belong to the earlier
        // text. identity_name is fixed to COMMON for this screen.
        OkGo.<String>post(URL.SAVEWATERADDRESS)
                .params("member_id",uid)
                .params("province_id",proID)
                .params("city_id",cityID)
                .params("country_id",areaID)
                .params("contact",etName.getText().toString())
                .params("mobile",etPhone.getText().toString())
                .params("address",etDetail.getText().toString())
                .params("longitude",longitude)
                .params("latitude",latitude)
                .params("is_default",defult+"")
                .params("identity_name","COMMON")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ",s);
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            // The backend signals success with the string "200" in event; any
                            // other value shows the server's own message.
                            if(jsonObject.getString("event").equals("200")){
                                //等于200状态的时候跳转到送水页面
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            Intent intent = new Intent(NormalAddressActivity.this,WaterStoreActivity.class);
                                            // isdefult is always the string "true" here,
                                            // independent of the default checkbox. The other
                                            // extras come from the data object the backend
                                            // returned, not from the form.
                                            intent.putExtra("isdefult","true");
                                            intent.putExtra("longitude",jsonObject.getJSONObject("data").getString("longitude"));
                                            intent.putExtra("latitude",jsonObject.getJSONObject("data").getString("latitude"));
                                            intent.putExtra("address",jsonObject.getJSONObject("data").getString("address"));
                                            intent.putExtra("addressid",jsonObject.getJSONObject("data").getString("id"));
                                            startActivity(intent);
                                            finish();
                                            // The dialog is dismissed after finish is requested,
                                            // so it does not outlive the activity's window.
                                            promptDialog.dismissImmediately();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            }else{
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
    /**
     * Looks up every view once. The ids must exist in activity_normal_address, or the later
     * listener setup fails on a null view.
     */
    private void initView(){
        back = (ImageView) findViewById(R.id.img_normal_address_back);
        etName = (EditText) findViewById(R.id.et_normal_address_name);
        etPhone = (EditText) findViewById(R.id.et_normal_address_phone);
        etArea = (EditText) findViewById(R.id.et_normal_address_area);
        etDetail = (EditText) findViewById(R.id.et_normal_address_detail);
        rlDefault = (RelativeLayout) findViewById(R.id.rl_normal_address_default);
        tvNext = (TextView) findViewById(R.id.tv_normal_address_next);
        llArea = (LinearLayout) findViewById(R.id.ll_normal_address_area);
        icon = (ImageView) findViewById(R.id.img_normal_address_icon);
    }




    @Override
    public void onBackPressed() {
        // super is not called, so back always dismisses any loading or error dialog and finishes
        // directly, even while a request is still running.
        promptDialog.dismissImmediately();
        finish();

    }

    @Subscribe
    public void onEventMainThread(SecondEvent event) {
        // The payload is expected as name,provinceId,cityId,districtId. For example,
        // "Area,11,1101,110101" sets proID to "11", cityID to "1101", areaID to "110101" and shows
        // "Area".
        msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        String array[];
        array = msg.split(",");
        proID = array[1];
        cityID = array[2];
        areaID = array[3];
        // Setting the text fires etArea's watcher, which re-evaluates the button colour.
        etArea.setText(array[0]);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the bus no longer holds this
        // destroyed activity or delivers events to it.
        EventBus.getDefault().unregister(this);
    }
}
