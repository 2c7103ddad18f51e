/*
 * Lets a merchant check that the three store images (signage, logo, business licence) are
 * uploaded, then submit the store application. On view creation it queries the image endpoint once
 * per image type. Each matching label flips to the uploaded text when the server returns a
 * non-empty image_url, and upload events posted from the edit screens flip the same labels. The
 * commit button sends the apply request only when none of the three labels still reads the
 * not-uploaded text, and a "200" answer is announced with a TwentyfiftEvent. store_id and
 * storeType come from the fragment arguments and are passed to every edit screen.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantFragment5 extends Fragment {

    private RelativeLayout rlBase,rlSignage,rlLogo,rlLicense;
    private TextView tvSignage,tvLogo,tvLicense,tvCommit;
    /**
     * Read once from the arguments in onCreateView; every edit screen and request in this fragment
     * uses them.
     */
    private String store_id,storeType;
    private PromptDialog promptDialog;
    private String msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_logo_and_info,container,false);
        // Registered so the upload events below can mark images as uploaded after their edit
        // screens finish. Unregistered in onDestroy, so a view made again while the fragment
        // lives is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One dialog per view, reused for the missing-images error and for any error message from
        // the apply request.
        promptDialog = new PromptDialog(getActivity());
        Bundle bundle = getArguments();
        store_id = bundle.getString("store_id");
        storeType = bundle.getString("store_type");
        // initView must run before the queries and the listener setup below, because their
        // callbacks and the listeners read and write the label fields it assigns.
        initView(view);
        // The three queries run in parallel and may finish in any order; each one touches only its
        // own label.
        initData1();
        initData2();
        initData3();
        // Each row opens its own edit screen. Returning from it does not re-run the queries, so
        // after that the labels change only through the upload events.
        rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopsInfoActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("shopsType",storeType);
                // This screen gets a second extra, shopstype, set to an empty string, alongside
                // shopsType carrying the store type; the image screens get only shopsType.
                intent.putExtra("shopstype","");
                startActivity(intent);
            }
        });
        rlSignage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopsSignageActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("shopsType",storeType);
                startActivity(intent);
            }
        });
        rlLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopsLogoLogoActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("shopsType",storeType);
                startActivity(intent);
            }
        });
        rlLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopsLicenseActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("shopsType",storeType);
                startActivity(intent);
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check is on the label text, so the request is blocked only while at least
                // one label still shows exactly the not-uploaded text. No code here sets a label
                // back to that text.
                if (tvSignage.getText().toString().equals("未上传")
                        || tvLogo.getText().toString().equals("未上传")
                        || tvLicense.getText().toString().equals("未上传")) {
                    promptDialog.showError("图片未完全上传");
                } else {
                    // Only the store id is sent, and the server decides whether the application
                    // goes through. A "200" event is passed on as TwentyfiftEvent("OK"); any other
                    // event shows the server's message.
                    OkGo.<String>post(URL.APPLYSHOP_URL).params("id",store_id).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            Log.i("onSuccess: ",json);
                            try {
                                JSONObject j1 = new JSONObject(json);
                                if (j1.getString("event").equals("200")) {
                                    // This fragment has no handler for TwentyfiftEvent, so the
                                    // post has no effect on its own labels.
                                    EventBus.getDefault().post(new TwentyfiftEvent("OK"));
                                } else {
                                    promptDialog.showError(j1.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    private void initData1() {
        // Type STORE feeds the signage label. A "200" reply with a non-empty data.image_url marks
        // it uploaded, while an empty url or any other event leaves the label as it was.
        OkGo.<String>post(URL.FINDIMG_URL).params("type","STORE").params("store_id",store_id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
                try {
                    JSONObject j1 = new JSONObject(json);
                    if (j1.getString("event").equals("200")) {
                        String url = j1.getJSONObject("data").getString("image_url");
                        if (!url.equals("")) {
                            tvSignage.setText("已上传");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initData2() {
        // Same query with type LOGO, feeding the logo label.
        OkGo.<String>post(URL.FINDIMG_URL).params("type","LOGO").params("store_id",store_id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
                try {
                    JSONObject j1 = new JSONObject(json);
                    if (j1.getString("event").equals("200")) {
                        String url = j1.getJSONObject("data").getString("image_url");
                        if (!url.equals("")) {
                            tvLogo.setText("已上传");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initData3() {
        // Same query with type BUSINESS, feeding the licence label.
        OkGo.<String>post(URL.FINDIMG_URL).params("type","BUSINESS").params("store_id",store_id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
                try {
                    JSONObject j1 = new JSONObject(json);
                    if (j1.getString("event").equals("200")) {
                        String url = j1.getJSONObject("data").getString("image_url");
                        if (!url.equals("")) {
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
     * Each image row has a status label next to it. The base-info row has none, so it plays no
     * part in the commit check.
     */
    private void initView(View view) {
        rlBase = view.findViewById(R.id.rl_shops_info_base1);
        rlSignage = view.findViewById(R.id.rl_shops_info_signage1);
        tvSignage = view.findViewById(R.id.tv_shops_info_signage1);

        rlLogo = view.findViewById(R.id.rl_shops_info_logo1);
        tvLogo = view.findViewById(R.id.tv_shops_info_logo1);

        rlLicense = view.findViewById(R.id.rl_shops_info_license1);
        tvLicense = view.findViewById(R.id.tv_shops_info_license1);

        tvCommit = view.findViewById(R.id.tv_shops_info_commit1);
    }

    /**
     * ThirtytwoEvent only updates msg and the log; it changes no label.
     */
    @Subscribe
    public void onEventMainThread(ThirtytwoEvent event){
        msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
    }
    /**
     * A signage upload finished on another screen, so this marks that label without asking the
     * server again.
     */
    @Subscribe
    public void onEventMainThread(ThirtythreeEvent event){
        String msg1 = event.getMsg();
        Log.i("onEventMainThread: ",msg1);
        tvSignage.setText("已上传");
    }
    /**
     * Same for the logo label.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfourEvent event){
        String msg1 = event.getMsg();
        Log.i("onEventMainThread: ",msg1);
        tvLogo.setText("已上传");
    }
    /**
     * Same for the business licence label.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfiveEvent event){
        String msg1 = event.getMsg();
        Log.i("onEventMainThread: ",msg1);
        tvLicense.setText("已上传");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
