/*
 * Pages through the member's balance movements. Each initData call posts the member id and the
 * current pageNum. A reply with event 200 updates lastPage, and its list is appended to mList,
 * which the adapter shows. Pull-to-refresh starts over at page 1 with an empty list. Load-more
 * moves to the next page until pageNum reaches lastPage. An empty first page swaps the list for
 * the placeholder view.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.BalanceDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.DepositDetailAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细: every movement of the member's balance, newest first, page by page.
 */
public class BalanceDetailActivity extends BaseActivity {
    private ImageView back;
    private LinearLayout baoqian;
    private XRecyclerView mRecyclerView;
    private DepositDetailAdapter adapter;
    /**
     * The adapter holds this same list, so pages are appended to it in place.
     */
    private List<BalanceDetailBean.DataBean.ListBean> mList = new ArrayList<>();
    private PromptDialog promptDialog;
    private String uid;

    /**
     * pageNum starts at 1 and is sent with every request. lastPage is 0 until the first reply sets
     * it.
     */
    private int pageNum = 1;
    private int lastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        ImmersionBar.with(this).barColor(R.color.black).init();
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        initView();
        adapter = new DepositDetailAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);
        initData();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and empties the list, notifying right away so old rows
                // vanish before the new reply arrives.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // With lastPage 3, load-more at page 2 requests page 3, and at page 3 it stops.
                // Before any reply, lastPage is 0, so the check already stops loading more.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    initData();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BALANCEDETAIL_URL)
                .params("member_id", uid)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess: ", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The "加载成功" prompt replaces the loading prompt; on a non-200 event,
                            // neither refresh nor load-more is marked complete.
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage is refreshed on every reply, so the load-more limit
                                // follows the server's latest total.
                                lastPage = data.getInt("lastPage");
                                // Only an empty first page shows the placeholder. An empty later
                                // page goes to the else branch and appends nothing.
                                if (pageNum == 1 && data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // The body is parsed a second time with Gson into typed beans,
                                    // and the page is appended after earlier ones.
                                    BalanceDetailBean bean = new Gson().fromJson(body, BalanceDetailBean.class);
                                    mList.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                                // Both indicators are finished, whichever one started this load.
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        // A transport failure shows an error; the indicators are not reset here.
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_balance_detail_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_balance_detail_baoqian);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_balance_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both pull-to-refresh and load-more are on; they drive the listener set in onCreate.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Dismisses the prompt before finishing, so no overlay outlives the screen.
        promptDialog.dismissImmediately();
        finish();
    }
}
