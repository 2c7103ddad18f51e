/*
 * Lists shops for one industry near the user's saved position, one page at a time. Longitude and
 * latitude come from the "flag" preferences, and the industry id and title from the intent.
 * initData posts the current pageNum and appends each returned page to mlist, which the adapter
 * displays; pull-down resets to page 1 and clears the list, pull-up advances until lastPage. A
 * failed request rolls pageNum back, and tapping a row opens ShopsDetailActivity for that shop.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.ShopsBottomListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.ShopsBottomListAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsBottomListActivity extends BaseActivity1 {

    private ImageView back;
    private TextView tvTitle;
    private String classify;
    private String longitude;
    private String latitude;
    private String title;
    /**
     * One-based number of the page most recently requested.
     */
    private int pageNum = 1;
    /**
     * Total pages reported by the server; it stays 0 until a page loads, so a pull-up before then
     * gives "no more data" since 1 >= 0.
     */
    private int lastPage;
    private PullToRefreshListView listView;
    private ShopsBottomListAdapter adapter;
    /**
     * Shared with the adapter, so it must be changed in place; reassigning it would leave the
     * adapter on the old list.
     */
    private List<ShopsBottomListBean.DataBean.ListBean> mlist = new ArrayList<>();
    private PromptDialog promptDialog;
    /**
     * Empty-state view shown in place of the list when a page comes back with no shops.
     */
    private LinearLayout baoqian;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_bottom_list);
        SharedPreferences sp = getSharedPreferences("flag", MODE_PRIVATE);
        promptDialog = new PromptDialog(this);
        // Missing keys yield empty strings, which are sent as they are.
        longitude = sp.getString("longitude", "");
        latitude = sp.getString("latitude", "");
        Intent intent = getIntent();
        classify = intent.getStringExtra("classify");
        title = intent.getStringExtra("title");
        initView();
        // The adapter exists before initData so the response can notify it.
        adapter = new ShopsBottomListAdapter(mlist, ShopsBottomListActivity.this);
        listView.setAdapter(adapter);
        tvTitle.setText(title);
        initData();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ShopsBottomListActivity.this, ShopsDetailActivity.class);
                // Offsets by one for the list's header row, so tapping the first shop at position
                // 1 reads mlist index 0.
                intent.putExtra("store_id", mlist.get(position - 1).getId());
                intent.putExtra("distance", mlist.get(position - 1).getDistance());
                startActivity(intent);
            }
        });
        // BOTH enables pull-down refresh and pull-up paging together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and clears before the request; since the request is
                // asynchronous, the next line shows the emptied list until the response refills
                // it.
                pageNum = 1;
                mlist.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With lastPage 3 and pageNum 3 no request is made; the refresh indicator is
                // closed after one second.
                if (pageNum >= lastPage) {
                    Toast.makeText(ShopsBottomListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The page number advances before the request and is rolled back if that
                    // request fails.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Posts position, industry and page; on event "200" the page is appended and lastPage updated,
     * otherwise the error is shown and the refresh indicator closed.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        Log.i("initData: ", latitude);
        Log.i("initData: ", longitude);
        Log.i("initData: ", classify);
        OkGo.<String>post(URL.HOMEOFFSHOPS_URL)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageNum", pageNum)
                .params("industry_id", classify)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject root = new JSONObject(json);
                            if (root.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = root.getJSONObject("data");
                                // Updated on every successful response, so paging follows the
                                // server's latest count.
                                lastPage = data.getInt("lastPage");
                                JSONArray list = data.getJSONArray("list");
                                // The check looks only at this page, so an empty page hides the
                                // list even when mlist still holds earlier pages.
                                if (list.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The body is parsed a second time with Gson to obtain typed
                                    // list items, after the JSONObject pass has checked the event
                                    // and emptiness.
                                    ShopsBottomListBean shopsBottomListBean = gson.fromJson(json, ShopsBottomListBean.class);
                                    mlist.addAll(shopsBottomListBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // The refresh indicator is closed after one second rather than
                                    // right away.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                promptDialog.showError(root.getString("message"));
                                listView.onRefreshComplete();
                                // A pull-up that got no page asks for the same page next time.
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
                        // Closes the refresh indicator so a failed pull does not stay spinning.
                        listView.onRefreshComplete();
                        // A pull-up that got no page asks for the same page next time.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = findViewById(R.id.img_shops_bottom_back);
        tvTitle = findViewById(R.id.tv_shops_bottom_title);
        listView = findViewById(R.id.lv_shops_bottom);
        baoqian = findViewById(R.id.ll_bottom_shops_bottom_baoqian);

    }

    @Override
    public void onBackPressed() {
        // Dismisses any loading or result dialog before finishing so it does not outlive the
        // screen.
        promptDialog.dismissImmediately();
        finish();
    }
}
