/*
 * Shows a merchant's header (name, store-type label, logo, daily payment limit) above two tabs
 * backed by a ViewPager. onCreateView reads store_type from the arguments, finds the views, adds
 * the tab titles and calls initData. initData posts member_id and store_type to the
 * merchant-detail endpoint and fills the header in the async callback, then wires the adapter and
 * the tab and page listeners. uid and storeType are shared fields: a FortyEvent overwrites both
 * and runs initData again, so the header shows whichever store the last event named.
 */
package com.example.administrator.igy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MyFragmentStatePagerAdapter1;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantFragment3 extends Fragment implements View.OnClickListener{

    private TabLayout mTabLayout;
    private ViewPager mViewPager1;
    private List<String> tabTitle = new ArrayList<>();
    private String uid;
    private CircleImageView imgLogo;
    private TextView tvName,tvType,tvVolume;
    private String msg;
    private String store_id = "";
    private String storeType = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.activity_merchant_shops,container,false);
        uid = CommonMethod.getUid(getActivity());
        // Unregistered in onDestroy. FortyEvent can reload the header while registered. A view
        // made again while the fragment lives is already registered and starts its tabs anew.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list is cleared and refilled in every onCreateView, so a recreated view does not get
        // duplicate titles.
        tabTitle.clear();
        tabTitle.add("线下店铺");
        tabTitle.add("线上店铺");
        Bundle bundle = getArguments();
        store_id = bundle.getString("store_id");
        storeType = bundle.getString("store_type");
        initView(view);
        mViewPager1.setCurrentItem(1);
        // Each title gets one tab, in the same order as the title list handed to the pager adapter
        // in initData, so tab i and page i line up.
        for (int i = 0; i < tabTitle.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle.get(i)));
        }
        initData();

        return view;
    }

    private void initData() {
        OkGo.<String>post(URL.MERCHANDETAIL_URL).params("member_id",uid).
                params("store_type",storeType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ",json);
                try {
                    JSONObject j1 = new JSONObject(json);
                    // All header fields come from the data object. A missing key throws
                    // JSONException, which is caught below, and the fields already set stay in
                    // place: with no image_url, for example, the name and type label are shown but
                    // the logo and the limit are not.
                    tvName.setText(j1.getJSONObject("data").getString("name"));
                    // A store type other than the three listed leaves tvType with whatever text it
                    // already had.
                    if (storeType.equals("SHOP_STORE")) {
                        tvType.setText("品牌商家");
                    } else if (storeType.equals("WATER_STORE")) {
                        tvType.setText("水店商家");
                    }else if (storeType.equals("PHONECARD_STORE")) {
                        tvType.setText("电话卡商家");
                    }
                    // An empty image_url falls back to the bundled default avatar; otherwise the
                    // relative path is appended to a fixed image host.
                    if (j1.getJSONObject("data").getString("image_url").equals("")) {
                        Glide.with(getActivity()).load(R.mipmap.tou_xiang).into(imgLogo);
                    } else {
                        Glide.with(getActivity()).load("http://shop-img.mall.example/" +
                                j1.getJSONObject("data").getString("image_url")).into(imgLogo);
                    }

                    // max_trade is read as an int and wrapped in the limit label, so 500 gives the
                    // label prefix followed by 500元.
                    tvVolume.setText("当日最大支付额度: "+j1.getJSONObject("data").getInt("max_trade") +"元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#f35359"));
        mTabLayout.setTabTextColors(Color.BLACK,Color.parseColor("#f35359"));
        // Each initData call, including one from a FortyEvent, sets a new adapter built on the
        // child fragment manager and adds another page-change listener.
        mViewPager1.setAdapter(new MyFragmentStatePagerAdapter1(getChildFragmentManager(),tabTitle,getActivity()));
        //TabLayout和ViewPager联动监听
        mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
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

        //点击TableLayout 显示关联的Fragment
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager, and the listener added above moves the tab
                // indicator when the pager is swiped, so the two stay in step.
                mViewPager1.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView(View view) {
        mViewPager1 =  view.findViewById(R.id.shops_viewpager);
        mTabLayout = view.findViewById(R.id.shops_table);
        ImageView back = view.findViewById(R.id.img_merchant_shops_back);
        tvType = view.findViewById(R.id.tv_merchant_shops_type);
        tvName = view.findViewById(R.id.tv_merchant_shops_name);
        tvVolume = view.findViewById(R.id.tv_merchant_shops_volume);
        imgLogo = view.findViewById(R.id.img_merchant_shops_logo);
        back.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {

    }
    /**
     * The message is expected as uid/storeType. "12/WATER_STORE" splits into ["12",
     * "WATER_STORE"], so uid becomes 12 and the reload shows the water-store label. A message with
     * no slash has no str[1] and throws ArrayIndexOutOfBoundsException before initData runs.
     */
    @Subscribe
    public void onEventMainThread(FortyEvent event){
        msg = event.getMsg();
        Log.i("onEventMainThread: ",msg);
        String[] str = msg.split("/");
        uid = str[0];
        storeType = str[1];
        initData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
