/*
 * Shows a paged, pull-to-refresh list of stores fetched by POST. The list is filtered by a search
 * keyword and by the device's last known location. onCreate starts the location client, binds
 * mList to the adapter and loads page 1 through initData. Pull-down and a new search keyword both
 * reset pageNum to 1 and clear mList. Pull-up moves to the next page only while pageNum is below
 * the lastPage value from the latest response. Each successful response appends its rows to mList,
 * and tapping a row opens the store detail screen with that row's id and distance.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.HomeOffShopsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BottomShoppingAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 底部商家界面的商家列表的界面
* */
public class ShopsShopsListActivity extends BaseActivity1
{
    /**
     * Pull-to-refresh list; its click positions run one past the mList indices, which is why the
     * item listener subtracts 1.
     */
    private PullToRefreshListView listView;
    private LinearLayout baoqian;//没有加盟商时显示的布局
    private ImageView back;//返回键
    private TextView tvLocation;// 显示当前定位的布局
    private TextView tvSearch;// 显示搜索框的布局
    private BottomShoppingAdapter adapter;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private PromptDialog promptDialog;
    /**
     * Search keyword, sent as store_name. It is replaced by the "content" intent extra in onCreate
     * and later by each keyword entered in the search box.
     */
    private String content = "";
    private String city = "";
    /**
     * Page to request next. initData sends this value, so it must be set before that call.
     */
    private int pageNum = 1;
    /**
     * Last page number reported by the server. Pull-up compares pageNum against it to decide
     * whether another request is made.
     */
    private int lastPage = 1;
    /**
     * Rows shown by the adapter. Every change here is followed by notifyDataSetChanged so the list
     * redraws.
     */
    private List<HomeOffShopsBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Set only by mLocationListener on a successful fix, together with latitude and city.
     */
    private double longitude;//经度
    private double latitude;//纬度

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_shops_list);

        /**
         * 获取本地定位
         * */
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        // The keyword passed in by the opening screen becomes the first store_name filter.
        content = getIntent().getStringExtra("content");
        initView();
        promptDialog = new PromptDialog(this);
        // The adapter must exist before initData runs, because the response callback calls
        // adapter.notifyDataSetChanged.
        adapter = new BottomShoppingAdapter(mList,this);//将adater动态加入到与页面交互的类当中
        listView.setAdapter(adapter);
        // Loads page 1 with the current keyword and location.
        initData();

        /**
         * 刷新表头和表尾
         * */
        listView.setMode(PullToRefreshBase.Mode.BOTH);//设置表头和表尾同时存在
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {       //设置监听事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page 1 and an empty list, so the response replaces the
                // old rows instead of appending to them.
                pageNum = 1;
                mList.clear();
                initData();
                // Redraws the now-empty list at once; the new rows arrive later in the response
                // callback.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 3 and pageNum 3, no request is sent, a "no more data"
                // prompt shows, and the footer spinner is closed after one second.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Example: with pageNum 1 and lastPage 3, page 2 is requested and its rows are
                    // appended after page 1's.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopsShopsListActivity.this, ShopsDetailActivity.class);
                // position - 1 maps the clicked list position back to the mList index; the first
                // row arrives as position 1.
                intent.putExtra("store_id", mList.get(position - 1).getId());
                intent.putExtra("distance", mList.get(position - 1).getDistance());
                startActivity(intent);
            }
        });


        /**
         * 进入搜索页面
         * */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens a search dialog; its callback hands the entered keyword back to this
                // screen.
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener()
                {
                    @Override
                    public void OnSearchClick(String keyword)
                    {
                        // A new keyword restarts paging from page 1 with an empty list, shown at
                        // once; the new rows are drawn when the response arrives.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        content = keyword;
                        pageNum = 1;
                        initData();
                    }
                });
                // Shows the search dialog as a fragment under the tag "SearchFragment".
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");//打开搜索框界面
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The back arrow closes both this list and BottomSearchActivity, if that screen is
                // open.
                ShopsShopsListActivity.this.finish();
                ActivityUtils.finishActivity(BottomSearchActivity.class);
            }
        });


    }

    /**
     * 加载商家列表的数据
     */
    private void initData()
    {
        // The loading prompt stays until the callback replaces it with a success or error prompt.
        promptDialog.showLoading("正在加载");

        // Every location parameter is read from getLastKnownLocation on each call, not from the
        // longitude, latitude and city fields that mLocationListener sets. Before any fix (first
        // launch, location off) there is none and they are sent empty; the server then asks for
        // the location to be turned on.
        AMapLocation location = mLocationClient.getLastKnownLocation();
        Log.i("initData: ", location == null ? "" : location.getCity());

        // Sends the location, the keyword and the page number; the server filters by them and
        // reports lastPage.
        OkGo.<String>post(URL.BOTTOMSHOPSLIST_URL)//进行服务器请求
                .params("province_name", location == null ? "" : location.getProvince())//根据定位获取当前省
                .params("city_name", location == null ? "" : location.getCity())  //根据定位获取当前市
                .params("store_name", content)
                .params("longitude", location == null ? "" : String.valueOf(location.getLongitude()))//经度
                .params("latitude", location == null ? "" : String.valueOf(location.getLatitude()))//纬度
                .params("pageNum", pageNum)    //页码
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        // The raw body is parsed twice: once as a JSONObject to read event and
                        // data, and once by Gson into the bean.
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // event "200" means rows were returned, "411" shows the server message
                            // with the empty layout, and any other value shows the server message
                            // as an error.
                            if (j1.getString("event").equals("200"))
                            {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // Stored for the next pull-up check, even when this page's list is
                                // empty.
                                lastPage = data.getInt("lastPage");
                                // An empty list array hides the list and shows the placeholder
                                // layout instead.
                                if (data.getJSONArray("list").length() == 0)
                                {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    HomeOffShopsBean homeOffShopsBean = gson.fromJson(json, HomeOffShopsBean.class);
                                    // Appends rather than replaces. Pull-down and search clear
                                    // mList before their request, so page 1 still starts fresh.
                                    mList.addAll(homeOffShopsBean.getData().getList());
                                    adapter.notifyDataSetChanged();//刷新数据
                                    // Closes the refresh header or footer after a one-second delay
                                    // instead of at once.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);      //延时结束刷新状态
                                }
                            }else if(j1.getString("event").equals("411")){
                                // The 411 message is shown with the success-style prompt, and the
                                // list is hidden behind the placeholder layout.
                                promptDialog.showSuccess(j1.getString("message"));
                                baoqian.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                listView.onRefreshComplete();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                                listView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; no prompt or refresh state is
                            // changed here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failure: shows a generic error and closes the refresh
                        // state so the list can be pulled again.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });

    }


    /**
     * 该监听是用来接收获取到的本地定位的数据
     * */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation)
        {
            if (amapLocation != null)
            {
                // An error code of 0 marks a usable fix; only then are longitude, latitude and
                // city stored.
                if (amapLocation.getErrorCode() == 0)
                {
                    Log.i("onLocationChanged: ",amapLocation.getProvince()+amapLocation.getCity()+amapLocation
                            .getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum());
                    Log.i("onLocationChanged: ",amapLocation.getLocationType()+"");
                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();
                    city = amapLocation.getCity();
                } else {
                    // A failed fix is logged with its code and message, and the stored fields keep
                    // their previous values.
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation
                            .getErrorInfo());
                }
            }
        }
    };


    /**
     * 初始化View控件
     * */
    private void initView()
    {
        // Must run before the adapter and listeners are attached in onCreate, since those use
        // these views.
        back = (ImageView) findViewById(R.id.img_shops_shops_list_back);
        tvLocation = (TextView) findViewById(R.id.tv_shops_shops_list_location);
        tvSearch = (TextView) findViewById(R.id.tv_shops_shops_search);
        listView = (PullToRefreshListView) findViewById(R.id.lv_shops_shops);
        baoqian = (LinearLayout) findViewById(R.id.ll_bottom_shops_shops_baoqian);
    }

    @Override
    protected void onStop()
    {
        // Stops location updates when the screen is hidden. startLocation is called only in
        // onCreate, so updates stay stopped after the user returns.
        mLocationClient.stopLocation();
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Dismisses any prompt before finishing. Unlike the back arrow, this leaves
        // BottomSearchActivity open.
        promptDialog.dismissImmediately();
        ShopsShopsListActivity.this.finish();
    }
}
