/*
 * Shows a paged list of bank entries in an XRecyclerView with pull-to-refresh and load-more, 20
 * rows per request. Refresh resets pageNum and listData and reloads page 1. Load-more, unless
 * lastPage is reached, increments pageNum and fetches one second later. initData appends the
 * Gson-parsed rows to listData, switches to the baoqian view when a response has no rows, and ends
 * both spinners after a load with rows, a rejected event or a network error. Rows get a divider
 * plus a small top gap from SpaceItemDecoration.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.BankListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BankCardListAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListActivity extends BaseActivity1 {

    private ImageView back;
    private XRecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Rows shared with the adapter; it is only cleared and appended to, never reassigned.
     */
    private List<BankListBean.DataBean.ListBean> listData = new ArrayList<>();
    private BankCardListAdapter adapter;
    private LinearLayout baoqian;
    /**
     * 1-based page sent as pageNum; reset by refresh and incremented by load-more.
     */
    private int pageNum = 1;
    private PromptDialog promptDialog;
    /**
     * Page count from data.lastPage in the last successful response; it is 0 until then.
     */
    private int lastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);
        promptDialog = new PromptDialog(this);
        back = (ImageView) findViewById(R.id.img_bankcard_list_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_bank_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Adds a 3-pixel gap above each row except position 0, on top of the divider added above.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(3));
        baoqian = (LinearLayout) findViewById(R.id.ll_bankList_baoqian);
        // Starts the request for page 1; the adapter is attached to the same listData right after.
        initData();
        adapter = new BankCardListAdapter(listData, BankCardListActivity.this);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the rows and reloads page 1.
                pageNum = 1;
                listData.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // Example: with lastPage 2 and pageNum 2 no request is sent; "no more data" is
                // shown and the footer is set to no-more one second later.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setNoMore(true);
                        }
                    }, 1000);

                } else {
                    // pageNum is incremented at once but the request is sent one second later.
                    pageNum++;
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 1000);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // Fixed page size of 20; the server's lastPage decides when load-more stops.
        OkGo.<String>post(URL.BANKINFO)
                .params("pageNum", pageNum)
                .params("pageSize", 20)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only event "200" counts as success.
                            if (json.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = json.getJSONObject("data");
                                // lastPage is updated even when this page turns out to be empty.
                                lastPage = data.getInt("lastPage");
                                JSONArray list = data.getJSONArray("list");
                                // An empty list shows baoqian and hides the RecyclerView; listData
                                // is left unchanged.
                                if (list.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    BankListBean bean = gson.fromJson(s, BankListBean.class);
                                    // New rows are appended after earlier pages, so refresh must
                                    // clear listData first.
                                    listData.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // Ends both spinners because one method serves both refresh
                                    // and load-more; which one was running is not tracked.
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.loadMoreComplete();
                                            mRecyclerView.refreshComplete();
                                        }
                                    }, 1000);


                                }
                            } else {
                                // Any event other than "200" ends the spinners and shows the
                                // server's message.
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                                promptDialog.showError(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failure shows an error and ends both spinners at once.
                        promptDialog.showError("加载失败");
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog at once before finishing, as the back icon does.
        promptDialog.dismissImmediately();
        finish();
    }

    /**
     * Adds space pixels above every child except the one whose getChildPosition is 0, giving a gap
     * between rows but none above the first.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels written to outRect.top; set once by the constructor.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }

    }
}
