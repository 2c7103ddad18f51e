/*
 * Shows this merchant's orders as a paged list with pull-down refresh and pull-up paging. pageNum
 * and lastPage track the paging state: initData fetches pageNum and appends its rows to mList,
 * which the adapter displays, and the callback updates lastPage. A pull-down or a FortysixEvent
 * clears the list and reloads page 1. A failed request steps pageNum back, so the next pull-up
 * retries the same page. message1 holds the text of the success prompt, so an event-driven reload
 * can show a different message.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.TopShopsOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.TopShopsOrderAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortysixEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsOrderActivity extends BaseActivity1 {

    private PullToRefreshListView listView;
    private LinearLayout baoqian;
    /**
     * Owned by this activity and handed to the adapter; rows are only added by initData's callback
     * and removed by clear() before a page-1 reload.
     */
    private List<TopShopsOrderBean.DataBean.ListBean> mList = new ArrayList<>();
    private TopShopsOrderAdapter adapter;
    /**
     * The page to request next time initData runs; it starts at 1 and is at least 1 after any step
     * back.
     */
    private int pageNum = 1;
    /**
     * The server's last page number, refreshed by every successful response; pull-up stops once
     * pageNum reaches it.
     */
    private int lastPage = 1;
    private String uid;
    private PromptDialog promptDialog;
    /**
     * Reset to the plain loading text on each user pull, so the event's text is shown only once.
     */
    private String message1="加载成功";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_shops_order);
        promptDialog = new PromptDialog(this);
        EventBus.getDefault().register(this);
        uid = CommonMethod.getUid(this);
        ImageView back = (ImageView) findViewById(R.id.img_top_shops_order_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_top_shops_order);
        baoqian = (LinearLayout) findViewById(R.id.ll_topshops_order_baoqian);
        adapter = new TopShopsOrderAdapter(mList, this);
        listView.setAdapter(adapter);

        initData();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        // BOTH enables pulling from the top to refresh and from the bottom to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);//上下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                message1="加载成功";
                pageNum = 1;
                mList.clear();
                initData();
                // initData is asynchronous, so this notify only reflects the cleared list; the
                // callback notifies again once rows arrive.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With lastPage 3: pulls at pageNum 1 and 2 fetch pages 2 and 3, and a pull at 3
                // only shows the no-more-data prompt. The indicator then closes after one second.
                if (pageNum >= lastPage) {
                    message1="加载成功";
                    promptDialog.showError("没有更多数据");
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    message1="加载成功";
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests page pageNum from SHOPSORDER_URL under a loading dialog. Success appends that
     * page's rows; a failure response or a transport error moves pageNum back one step and closes
     * the refresh indicator.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.SHOPSORDER_URL)
                .params("store_id", uid)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.showSuccess(message1);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage is read before the list, so the pull-up limit is
                                // updated even when this page is empty.
                                lastPage = data.getInt("lastPage");
                                JSONArray jsonArray = data.getJSONArray("list");
                                // Any empty page, first or later, swaps the list for the
                                // empty-state layout.
                                if (jsonArray.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The whole body is parsed again with Gson into the bean type;
                                    // the JSONObject above was used only for the checks.
                                    TopShopsOrderBean shopsOrderBean = gson.fromJson(json, TopShopsOrderBean.class);
                                    mList.addAll(shopsOrderBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                                // A failed pull-up goes back to the page it came from.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                listView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        // Same step back as the error-event branch, because pull-up had already
                        // advanced pageNum before this request.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        listView.onRefreshComplete();
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(FortysixEvent event) {
        message1="发货成功";
        event.getMsg();
        pageNum = 1;
        mList.clear();
        initData();
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
