/*
 * Lets a merchant finish a shop application. Four rows open the editors for basic info, signage
 * photo, logo and business license, and a commit button submits the application. On start it sends
 * three image lookups for the same store_id (types STORE, LOGO, BUSINESS) and marks the matching
 * row "已上传" (uploaded) when an image URL comes back. EventBus events can set the same labels while
 * the screen stays open. Commit is refused while any image label still reads "未上传" (not uploaded).
 * On success it posts TwentyfiftEvent, closes itself and MerchantActivity1, and dismisses the
 * dialog.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.ShopsInfoActivity;
import com.example.administrator.igy.activity.merchant.ShopsLicenseActivity;
import com.example.administrator.igy.activity.merchant.ShopsLogoLogoActivity;
import com.example.administrator.igy.activity.merchant.ShopsSignageActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.ThirtyfiveEvent;
import com.example.administrator.igy.utils.ThirtyfourEvent;
import com.example.administrator.igy.utils.ThirtythreeEvent;
import com.example.administrator.igy.utils.ThirtytwoEvent;
import com.example.administrator.igy.utils.TwentyfiftEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantActivity3 extends BaseMineActivity {
    private ImageView back;
    private RelativeLayout rlBase, rlSignage, rlLogo, rlLicense;
    private TextView tvSignage, tvLogo, tvLicense, tvCommit;
    /**
     * store_id identifies the store in each image lookup, in each editor Intent and in the commit
     * request.
     */
    private String store_id = "";
    private String store_type = "";
    private PromptDialog promptDialog;
    /**
     * Holds the message from the last ThirtytwoEvent received.
     */
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_logo_and_info);

        ImmersionBar.with(this).init();

        // Registered here and unregistered in onDestroy, so events posted while the editor screens
        // are open still reach this screen.
        EventBus.getDefault().register(this);

        promptDialog = new PromptDialog(this);

        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        store_type = intent.getStringExtra("store_type");

        initView();

        // The three lookups run independently. Their responses can arrive in any order, and each
        // one changes only its own label.
        initData1();
        initData2();
        initData3();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MerchantActivity3.this, ShopsInfoActivity.class);
                intent1.putExtra("store_id", store_id);
                intent1.putExtra("shopsType", store_type);
                // ShopsInfoActivity gets both "shopsType" with the store type and "shopstype" set
                // to empty; the two keys differ only in letter case.
                intent1.putExtra("shopstype", "");
                startActivity(intent1);
            }
        });

        rlSignage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MerchantActivity3.this, ShopsSignageActivity.class);
                intent1.putExtra("store_id", store_id);
                intent1.putExtra("shopsType", store_type);
                startActivity(intent1);
            }
        });

        rlLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MerchantActivity3.this, ShopsLogoLogoActivity.class);
                intent1.putExtra("store_id", store_id);
                intent1.putExtra("shopsType", store_type);
                startActivity(intent1);
            }
        });

        rlLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MerchantActivity3.this, ShopsLicenseActivity.class);
                intent1.putExtra("store_id", store_id);
                intent1.putExtra("shopsType", store_type);
                startActivity(intent1);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the label text. A row counts as done once either a lookup or an
                // upload event has set it to "已上传". Example: if signage and logo are uploaded but
                // the license still reads "未上传", it shows "图片未完全上传" (pictures not fully uploaded)
                // and sends no request.
                if (tvSignage.getText().toString().equals("未上传") || tvLogo.getText().toString().equals("未上传") || tvLicense.getText().toString().equals("未上传")) {
                    promptDialog.showError("图片未完全上传");
                } else {
                    OkGo.<String>post(URL.APPLYSHOP_URL)
                            .params("id", store_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    String re = response.body().toString();

                                    Log.i("onSuccess: ", re);

                                    try {
                                        JSONObject jsonObject = new JSONObject(re);
                                        String event = jsonObject.getString("event");
                                        if (event.equals("200")) {
                                            // TwentyfiftEvent("OK") tells subscribers the
                                            // application was accepted. Then this screen and any
                                            // running MerchantActivity1 are finished through
                                            // ActivityUtils.finishActivity.
                                            EventBus.getDefault().post(new TwentyfiftEvent("OK"));
                                            finish();
                                            ActivityUtils.finishActivity(MerchantActivity1.class);
                                            ActivityUtils.finishActivity(MerchantActivity3.class);
                                            promptDialog.dismissImmediately();
                                        } else {
                                            // Any event other than "200" keeps the screen open and
                                            // shows the server's message.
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

    }

    /**
     * Looks up the BUSINESS image for the store. A "200" response with a non-empty image_url marks
     * the license row uploaded; an empty URL or another event leaves the label unchanged.
     */
    private void initData3() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "BUSINESS")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String re = response.body().toString();

                        Log.i("onSuccess: ", re);

                        try {
                            JSONObject jsonObject = new JSONObject(re);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                String img = jsonObject.getJSONObject("data").getString("image_url");
                                if (!img.equals("")) {
                                    tvLicense.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same lookup with type LOGO, which updates only the logo label.
     */
    private void initData2() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "LOGO")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String re = response.body().toString();

                        Log.i("onSuccess: ", re);

                        try {
                            JSONObject jsonObject = new JSONObject(re);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                String img = jsonObject.getJSONObject("data").getString("image_url");
                                if (!img.equals("")) {
                                    tvLogo.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same lookup with type STORE, which updates only the signage label.
     */
    private void initData1() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "STORE")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String re = response.body().toString();

                        Log.i("onSuccess: ", re);

                        try {
                            JSONObject jsonObject = new JSONObject(re);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                String img = jsonObject.getJSONObject("data").getString("image_url");
                                if (!img.equals("")) {
                                    tvSignage.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        back = findViewById(R.id.img_shops_info_logo_back);
        rlBase = findViewById(R.id.rl_shops_info_base1);
        rlSignage = findViewById(R.id.rl_shops_info_signage1);
        tvSignage = findViewById(R.id.tv_shops_info_signage1);
        rlLogo = findViewById(R.id.rl_shops_info_logo1);
        tvLogo = findViewById(R.id.tv_shops_info_logo1);
        rlLicense = findViewById(R.id.rl_shops_info_license1);
        tvLicense = findViewById(R.id.tv_shops_info_license1);
        tvCommit = findViewById(R.id.tv_shops_info_commit1);
    }

    @Subscribe
    public void onEventMainThread(ThirtytwoEvent event) {
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
    }

    /**
     * Receiving this event marks the signage row uploaded; its message is only logged.
     */
    @Subscribe
    public void onEventMainThread(ThirtythreeEvent event) {
        String mes = event.getMsg();
        Log.i("onEventMainThread: ", mes);
        tvSignage.setText("已上传");
    }

    /**
     * Receiving this event marks the logo row uploaded; its message is only logged.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfourEvent event) {
        String mes = event.getMsg();
        Log.i("onEventMainThread: ", mes);
        tvLogo.setText("已上传");
    }

    /**
     * Receiving this event marks the license row uploaded; its message is only logged.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfiveEvent event) {
        String mes = event.getMsg();
        Log.i("onEventMainThread: ", mes);
        tvLicense.setText("已上传");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed screen, matching
        // the register call in onCreate.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }
}
