/*
 * Shows whether three store images (signage, logo and business licence) have been uploaded, and
 * opens a separate screen to upload each one. On creation it reads the store id and type from the
 * intent and fires three independent image lookups. Each lookup writes "已上传" (uploaded) into its
 * own row's label when the server returns a non-empty image_url. The same labels are also set by
 * three EventBus events, so the screen can update after an upload screen posts one. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and both calls must stay
 * paired.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.ThirtyfiveEvent;
import com.example.administrator.igy.utils.ThirtyfourEvent;
import com.example.administrator.igy.utils.ThirtythreeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsLogoActivity extends BaseActivity1 {

    private ImageView back;
    private RelativeLayout rlSignage;
    private TextView tvSigmage;
    private RelativeLayout rlLogo;
    private TextView tvLogo;
    private RelativeLayout rlLicense;
    private TextView tvLicense;
    private TextView tvCommit;

    /**
     * Both values come from the launching intent and are passed on unchanged to each upload
     * screen; store_id is also sent with every image lookup.
     */
    private String store_id="";
    private String store_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_logo);
        // Registration happens before any request is sent, and onDestroy removes it; without the
        // unregister the bus would keep a reference to a finished activity.
        EventBus.getDefault().register(this);
        Intent intent=getIntent();
        store_id= intent.getStringExtra("store_id");
        store_type= intent.getStringExtra("store_type");
        // Must run before the lookups and listener wiring below, because both use the view fields
        // that initView assigns.
        initView();

        // The three lookups run concurrently and may finish in any order; each touches only its
        // own label, so the order does not matter.
        initData1();
        initData2();
        initData3();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlSignage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopsLogoActivity.this, ShopsSignageActivity.class);
                intent.putExtra("store_id",store_id);
                // The type travels under the key "shopsType" here, not "store_type" as it arrived,
                // so the receiving screen must read that key.
                intent.putExtra("shopsType",store_type);
                startActivity(intent);
            }
        });

        rlLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopsLogoActivity.this, ShopsLogoLogoActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                startActivity(intent);
            }
        });

        rlLicense.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopsLogoActivity.this, ShopsLicenseActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks FINDIMG_URL for the STORE image of this store; only the signage label can change. No
     * onError override exists, so a failed request leaves the label as the layout set it.
     */
    private void initData1() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type","STORE")
                .params("store_id",store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                // The label is only ever set, never cleared: an empty image_url, a
                                // non-200 event or a JSON error all leave the layout's default
                                // text in place.
                                if (!jsonObject1.getString("image_url").equals("")){
                                    tvSigmage.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same lookup as initData1 with type LOGO, updating only the logo label.
     */
    private void initData2() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type","LOGO")
                .params("store_id",store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                if (!jsonObject1.getString("image_url").equals("")){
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
     * Same lookup with type BUSINESS, updating only the licence label.
     */
    private void initData3() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type","BUSINESS")
                .params("store_id",store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                if (!jsonObject1.getString("image_url").equals("")){
                                    tvLicense.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_shops_logo_back);
        rlSignage = (RelativeLayout) findViewById(R.id.rl_shops_signage);
        tvSigmage = (TextView) findViewById(R.id.tv_shops_signage);
        rlLogo = (RelativeLayout) findViewById(R.id.rl_shops_logo);
        tvLogo = (TextView) findViewById(R.id.tv_shops_logo);
        rlLicense = (RelativeLayout) findViewById(R.id.rl_shops_license);
        tvLicense = (TextView) findViewById(R.id.tv_shops_license);
        tvCommit = (TextView) findViewById(R.id.tv_shops_commit);
        // The commit button from the shared layout is hidden, so this screen only shows status and
        // navigates.
        tvCommit.setVisibility(View.GONE);
    }

    /**
     * Each event type maps to exactly one row: ThirtythreeEvent to signage, ThirtyfourEvent to
     * logo and ThirtyfiveEvent to licence. The message is only logged, and receiving the event is
     * enough to mark the row uploaded.
     */
    @Subscribe
    public void onEventMainThread(ThirtythreeEvent event){
        String msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        tvSigmage.setText("已上传");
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy(), so no event reaches the views once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
