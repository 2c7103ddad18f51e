/*
 * Shows the member's merchant header (name, merchant type, logo and daily payment limit) above a
 * two-tab pager for offline and online shops. onCreate reads store_id and store_type from the
 * launching Intent, builds the tab titles, adds the tabs and calls initData. initData requests the
 * profile and sets up the pager. The TabLayout and ViewPager are linked both ways: a swipe moves
 * the tab indicator and a tab tap moves the page. The back icon posts a FirstEvent with the uid
 * before finishing.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MyFragmentStatePagerAdapter1;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FirstEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantActivity2 extends BaseMineActivity {
    private ViewPager mViewPager1;
    private TabLayout mTabLayout;
    /**
     * Tab labels in page order: index 0 is offline shops ("线下店铺") and index 1 is online shops
     * ("线上店铺"). The pager adapter receives the same list.
     */
    private List<String> tabTitle = new ArrayList<>();
    private String uid;
    private ImageView back;
    private String store_id = "";
    private String store_type = "";
    private TextView tvType, tvName, tvVolume;
    private ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_shops);

        ImmersionBar.with(this).init();

        uid = CommonMethod.getUid(this);

        tabTitle.add("线下店铺");
        tabTitle.add("线上店铺");

        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        // store_type is used twice: as the request parameter and to choose the type label shown in
        // the header.
        store_type = intent.getStringExtra("store_type");

        initView();

        mViewPager1.setCurrentItem(1);
        for (int i = 0; i < tabTitle.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle.get(i)));
        }

        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts FirstEvent with the uid so subscribers can react when this screen is left
                // through the back icon.
                EventBus.getDefault().post(new FirstEvent(uid));
                finish();
            }
        });
    }

    /**
     * The profile request is asynchronous, so the tab and pager setup below runs before its
     * response arrives.
     */
    private void initData() {

        OkGo.<String>post(URL.MERCHANDETAIL_URL)
                .params("member_id", uid)
                .params("store_type", store_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can come back after the user has left. Returning here
                        // avoids setting views and starting Glide loads on a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }

                        String re = response.body().toString();

                        Log.i("onSuccess: ", re);

                        try {
                            JSONObject jsonObject = new JSONObject(re);
                            tvName.setText(jsonObject.getJSONObject("data").getString("name"));
                            // Maps the three known store types to labels: brand merchant,
                            // water-store merchant and phone-card merchant. Any other value leaves
                            // the type label as it is.
                            if (store_type.equals("SHOP_STORE")){
                                tvType.setText("品牌商家");
                            }else if (store_type.equals("WATER_STORE")){
                                tvType.setText("水店商家");
                            }else if (store_type.equals("PHONECARD_STORE")){
                                tvType.setText("电话卡商家");
                            }
                            // An empty image_url falls back to the bundled default avatar.
                            // Otherwise the relative path is appended to the image host prefix.
                            if (jsonObject.getJSONObject("data").getString("image_url").equals("")) {
                                Glide.with(MerchantActivity2.this).load(R.mipmap.tou_xiang).into(imgLogo);
                            } else {
                                Glide.with(MerchantActivity2.this).load("http://img.shop.example/" + jsonObject.getJSONObject("data").getString("image_url")).into(imgLogo);
                            }
                            // max_trade is read as an int and shown in yuan; for example, 5000
                            // becomes "当日最大支付额度: 5000元".
                            tvVolume.setText("当日最大支付额度: " + jsonObject.getJSONObject("data").getInt("max_trade") + "元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 设置TabLayout的模式
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#35bb8a"));
        mTabLayout.setTabTextColors(Color.BLACK, Color.parseColor("#35bb8a"));

        // 设置viewpager适配器
        mViewPager1.setAdapter(new MyFragmentStatePagerAdapter1(getSupportFragmentManager(), tabTitle, MerchantActivity2.this));
        // 设置viewpager监听
        mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // setOnPageChangeListener fills ViewPager's single legacy listener slot, so the
        // TabLayoutOnPageChangeListener added above stays active. This listener's callbacks are
        // empty.
        mViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //tablayout关联viewpager，则tablayout被选中时viewpager也随着被选中
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //被选中时触发
                mViewPager1.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未被选中时触发
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //再次选中时触发
            }
        });
    }

    private void initView() {
        mViewPager1 = findViewById(R.id.shops_viewpager);
        mTabLayout = findViewById(R.id.shops_table);
        back = findViewById(R.id.img_merchant_shops_back);
        tvType = findViewById(R.id.tv_merchant_shops_type);
        tvName = findViewById(R.id.tv_merchant_shops_name);
        tvVolume = findViewById(R.id.tv_merchant_shops_volume);
        imgLogo = findViewById(R.id.img_merchant_shops_logo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
