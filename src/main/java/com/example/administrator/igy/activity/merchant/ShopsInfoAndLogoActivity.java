/*
 * Drives a merchant store application from one hub screen: base info first, then the signage, logo
 * and licence images, then a final submit. State is shared through EventBus, registered in
 * onCreate and unregistered in onDestroy. A ThirtytwoEvent supplies the store id into msg, and
 * until it arrives every image screen and the submit are refused. ThirtythreeEvent,
 * ThirtyfourEvent and ThirtyfiveEvent each flip one status label to the uploaded text;
 * ShopsLicenseActivity is the screen that posts ThirtyfiveEvent. Submit posts msg to
 * APPLYSHOP_URL, and on success it closes this screen together with SelectShopTypeActivity and
 * MerchantActivity1.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantActivity1;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.ThirtyfiveEvent;
import com.example.administrator.igy.utils.ThirtyfourEvent;
import com.example.administrator.igy.utils.ThirtythreeEvent;
import com.example.administrator.igy.utils.ThirtytwoEvent;
import com.example.administrator.igy.utils.TwentyfiftEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsInfoAndLogoActivity extends BaseActivity1 {

    private RelativeLayout rlBaseInfo;
    private RelativeLayout rlSignage;
    private TextView tvSignage;
    private RelativeLayout rlLogo;
    private TextView tvLogo;
    private RelativeLayout rlLicense;
    private TextView tvLicense;
    private TextView tvCommit;
    private ImageView back;
    /**
     * Store id received from ThirtytwoEvent. It starts as "", and every gate below treats "" as
     * "base info not saved yet".
     */
    private String msg ="";
    /**
     * This field and shopstype differ only in case, and both come from the launching intent. Both
     * are forwarded to ShopsInfoActivity, but only shopsType goes to the three image screens.
     */
    private String shopsType;
    private String shopstype;
    /**
     * Copy of msg that is handed to the base-info screen. It is "" on a first visit, before any
     * ThirtytwoEvent has arrived.
     */
    private String store_id ="";
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_info_and_logo);
        // Registering before anything else lets the event handlers below update msg and the labels
        // while the child screens are open on top of this one.
        EventBus.getDefault().register(this);
        promptDialog=new PromptDialog(this);
        Intent intent = getIntent();

        shopsType = intent.getStringExtra("shopsType");
        shopstype = intent.getStringExtra("shopstype");

        initView();

        rlBaseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The base-info row is never gated, because filling it in is what eventually
                // produces the store id.
                Intent i = new Intent(ShopsInfoAndLogoActivity.this,ShopsInfoActivity.class);
                i.putExtra("store_id",store_id);
                i.putExtra("shopsType",shopsType);
                i.putExtra("shopstype",shopstype);
                startActivity(i);
            }
        });
        rlSignage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same empty-msg gate guards the signage, logo and licence rows and the
                // submit. Without it the child screens would receive an empty store_id.
                if (msg.equals("")){
                    promptDialog.showError("请先填写基本信息");
                }else {
                    Intent i = new Intent(ShopsInfoAndLogoActivity.this,ShopsSignageActivity.class);
                    i.putExtra("store_id",msg);
                    i.putExtra("shopsType",shopsType);
                    startActivity(i);
                }

            }
        });
        rlLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (msg.equals("")){
                    promptDialog.showError("请先填写基本信息");
                }else {
                    Intent i = new Intent(ShopsInfoAndLogoActivity.this,ShopsLogoLogoActivity.class);
                    i.putExtra("store_id",msg);
                    i.putExtra("shopsType",shopsType);
                    startActivity(i);
                }

            }
        });
        rlLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.equals("")){
                    promptDialog.showError("请先填写基本信息");
                }else {
                    Intent i = new Intent(ShopsInfoAndLogoActivity.this,ShopsLicenseActivity.class);
                    i.putExtra("store_id",msg);
                    i.putExtra("shopsType",shopsType);
                    startActivity(i);
                }

            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.equals("")){
                    promptDialog.showError("请先填写基本信息");
                }else {
                    // This compares the visible label text. Each label leaves the not-uploaded
                    // text only when its event handler runs during this activity's lifetime, so
                    // all three image events must arrive before submit is allowed.
                    if (tvSignage.getText().toString().equals("未上传") || tvLogo.getText().toString().equals("未上传") || tvLicense.getText().toString().equals("未上传")){
                        promptDialog.showError("图片未完全上传");
                    }else {
                        promptDialog.showLoading("提交中...");
                        // Only the store id is sent. The server is expected to already hold the
                        // base info and the three images saved by the child screens.
                        OkGo.<String>post(URL.APPLYSHOP_URL)
                                .params("id",msg)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String s = response.body().toString();
                                        Log.i("onSuccess: ", s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // The server signals success with event "200". Any
                                            // other value shows the server's message. A
                                            // JSONException is only printed, so the loading prompt
                                            // stays up.
                                            if (jsonObject.getString("event").equals("200")){
                                                promptDialog.dismiss();
                                                // Posts the TwentyfiftEvent before closing, so the
                                                // event goes out while this screen is still
                                                // registered.
                                                EventBus.getDefault().post(new TwentyfiftEvent("OK"));
                                                // Closes this hub together with the type-selection
                                                // and merchant screens, returning the user past the
                                                // whole application flow.
                                                finish();
                                                ActivityUtils.finishActivity(SelectShopTypeActivity.class);
                                                ActivityUtils.finishActivity(MerchantActivity1.class);
                                            }else {
                                                promptDialog.showError(jsonObject.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // Transport failures show a generic network error, and msg
                                        // is kept so the user can retry.
                                        promptDialog.showError("请检查网络");
                                    }
                                });
                    }
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_shops_info_logo_back);

        rlBaseInfo = (RelativeLayout) findViewById(R.id.rl_shops_info_base);
        rlSignage = (RelativeLayout) findViewById(R.id.rl_shops_info_signage);
        tvSignage = (TextView) findViewById(R.id.tv_shops_info_signage);
        rlLogo = (RelativeLayout) findViewById(R.id.rl_shops_info_logo);
        tvLogo = (TextView) findViewById(R.id.tv_shops_info_logo);
        rlLicense = (RelativeLayout) findViewById(R.id.rl_shops_info_license);
        tvLicense = (TextView) findViewById(R.id.tv_shops_info_license);
        tvCommit = (TextView) findViewById(R.id.tv_shops_info_commit);
    }

    @Subscribe
    public void onEventMainThread(ThirtytwoEvent event){
        // The id is kept in two places: msg feeds the gates and the child screens, and store_id
        // feeds the base-info screen.
        msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        store_id = msg;
    }

    @Subscribe
    public void onEventMainThread(ThirtythreeEvent event){
        // The local msg shadows the field. It is only logged, so the store id is left unchanged.
        String msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        // The label text changes only here. This change is what later satisfies the signage part
        // of the submit check.
        tvSignage.setText("已上传");

    }

    @Subscribe
    public void onEventMainThread(ThirtyfourEvent event){
        String msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        tvLogo.setText("已上传");

    }

    @Subscribe
    public void onEventMainThread(ThirtyfiveEvent event){
        String msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        tvLicense.setText("已上传");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that no more events are delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
