/*
 * Collects a recipient name, phone, region and street detail, then stores them as a new address.
 * The region arrives from CitySelectActivity through EventBus and fills the three region IDs and
 * the on-screen label. The save button validates the fields, turns the label plus detail into
 * coordinates through a geocoding request, and only then posts the address. The activity registers
 * on the bus in onCreate and unregisters in onDestroy.
 */
package com.example.administrator.igy.activity.mine.mysetting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.SecondEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.leefeng.promptlibrary.PromptDialog;

public class EditAddressActivity extends BaseActivity {

    private ImageView back;

    private RelativeLayout address1;
    private RelativeLayout address2;
    private TextView city;
    private Typeface iconFont;
    private EditText etAddressDetail;
    private TextView save;
    private EditText etName;
    private EditText etPhone;
    private PromptDialog promptDialog;
    /**
     * These stay empty until a SecondEvent arrives, and the event sets all three together, so the
     * save check only needs to test areaID.
     */
    private String proID = "";
    private String cityID = "";
    private String areaID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        promptDialog = new PromptDialog(this);
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        EventBus.getDefault().register(this);
        initView();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started without asking for a result; its choice comes back through
                // onEventMainThread instead.
                startActivity(new Intent(EditAddressActivity.this, CitySelectActivity.class));
            }
        });
        save.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // the checks of NormalAddressActivity
                String phone = etPhone.getText().toString();
                // The checks run in order, and the first failure shows its message and stops; the
                // geocode request starts only when every check passes.
                if (etName.getText().toString().equals("")) {
                    promptDialog.showError("收件人姓名不能为空");
                } else if (!etName.getText().toString().matches("^[a-zA-Z0-9\u4E00-\u9FA5]{1,10}")) {
                    promptDialog.showError("姓名只能中英文和数字");
                } else if (phone.length() != 7 && phone.length() != 8 && phone.length() != 11) {
                    promptDialog.showError("联系电话输入有误");
                } else if (areaID.equals("")) {
                    promptDialog.showError("请选择所在地区");
                } else if (etAddressDetail.getText().toString().equals("")) {
                    promptDialog.showError("详细地址不能为空");
                } else {
                    initSaveArea();
                }
            }
        });
    }

    /**
     * Geocodes the region and detail as NormalAddressActivity does, then saves the address there.
     */
    private void initSaveArea() {
        promptDialog.showLoading("正在保存");
        // The text sent for geocoding is the region label followed directly by the street detail,
        // with no separator. The loading prompt stays up until a callback replaces it.
        OkGo.<String>get("http://restapi.amap.com/v3/geocode/geo?address=" + city.getText().toString()
                + etAddressDetail.getText().toString() + "&output=JSON" + "&key=" + "YOUR_AMAP_KEY")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONArray geocodes = jsonObject.optJSONArray("geocodes");
                            // Geocoding counts as failed when info is not OK or when no geocodes
                            // come back, and the address is then not saved.
                            if (!jsonObject.getString("info").equals("OK") || geocodes == null || geocodes.length() == 0) {
                                promptDialog.showError("定位失败");
                                return;
                            }
                            // location is "longitude,latitude"
                            String[] location = geocodes.getJSONObject(0).getString("location").split(",");
                            // Index 0 is the longitude and index 1 the latitude, matching
                            // initSave's parameter order; for "116.48,39.99" the longitude is
                            // "116.48".
                            initSave(location[0], location[1]);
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
     * Saves an ordinary (COMMON) address, the list that AddressMessageActivity shows first, and closes.
     */
    private void initSave(String longitude, String latitude) {
        // Sends the region IDs, the form fields and the geocoded coordinates. is_default is always
        // "1", so each address saved here is flagged as the default.
        OkGo.<String>post(URL.SAVEWATERADDRESS)
                .params("member_id", CommonMethod.getUid(EditAddressActivity.this))
                .params("province_id", proID)
                .params("city_id", cityID)
                .params("country_id", areaID)
                .params("contact", etName.getText().toString())
                .params("mobile", etPhone.getText().toString())
                .params("address", etAddressDetail.getText().toString())
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("is_default", "1")
                .params("identity_name", "COMMON")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            // The server reports success with the string "200". On any other value
                            // its message is shown and the screen stays open for a retry.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                Toast.makeText(EditAddressActivity.this, j1.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The region picked in CitySelectActivity: "label,provinceId,cityId,areaId".
     */
    @Subscribe
    public void onEventMainThread(SecondEvent event) {
        // The message must hold at least four comma-separated parts or the indexing throws. For
        // "Label,11,1101,110101", proID becomes "11", cityID "1101", areaID "110101", and "Label"
        // is shown. With no threadMode set, EventBus delivers on the posting thread, so setText
        // depends on the event being posted from the main thread.
        String[] array = event.getMsg().split(",");
        proID = array[1];
        cityID = array[2];
        areaID = array[3];
        city.setText(array[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus's reference to this activity so that events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before onCreate attaches the listeners, because they use these views.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_address_add_back);
        address1 = (RelativeLayout) findViewById(R.id.rl_address_add_city);
        save = (TextView) findViewById(R.id.tv_address_add_save);
        city = (TextView) findViewById(R.id.tv_address_add_city);
        etName = (EditText) findViewById(R.id.et_address_add_name);
        etPhone = (EditText) findViewById(R.id.et_address_add_phone);
        etAddressDetail = (EditText) findViewById(R.id.et_address_add_detail);
    }

}
