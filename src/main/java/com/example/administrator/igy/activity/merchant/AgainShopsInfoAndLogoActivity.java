/*
 * Shows a merchant the reason their shop application was rejected and lets them fix and resubmit
 * it. On start it pops up the rejection message, then asks the server once each for the store
 * signage, logo and business licence images; a non-empty image URL flips the matching label to
 * "已上传". Child screens for base info and each image receive the same store_id and store_type. The
 * labels also change when an event bus handler fires, so the activity stays registered from
 * onCreate until onDestroy. Submitting is blocked while any label still reads "未上传"; a successful
 * submit posts TwentyfiftEvent and closes this screen and MerchantActivity4.
 */
package com.example.administrator.igy.activity.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantActivity4;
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

/**
 * Every status label is written from an asynchronous callback or an event handler, so it holds
 * whatever was last written, whatever the order.
 */
public class AgainShopsInfoAndLogoActivity extends BaseActivity1 {

    private ImageView back;
    private RelativeLayout rlBase, rlSignage, rlLogo, rlLicense;
    private TextView tvSignage, tvLogo, tvLicense, tvCommit;
    private PromptDialog promptDialog;
    /**
     * All three values come from the launching Intent and stay as read, null included if an extra
     * is missing.
     */
    private String store_type;
    private String message;
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the layout and is undone in onDestroy, so the four handlers below
        // can write labels for as long as the screen lives.
        setContentView(R.layout.fragment_shop_logo_and_info);

        //注册事件总线
        EventBus.getDefault().register(this);

        promptDialog = new PromptDialog(this);

        // store_id is sent in every request below and forwarded to every child screen, so it must
        // be present before the loads start.
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        store_type = intent.getStringExtra("store_type");
        // message becomes the body of the dialog built next; setCancelable(false) means back or an
        // outside tap won't close it, only its single button.
        message = intent.getStringExtra("message");

        // 创建对象AlertDialog.Builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
// 不允许用户物理关闭
        builder.setCancelable(false);
// 加载对话框的标题
        builder.setTitle("审核不通过原因");
// 加载对话框的显示内容
        builder.setMessage(message);
// 为对话框设置一个“取消”的按钮
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭对话框
                dialog.dismiss();
            }
        });
