/*
 * Shows one store's detail screen. It reads a store id and a distance from the launching intent,
 * then fetches the store from one of two endpoints: a distance of "-1" marks an online store, and
 * any other value marks an offline one. The JSON reply fills a header view placed above a one-row
 * list, plus an image banner. Click handlers for buying, reserving and opening the store's shop
 * list read memberId, storeId and name, which only the load callbacks fill in; until a reply
 * succeeds they stay empty strings. initView must run before the adapter is set and before any
 * load starts, because the views and the banner URL list are created there.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.magicwindow.mlink.annotation.MLinkRouter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.MerchantPlayDetailActivity;
import com.example.administrator.igy.activity.merchant.ShopsLicenseActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.topshops.TopshopsShopsActivity;
import com.example.administrator.igy.adapter.ShopsDetailAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FontManager;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.stx.xhb.xbanner.XBanner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

@MLinkRouter(keys = "tostoreoutline")
public class ShopsDetailActivity extends BaseActivity implements XBanner.XBannerAdapter {

    private ListView listView;

    /**
     * Holds the most recently created screen; initView assigns it, and nothing in this class
     * clears it.
     */
    public static Activity instance = null;
    /**
     * Filled only on the online-store path, from the intent, and sent with the online detail
     * request.
     */
    private String store_type = "";


    private ShopsDetailAdapter adapter;
    private ImageView back1;
    private ImageView back2;
    private ImageView imgMHead;
    private TextView tvBuy;
    private TextView tvReservation;
    private PromptDialog promptDialog;
    private String store_id;
    private XBanner mBannerNet;
    private List<String> imgesUrl;
    private RadioButton rbShare;
    /**
     * icon3 is the only icon TextView kept as a field, because it opens the call menu. The other
     * icons are local to initView.
     */
    private TextView tvMName, tvMTime, tvMType, tvMDistance, tvMLocation, tvMPhone, icon3;
    private Typeface iconFont;
    private RelativeLayout rlMCard, rlMShops, rlBottomShops;
    private String shopsID, distance;
    /**
     * memberId, storeId and name stay "" until a detail request succeeds. Clicks before that
     * compare against or send empty values.
     */
    private String memberId = "";
    private String storeId = "";
    private String name = "";
    private SharedPreferences sp;
    /**
     * Gives the adapter a single element, so the list shows one row under the header.
     */
    private String[] list = {"1"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_shops_detail);
        iconFont = FontManager.getTypeface(this, "fontawesome-webfont.ttf");
        promptDialog = new PromptDialog(this);

        // intent1 and intent below are the same launching intent. "id1" takes priority over
        // "store_id", and the distance is always read from the "distance" extra.
        Intent intent1 = getIntent();
        String id1 = intent1.getStringExtra("id1");
        String distance1 = intent1.getStringExtra("distance");
        Log.i("onCreate: ",id1+"11");

        ImmersionBar.with(this).init();
        sp = getSharedPreferences("flag", MODE_PRIVATE);
        Intent intent = getIntent();
        // If "id1" is absent, the ids come from "store_id" instead. The "distance" extra must be
        // present either way, because it is later compared with equals without a null check.
        if (id1 != null) {
            store_id = id1;
            distance = distance1;
        } else {
            store_id = intent.getStringExtra("store_id");
            distance = intent.getStringExtra("distance");
        }


        // Runs before setAdapter because the header is added in initView; on older Android
        // releases addHeaderView had to precede setAdapter.
        initView();


        adapter = new ShopsDetailAdapter(this, list);
        listView.setAdapter(adapter);

        //判断是否为线上店铺
        if (distance.equals("-1")) {
            // Online stores hide the distance and type rows and relabel the buy button before
            // their endpoint is queried.
            store_type = intent.getStringExtra("store_type");
            tvBuy.setText("商家付款");
            tvMDistance.setVisibility(View.GONE);
            tvMType.setVisibility(View.GONE);
            initDataShops();
        } else {
            initData();
        }


        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to dial when the phone text is empty or still equals the fixed
                // placeholder string.
                if (tvMPhone.getText().toString().equals("XXXXXXXXXX") || tvMPhone.getText().toString().equals("")) {
                    Toast.makeText(ShopsDetailActivity.this, "号码有误", Toast.LENGTH_SHORT).show();
                } else {
                    new BottomMenuFragment(ShopsDetailActivity.this).addMenuItems(
                            new MenuItem(tvMPhone.getText().toString())
                    ).setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView menu_item, int position) {
                            // The menu has a single item, so position 0 is the phone number
                            // itself.
                            if (position == 0) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvMPhone.getText().toString()));
                                // The call starts only if CALL_PHONE is already granted. No
                                // permission request is made here, so without the grant the tap
                                // does nothing.
                                if (ActivityCompat.checkSelfPermission(ShopsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                }
                            }

                        }
                    }).show();
                }
            }
        });
        rlMCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopsDetailActivity.this, ShopsLicenseActivity.class);
                // Passes the id the screen was opened with, not the storeId returned by the
                // server, and tags it with shopsType "5".
                intent.putExtra("store_id", store_id);
                intent.putExtra("shopsType", "5");
                startActivity(intent);
            }
        });

        rlMShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopsDetailActivity.this, TopshopsShopsActivity.class);
                // Sends memberId under the key "store_id"; it is empty if the detail load has not
                // succeeded yet.
                intent.putExtra("store_id", memberId);
                intent.putExtra("store_name", name);
                startActivity(intent);

            }
        });

        // Re-checks the same distance marker as above. For online stores, buying always shows the
        // "cannot order from your own store" error.
        if (distance.equals("-1")) {
            //线上支付
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptDialog.showError("自己不能给自己店铺下单");
                }
            });

        } else {

            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("onClick: ", sp.getString("userid", "0"));

                    // A stored userid of "0" (the default when nothing is saved) means the user is
                    // not logged in, so they are sent to login.
                    if (sp.getString("userid", "0").equals("0")) {
                        Intent intent = new Intent(ShopsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);

                    } else {
                        // Blocks buying when the logged-in user owns this store, judged by the
                        // member_id from the detail reply.
                        if (sp.getString("userid", "0").equals(memberId)) {
                            promptDialog.showError("自己不能给自己店铺下单");
                        } else {
                            // Opens the payment screen with type "offshops" and the owner's
                            // memberId as "result".
                            Intent intent = new Intent(ShopsDetailActivity.this, MerchantPlayDetailActivity.class);
                            intent.putExtra("type", "offshops");
                            intent.putExtra("result", memberId);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        // Only initData toggles this button's visibility. On the online path it keeps whatever
        // visibility the layout gives it.
        tvReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getString("userid", "0").equals("0")) {
                    Intent intent = new Intent(ShopsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (sp.getString("userid", "0").equals(memberId)) {
                        promptDialog.showError("自己不能给自己店铺订座");
                    } else {
                        // Uses storeId from the server reply, which differs from the intent's
                        // store_id field.
                        Intent intent = new Intent(ShopsDetailActivity.this, ReservationsActivity.class);
                        intent.putExtra("store_id", storeId);
                        intent.putExtra("store_name", name);
                        startActivity(intent);
                    }
                }
            }
        });


    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed external storage path named after
     * bitName. For example, "logo" becomes /sdcard/logo.jpg.
     */
    public void saveMyBitmap(Bitmap mBitmap, String bitName) {
        File f = new File("/sdcard/" + bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initDataShops() {
        promptDialog.showLoading("正在加载");

        // Online-store request: it sends the intent's id together with store_type.
        OkGo.post(URL.HOMEOFFSHOPSDETAIL2_URL)
                .params("id", store_id)
                .params("store_type", store_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the screen was closed has nothing to show.
                        if (isDestroyed()) {
                            return;
                        }
                        // The body is parsed as JSON, and an "event" value of "200" counts as
                        // success. Parse errors are only printed.
                        String json = response.body().toString();
                        Log.i("onSuccess", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                tvMName.setText(data.getString("name"));
                                name = data.getString("name");
                                tvMPhone.setText(data.getString("mobile"));
                                tvMLocation.setText(data.getString("city_name") + data.getString("country_name") + data.getString("address"));
                                tvMTime.setText("营业时间:" + data.getString("business_hours"));
                                // On this endpoint the store's own id comes from "id". initData
                                // reads "store_id" instead.
                                memberId = data.getString("member_id");
                                storeId = data.getString("id");
                                Log.i("onSuccess: ", data.getString("store_image")+"1111");
                                // Image fields are relative paths, so the fixed image host prefix
                                // is prepended before Glide loads them.
                                Glide.with(ShopsDetailActivity.this).load("http://shop-img.mall.example/" + data.getString("logo_image")).into(imgMHead);
                                // Each successful load appends one URL to the banner list, so a
                                // single load yields a one-image banner.
                                imgesUrl.add("http://shop-img.mall.example/" + data.getString("store_image"));
                                initNetBanner();
                                // The share listener is attached only after a successful load, so
                                // tapping share before then does nothing. Sharing requires
                                // "islogin" to equal "true".
                                rbShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sp.getString("islogin", "").equals("true")) {
                                            ShareData();
                                        } else {
                                            Intent intent = new Intent(ShopsDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });

                            } else {
                                // Shows the server's own message on a non-200 event.
                                promptDialog.showError(j1.getString("message"));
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

    /**
     * Requests share content for the current storeId, appended to the URL path, and opens the
     * one-key share panel. It relies on a detail load having set storeId first.
     */
    private void ShareData() {
        promptDialog.showLoading("正在加载...");
        OkGo.post(URL.SHOPSSHARE_URL + storeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                OnekeyShare oks = new OnekeyShare();
                                oks.disableSSOWhenAuthorize();
                                oks.setTitle(j1.getJSONObject("data").getString("title"));
                                oks.setImageUrl(j1.getJSONObject("data").getString("image"));
                                oks.setText(j1.getJSONObject("data").getString("info"));
                                // The share link is the app's URL prefix joined with the relative
                                // "url" from the reply.
                                oks.setUrl(URL.prefix + j1.getJSONObject("data").getString("url"));
                                // Sets the text again per chosen platform, reusing the same "info"
                                // field, so each target platform gets the same description.
                                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        try {
                                            paramsToShare.setText(j1.getJSONObject("data").getString("info"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                oks.show(ShopsDetailActivity.this);
                            } else {
                                promptDialog.showError(j1.getString("message"));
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

    /**
     * Offline-store request, keyed by store_id. Unlike the online path, it also fills distance,
     * reservation availability and category.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");

        OkGo.post(URL.HOMEOFFSHOPSDETAIL1_URL) //根据id查找店铺详情
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the screen was closed has nothing to show.
                        if (isDestroyed()) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");

                                JSONObject data = j1.getJSONObject("data");
                                tvMName.setText(data.getString("name"));
                                name = data.getString("name");
                                tvMPhone.setText(data.getString("mobile"));
                                tvMLocation.setText(data.getString("city_name") + data.getString("country_name") + data.getString("address"));
                                // Appends "km" to the distance string from the intent, so "1.2"
                                // shows as "1.2km".
                                tvMDistance.setText(distance + "km");
                                storeId = data.getString("store_id");
                                memberId = data.getString("member_id");
                                // Reservation is offered only when site_entity is exactly "1"; any
                                // other value hides the button.
                                if (data.getString("site_entity").equals("1")) {
                                    tvReservation.setVisibility(View.VISIBLE);
                                } else {
                                    tvReservation.setVisibility(View.GONE);
                                }
                                // A JSON null classify_name hides the type row instead of showing
                                // the text "null".
                                if(!data.isNull("classify_name")){
                                    tvMType.setText(data.getString("classify_name"));
                                }else {
                                    tvMType.setVisibility(View.GONE);
                                }
                                tvMTime.setText("营业时间:" + data.getString("business_hours"));
                                Glide.with(ShopsDetailActivity.this).load("http://shop-img.mall.example/" + data.getString("logo_image")).into(imgMHead);
                                // shopsID holds the same member_id value as memberId.
                                shopsID = data.getString("member_id");
                                imgesUrl.add("http://shop-img.mall.example/" + data.getString("store_image"));
                                initNetBanner();
                                rbShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sp.getString("islogin", "").equals("true")) {
                                            ShareData();
                                        } else {
                                            Intent intent = new Intent(ShopsDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // Unlike the online path, a non-200 reply here shows a generic
                                // load failure rather than the server message.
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

    /**
     * Most header widgets live in a separately inflated layout, so they are looked up on
     * layoutHead and not on the activity. The buy, share and reservation controls are looked up on
     * the activity.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.lv_bottom_shops);
        tvReservation = (TextView) findViewById(R.id.tv_reservation_shops_detail);
        View layoutHead = View.inflate(this, R.layout.layout_bottom_shopping_head, null);

        instance = this;
        back1 = (ImageView) layoutHead.findViewById(R.id.img_bottom_shops_back);
        mBannerNet = (XBanner) layoutHead.findViewById(R.id.banner_bottom_shops_detail);
        imgMHead = (ImageView) layoutHead.findViewById(R.id.img_bottom_shops_detail_middle);
        tvMName = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_name);
        tvMTime = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_time);
        tvMType = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_type);
        tvMDistance = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_distance);
        TextView icon1 = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_icon1);
        // Each icon TextView uses the icon font loaded in onCreate, which must already be set
        // before initView runs.
        icon1.setTypeface(iconFont);
        TextView icon2 = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_icon2);
        icon2.setTypeface(iconFont);
        icon3 = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_icon3);
        icon3.setTypeface(iconFont);
        TextView icon4 = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_icon4);
        icon4.setTypeface(iconFont);
        TextView icon5 = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_icon5);
        icon5.setTypeface(iconFont);
        tvMLocation = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_location);
        tvMPhone = (TextView) layoutHead.findViewById(R.id.tv_bottom_shops_detail_middle_phone);
        rlMCard = (RelativeLayout) layoutHead.findViewById(R.id.rl_bottom_shops_detail_middle_card);
        rlMShops = (RelativeLayout) layoutHead.findViewById(R.id.rl_bottom_shops_detail_middle_shops);
        tvBuy = (TextView) findViewById(R.id.tv_bottom_shops_detail_buy);
        rbShare = (RadioButton) findViewById(R.id.rb_bottom_shops_detail_share);
        // Created here so the load callbacks have a list to append banner URLs to.
        imgesUrl = new ArrayList<String>();

        // Adding the header makes it scroll together with the list's single row.
        listView.addHeaderView(layoutHead);
    }


    /**
     * Called after each successful load to hand the current URL list to the banner. The second
     * argument carries no tip texts.
     */
    private void initNetBanner() {
        mBannerNet.setData(imgesUrl, null);//第二个参数为提示文字资源集合
        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {

            }
        });
        // Registers this activity as the banner adapter, so loadBanner draws each page.
        mBannerNet.setmAdapter(this);
    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // The position indexes straight into imgesUrl, and each banner page view must be an
        // ImageView for the cast to work.
        Glide.with(this).load(imgesUrl.get(position)).into((ImageView) view);
    }

    @Override
    public void onBackPressed() {
        // Closes any loading or result dialog at once before finishing, so it does not outlive the
        // screen.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay runs only while the screen is visible; onStop halts it.
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerNet.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar setup that onCreate started with ImmersionBar.
        ImmersionBar.with(this).destroy();
    }
}
