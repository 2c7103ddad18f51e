/*
 * Hosts the main screen: five bottom tabs switch among fragments kept in one array, showing the
 * chosen one and hiding the rest inside fl_start_content. The merchant tab, slot 3, is filled
 * later from a store-status request and replaced whenever the status or store changes, with
 * storeKey remembering what it currently shows. A location client keeps writing the latest city
 * and coordinates to the "flag" preferences. onResume and two EventBus events re-read the uid and
 * refresh the merchant tab, so logging in or out swaps its page without restarting.
 */
package com.example.administrator.igy.activity.home.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantActivity1;
import com.example.administrator.igy.fragment.HomeFragment;
import com.example.administrator.igy.fragment.HomeTopFragment;
import com.example.administrator.igy.fragment.MerchantFragment2;
import com.example.administrator.igy.fragment.MerchantFragment3;
import com.example.administrator.igy.fragment.MerchantFragment5;
import com.example.administrator.igy.fragment.MerchantFragment6;
import com.example.administrator.igy.fragment.MineFragment;
import com.example.administrator.igy.fragment.TopShoppingFragment;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyEvent;
import com.example.administrator.igy.utils.FortyfourEvent;
import com.example.administrator.igy.utils.FourEvent;
import com.example.administrator.igy.utils.TwentyfiftEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页与主界面：底部五个标签（首页、本地生活、商城、商家、我的）
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Index-aligned with fragments: tabs[i] selects fragments[i], in the order home, life, mall,
     * merchant, mine built in onCreate.
     */
    private TextView[] tabs;
    /**
     * Slot 3 starts null and is set only by setMerchant; showTab ignores a null slot, so the
     * merchant tab does nothing until a merchant page is chosen.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * -1 until the first showTab; setMerchant compares it with 3 to show a new merchant page at
     * once only while that tab is visible.
     */
    private int current = -1;
    private String uid;
    /**
     * Key of the page in slot 3: "NONE" for the no-store page, otherwise the status joined to the
     * store id, for example "PASS12" for status PASS and store_id 12. setMerchant skips work when
     * the key repeats.
     */
    private String storeKey = "";
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Paired with the unregister in onDestroy; without it the two @Subscribe handlers never
        // run.
        EventBus.getDefault().register(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_start_home), (TextView) findViewById(R.id.tv_start_life),
                (TextView) findViewById(R.id.tv_start_mall), (TextView) findViewById(R.id.tv_start_merchant),
                (TextView) findViewById(R.id.tv_start_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Read before initMerchant, which sends it as member_id; onResume compares later reads
        // with this value.
        uid = CommonMethod.getUid(this);
        initLocation();
        fragments[0] = new HomeFragment(this);
        fragments[1] = new HomeTopFragment(this);
        fragments[2] = new TopShoppingFragment();
        fragments[4] = new MineFragment();
        // Only the home fragment is added here; the others are added on their first selection, and
        // slot 3 is still empty.
        showTab(0);
        // With uid "0" the no-store page is set at once; otherwise slot 3 stays empty until the
        // request returns.
        initMerchant();
    }

    /**
     * 定位：写入 city1、latitude、longitude
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy continuous mode: the listener fires repeatedly, and each good fix
        // overwrites the stored values until onDestroy stops the client.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 are stored; a failed fix leaves the previous city and
        // coordinates in place.
        if (location != null && location.getErrorCode() == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("flag", Context.MODE_PRIVATE).edit();
            editor.putString("city1", location.getCity());
            // Coordinates are stored as decimal strings, so readers must parse them back into
            // numbers.
            editor.putString("latitude", location.getLatitude() + "");
            editor.putString("longitude", location.getLongitude() + "");
            // commit writes synchronously, and all three keys are replaced together on each fix.
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity; a tab whose fragment slot is still null is then ignored by
        // showTab.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Switches to fragments[index] in one transaction: the chosen fragment is shown, or added on
     * first use, and every other added fragment is hidden, so fragments keep their state instead
     * of being recreated. Example: going from home to mine the first time hides HomeFragment and
     * adds MineFragment.
     */
    private void showTab(int index) {
        // Returns before current and the tab colours change, so tapping the merchant tab while its
        // slot is empty leaves the previous tab highlighted.
        if (fragments[index] == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    ft.add(R.id.fl_start_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // Runs at once rather than being queued, so isAdded is already true when the next showTab
        // or setMerchant checks it; allowing state loss lets it run even after the activity state
        // is saved.
        ft.commitNowAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab turns blue and the rest dark grey.
            tabs[i].setTextColor(i == index ? Color.parseColor("#2E9CF2") : Color.parseColor("#333333"));
        }
    }

    /**
     * 商家标签：按会员的店铺状态选择页面
     */
    private void initMerchant() {
        // A uid of "0" skips the request and installs MerchantFragment2 under the key "NONE".
        if (uid.equals("0")) {
            setMerchant("NONE", new MerchantFragment2(), null, null);
            return;
        }
        OkGo.<String>post(URL.MERCHANTSTORE_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            // Defaults to "NONE", so an event other than "200", or a status other
                            // than PASS, CHECKING or REFUSE, ends in the no-store page.
                            String status = "NONE";
                            String storeId = "";
                            String storeType = "";
                            if (j1.getString("event").equals("200")) {
                                JSONObject data = j1.getJSONObject("data");
                                status = data.getString("status");
                                storeId = data.getString("store_id");
                                storeType = data.getString("store_type");
                            }
                            if (status.equals("PASS")) {
                                // When the same approved store is already shown, the page is kept
                                // and a FortyEvent carrying "uid/storeType" is posted instead, for
                                // example "57/2" for uid 57 and store type 2; otherwise a new
                                // MerchantFragment3 replaces the page.
                                if (fragments[3] instanceof MerchantFragment3 && storeKey.equals(status + storeId)) {
                                    EventBus.getDefault().post(new FortyEvent(uid + "/" + storeType));
                                } else {
                                    setMerchant(status + storeId, new MerchantFragment3(), storeId, storeType);
                                }
                            } else if (status.equals("CHECKING")) {
                                // CHECKING and REFUSE pages get keys such as "CHECKING12", so a
                                // change of store or status builds a new page while a repeated
                                // reply is skipped inside setMerchant.
                                setMerchant(status + storeId, new MerchantFragment5(), storeId, storeType);
                            } else if (status.equals("REFUSE")) {
                                setMerchant(status + storeId, new MerchantFragment6(), storeId, storeType);
                            } else {
                                setMerchant("NONE", new MerchantFragment2(), null, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 我的 → 商家入驻：没有店铺的会员去入驻，有店铺的会员去商家标签
     */
    public void merchantEntry() {
        // storeKey equals "NONE" only after the no-store page was chosen; any other value,
        // including before any status arrives, calls showTab(3), which does nothing while slot 3
        // is still empty.
        if (storeKey.equals("NONE")) {
            startActivity(new Intent(this, MerchantActivity1.class));
        } else {
            showTab(3);
        }
    }

    /**
     * Installs fragment as the merchant page under key unless that key is already installed.
     * store_id and store_type arguments are attached only when a store id is given. The old page
     * is removed first so only one merchant page is ever added, and the new one is shown at once
     * only when the merchant tab is current; otherwise showTab adds it on the next tap.
     */
    private void setMerchant(String key, Fragment fragment, String storeId, String storeType) {
        // Skips rebuilding when nothing changed, for example a second reply that again gives
        // "CHECKING12".
        if (key.equals(storeKey) && fragments[3] != null) {
            return;
        }
        storeKey = key;
        if (storeId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeId);
            bundle.putString("store_type", storeType);
            fragment.setArguments(bundle);
        }
        // Removed synchronously so the replacement is never added beside it in fl_start_content.
        if (fragments[3] != null && fragments[3].isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragments[3]).commitNowAllowingStateLoss();
        }
        fragments[3] = fragment;
        // If another tab is visible, the new page stays unadded until the merchant tab is tapped.
        if (current == 3) {
            showTab(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录或退出后刷新首页和商家标签
        String newUid = CommonMethod.getUid(this);
        // Refreshes only when the uid differs from the last one read, for example after login or
        // logout; FourEvent carries the new uid to subscribers before the merchant request starts.
        if (!newUid.equals(uid)) {
            uid = newUid;
            EventBus.getDefault().post(new FourEvent(uid));
            initMerchant();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //通知栏打开：带着推送的 bundle 回到首页
        setIntent(intent);
        showTab(0);
    }

    @Subscribe
    public void onEventMainThread(TwentyfiftEvent event) {
        // Re-reads the uid and requests the store status on every TwentyfiftEvent, even when the
        // uid is unchanged; setMerchant then skips a repeated key.
        uid = CommonMethod.getUid(this);
        initMerchant();
    }

    @Subscribe
    public void onEventMainThread(FortyfourEvent event) {
        // Updates uid without refreshing the merchant tab and returns to home; because uid is
        // already current, the next onResume sees no change and posts no FourEvent.
        uid = CommonMethod.getUid(this);
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the continuous updates started in initLocation before leaving EventBus.
        locationClient.stopLocation();
        EventBus.getDefault().unregister(this);
    }
}