// 创建并显示对话框
        builder.show();


        // initView must run first, because the three loads and all listeners write to the views it
        // looks up; the three loads then run independently and may return in any order.
        initView();
        initData1();
        initData2();
        initData3();

        //基本信息
        rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base info screen gets the store type under "shopsType" and also an empty
                // "shopstype"; the image screens get only the first key.
                Intent intent = new Intent(AgainShopsInfoAndLogoActivity.this, ShopsInfoActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                intent.putExtra("shopstype", "");
                startActivity(intent);
            }
        });

        //门招
        rlSignage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgainShopsInfoAndLogoActivity.this, ShopsSignageActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                startActivity(intent);
            }
        });

        //商户LOGO
        rlLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgainShopsInfoAndLogoActivity.this, ShopsLogoLogoActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                startActivity(intent);
            }
        });

        //营业执照
        rlLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgainShopsInfoAndLogoActivity.this, ShopsLicenseActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", store_type);
                startActivity(intent);
            }
        });

        //提交审核
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact text "未上传" blocks the submit, so a label whose text differs
                // passes this check even if no load or event has set it to "已上传".
                if (tvSignage.getText().toString().equals("未上传")
                        || tvLogo.getText().toString().equals("未上传")
                        || tvLicense.getText().toString().equals("未上传")) {
                    promptDialog.showError("图片未完全上传");
                } else {
                    // Only the store id is posted; the server is expected to judge completeness
                    // itself, and a failed request leaves the screen unchanged.
                    OkGo.<String>post(URL.APPLYSHOP_URL)
                            .params("id", store_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String result = response.body().toString();
                                    Log.i("onSuccess: ", result);
                                    try {
                                        JSONObject object1 = new JSONObject(result);
                                        // On event "200", the bus event is posted before any
                                        // screen closes, then this activity and MerchantActivity4
                                        // are finished, and the prompt is dismissed.
                                        if (object1.getString("event").equals("200")) {
                                            EventBus.getDefault().post(new TwentyfiftEvent("OK"));
                                            finish();
                                            ActivityUtils.finishActivity(MerchantActivity4.class);
                                            promptDialog.dismissImmediately();
                                        } else {
                                            // Any other event shows the server's own message text;
                                            // a missing "message" key throws and lands in the
                                            // catch below.
                                            promptDialog.showError(object1.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        // A body that isn't valid JSON, or lacks "event", is only
                                        // logged, so the user sees no feedback for it.
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first stops an error prompt from being left showing as the activity
                // closes.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }


    /**
     * The view IDs end in 1 and the back arrow is forced visible, which lets this layout work as a
     * stand-alone activity screen.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_shops_info_logo_back);
        back.setVisibility(View.VISIBLE);
        rlBase = (RelativeLayout) findViewById(R.id.rl_shops_info_base1);
        rlSignage = (RelativeLayout) findViewById(R.id.rl_shops_info_signage1);
        tvSignage = (TextView) findViewById(R.id.tv_shops_info_signage1);
        rlLogo = (RelativeLayout) findViewById(R.id.rl_shops_info_logo1);
        tvLogo = (TextView) findViewById(R.id.tv_shops_info_logo1);
        rlLicense = (RelativeLayout) findViewById(R.id.rl_shops_info_license1);
        tvLicense = (TextView) findViewById(R.id.tv_shops_info_license1);
        tvCommit = (TextView) findViewById(R.id.tv_shops_info_commit1);
    }

    /**
     * Asks for the STORE image; the label is set only when event is "200" and data.image_url is
     * non-empty, so an empty URL or other event leaves the label as it was.
     */
    private void initData1() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "STORE")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body().toString();
                        Log.i("onSuccess: ", result);
                        try {
                            JSONObject object1 = new JSONObject(result);
                            if (object1.getString("event").equals("200")) {
                                JSONObject object2 = object1.getJSONObject("data");
                                // getString throws if "data" has no "image_url" key, which the
                                // catch below absorbs, leaving the label unchanged.
                                if (!object2.getString("image_url").equals("")) {
                                    tvSignage.setText("已上传");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same flow as the STORE load but with type LOGO, updating the logo label.
     */
    private void initData2() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "LOGO")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body().toString();
                        Log.i("onSuccess: ", result);
                        try {
                            JSONObject object1 = new JSONObject(result);
                            if (object1.getString("event").equals("200")) {
                                JSONObject object2 = object1.getJSONObject("data");
                                if (!object2.getString("image_url").equals("")) {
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
     * Same flow again with type BUSINESS, updating the licence label that the submit check reads.
     */
    private void initData3() {
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", "BUSINESS")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body().toString();
                        Log.i("onSuccess: ", result);
                        try {
                            JSONObject object1 = new JSONObject(result);
                            if (object1.getString("event").equals("200")) {
                                JSONObject object2 = object1.getJSONObject("data");
                                if (!object2.getString("image_url").equals("")) {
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
     * This handler only logs; unlike the three below, it changes no label.
     */
    @Subscribe
    public void onEventMainThread(ThirtytwoEvent event) {
        String msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
    }

    /**
     * Marks signage as uploaded without asking the server again, so the submit check passes for it
     * from then on.
     */
    @Subscribe
    public void onEventMainThread(ThirtythreeEvent event) {
        String msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        tvSignage.setText("已上传");
    }

    /**
     * Same as above for the logo label.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfourEvent event) {
        String msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        tvLogo.setText("已上传");
    }

    /**
     * Same as above for the licence label, the last of the three the submit check reads.
     */
    @Subscribe
    public void onEventMainThread(ThirtyfiveEvent event) {
        String msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        tvLicense.setText("已上传");
    }

    /**
     * Skips super and acts exactly as the back arrow does, dismissing the prompt before finishing.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    /**
     * Unregistering here pairs with the register call in onCreate; without it, the bus would keep
     * delivering events to this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除事件总线的注册
        EventBus.getDefault().unregister(this);
    }
}
