/*
 * Shows the user's water summary counts and a paged list of water records, loading both from the
 * server with the member id from CommonMethod.getUid. The list loads share pageNum, lastPage and
 * mlist. Pulling down resets to page 1 and clears mlist. Pulling up requests the next page while
 * pageNum is below lastPage, and each successful response appends its items to mlist behind the
 * adapter. A TwentyfourEvent posted on EventBus reloads both the summary and page 1. Other buttons
 * open the payment and bucket address screens.
 */
package com.example.administrator.igy.activity.home.water;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.WaterDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.WaterDetailAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 24h喝到水界面
 */
public class GetWaterActivity extends BaseActivity1 {
    private TextView totalNum, monthNum, barrelNum, mortageBarrel;
    private LinearLayout llBarrel;

    private ImageView back;
    private ExpandableListView expandableListView;
    private WaterDetailAdapter adapter;
    private TextView payment;
    private PullToRefreshListView listView;
    private List<String> groupArray;
    private List<List<String>> childArray;
    private String uid;
    private boolean IsFlag;
    /**
     * Backs the adapter, so it is cleared and appended in place and never reassigned.
     */
    private List<WaterDetailBean.DataBean.ListBean> mlist = new ArrayList<>();
    /**
     * 1-based page sent as the pageNum parameter; it is lowered only after a failed load and never
     * below 1.
     */
    private int pageNum = 1;
    /**
     * Taken from data.lastPage of the latest successful list response. Before any response it is
     * 0, so a pull-up at that point shows the no-more-data message because 1 >= 0.
     */
    private int lastPage;
    /**
     * Set to this activity in initView; being static, it holds the most recently created
     * GetWaterActivity.
     */
    public static Activity instance;
    private PromptDialog promptDialog;
    private WaterDetailBean waterDetailListBean;
    private Typeface iconFont;
    private String store_id;
    private String identity_name;
    private String msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getwater);
        promptDialog = new PromptDialog(this);
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        // Registered before the loads start and unregistered in onDestroy, so onEventMainThread
        // can reload this screen only while it exists.
        EventBus.getDefault().register(this);
        // 获取缓存中的uid
        uid = CommonMethod.getUid(this);
        //获取传过来的store_id
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        // identity_name is passed on unchanged to PaymentActivity.
        identity_name = intent.getStringExtra("identity_name");
        // initView must run first because initData and initListData write into the views it looks
        // up.
        initView();
        initData();
        initListData();
        adapter = new WaterDetailAdapter(mlist, this);
        listView.setAdapter(adapter);
        // BOTH turns on both the pull-down and the pull-up handlers below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and clearing before the request means a refresh shows only
                // the new first page; the notify call shows the emptied list until the response
                // arrives.
                pageNum = 1;
                mlist.clear();
                initListData();
                adapter.notifyDataSetChanged();
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With lastPage 3, pulls from pages 1 and 2 load pages 2 and 3. The next pull
                // sends no request: it shows the message and ends the refresh after one second.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The page number moves forward before the request, and the new page is
                    // appended to mlist on success; a failed request moves it back.
                    pageNum++;
                    initListData();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        llBarrel.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent = new Intent(GetWaterActivity.this, BucketAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Sends only member_id and fills four counters from data. A missing field throws
        // JSONException at that counter, and the counters after it keep their old text.
        PostRequest<String> request = OkGo.<String>post(URL.GETWATER_URL)
                .params("member_id", uid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ", json);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(json);
                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    totalNum.setText(jsonObject.getInt("total_num") + "");
                    monthNum.setText(jsonObject.getInt("month_num") + "");
                    barrelNum.setText(jsonObject.getInt("barrel_num") + "");
                    mortageBarrel.setText(jsonObject.getInt("mortgage_barrel") + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取列表数据数据
     */
    private void initListData() {
        // Uses the current pageNum, so callers set it before calling; the callback replaces the
        // loading dialog with a success or error message.
        promptDialog.showLoading("正在加载");
        PostRequest<String> request = OkGo.<String>post(URL.WATERDETAIL_URL)
                .params("member_id", uid)
                .params("pageNum", pageNum);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final String json = response.body().toString();
                Log.i("onSuccess: ", json);
                List<WaterDetailBean.DataBean.ListBean> listBeen = new ArrayList<>();
                Gson gson = new Gson();
                // The body is parsed twice. Gson builds the item objects, and org.json reads event
                // and lastPage and copies notes, type and create_time from each array element onto
                // the Gson item at the same index.
                waterDetailListBean = gson.fromJson(json, WaterDetailBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("event").equals("200")) {
                        promptDialog.showSuccess("加载成功");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        lastPage = jsonObject1.getInt("lastPage");
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                        // Items are matched by index i, so the Gson list needs at least as many
                        // entries as the JSON array.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                            waterDetailListBean.getData().getList().get(i).setNotes(jsonObject2.getString("notes"));
                            waterDetailListBean.getData().getList().get(i).setType(jsonObject2.getString("type"));
                            waterDetailListBean.getData().getList().get(i).setCreate_time(jsonObject2.getString("create_time"));
                            listBeen.add(waterDetailListBean.getData().getList().get(i));
                        }
                        // The whole page is appended after any earlier pages, so page 2 follows
                        // page 1 in the adapter.
                        mlist.addAll(waterDetailListBean.getData().getList());
                        adapter.notifyDataSetChanged();
                        // After a success the refresh header closes one second later; on failure
                        // it closes at once.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        // A failed page above 1 steps pageNum back, so a failed page 3 leaves it
                        // at 2 and the next pull-up asks for page 3 again; page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                promptDialog.showError("加载失败");
                listView.onRefreshComplete();
                // Same step-back as for a non-200 event, so a network error also lets the same
                // page be requested again.
                if (pageNum > 1) {
                    pageNum--;
                }
                super.onError(response);
            }
        });
    }

    private void initView() {
        instance = this;
        back = (ImageView) findViewById(R.id.img_getwater_back);
        totalNum = (TextView) findViewById(R.id.tv_water_total_num);
        monthNum = (TextView) findViewById(R.id.tv_water_month_num);
        barrelNum = (TextView) findViewById(R.id.tv_water_barrel_num);
        mortageBarrel = (TextView) findViewById(R.id.tv_water_mortgage_barrel);
        payment = (TextView) findViewById(R.id.rl_payment);
        listView = (PullToRefreshListView) findViewById(R.id.lv_water_detail);
        llBarrel = (LinearLayout) findViewById(R.id.ll_water_barrel);
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetWaterActivity.this, PaymentActivity.class);
                intent.putExtra("identity_name", identity_name);
                startActivity(intent);
                promptDialog.dismissImmediately();
            }
        });

    }


    @Subscribe
    public void onEventMainThread(TwentyfourEvent message) {
        msg = message.getMsg();
        Log.i("onEventMainThread: ", msg);
        pageNum = 1;
        mlist.clear();
        initData();
        initListData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Closes any dialog still showing before finishing, in place of the default back handling.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
