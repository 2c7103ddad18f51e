/*
 * Lists the notices for one water station, a page at a time, with pull-to-refresh and load-more on
 * an XRecyclerView. initData posts the station id and the current pageNum, appends the page's
 * items to mList and records the server's lastPage. The refresh listener resets pageNum to 1 and
 * clears the list before reloading. The load-more listener compares pageNum with lastPage to
 * decide between fetching the next page and stopping.
 */
package com.example.administrator.igy.activity.home.water;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.WaterNoticeListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.WaterNoticeAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

//水站通知
public class WaterNoticeActivity extends BaseActivity1 {

    /**
     * Taken from the "store_id" intent extra and sent with every page request.
     */
    private String store_id;
    private PromptDialog promptDialog;
    private ImageView back;
    private LinearLayout baoqian;
    /**
     * All pages loaded so far, in request order; the adapter reads this list directly.
     */
    private List<WaterNoticeListBean.DataBean.ListBean> mList = new ArrayList<>();
    private WaterNoticeAdapter mAdapter;
    /**
     * Page to request next, starting at 1; refresh resets it and load-more increments it.
     */
    private int pageNum = 1;
    /**
     * Last page number from the most recent reply; it stays 0 until one arrives.
     */
    private int lastPage;
    private RecyclerView.ItemDecoration mItemDecoration;
    private XRecyclerView mRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_notice_list);
        promptDialog = new PromptDialog(this);
        store_id = getIntent().getStringExtra("store_id");
        initView();
        initData();
        mAdapter = new WaterNoticeAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page and list are reset together so the reload starts again from page 1 without
                // old items.
                pageNum=1;
                mList.clear();
                initData();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // Stops once the current page reaches the server's last page, e.g. lastPage 3 and
                // pageNum 3 stops, while pageNum 2 goes on to request page 3. Before the first
                // reply lastPage is 0, so any load-more stops.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the list as fully loaded one second after the "no more data"
                            // message.
                            mRecyclerView.setNoMore(true);
                        }
                    }, 1000);
                } else {
                    // The page number goes up at once, but the request for it runs one second
                    // later.
                    pageNum++;
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 1000);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * Posts store_id and pageNum, reads lastPage from "data" and appends "data.list" to mList.
     * Every outcome other than a JSONException ends both the refresh and load-more indicators, so
     * neither keeps spinning after an error.
     */
    private void initData() {
        OkGo.<String>post(URL.WATERNOTICELIST)
                .params("store_id", store_id)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        JSONObject j1;
                        try {
                            j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // Updated on every successful reply, so a refresh also picks up a
                                // changed page count.
                                lastPage = data.getInt("lastPage");
                                //判断json返回的长度--
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mRecyclerView.loadMoreComplete();
                                    mRecyclerView.refreshComplete();
                                } else {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    WaterNoticeListBean noticeBean = gson.fromJson(json, WaterNoticeListBean.class);
                                    // Pages are appended, so page 2 follows page 1 in mList.
                                    mList.addAll(noticeBean.getData().getList());
                                    mAdapter.notifyDataSetChanged();
                                    // This one reply handler serves both refresh and load-more, so
                                    // both indicators are ended, here after one second.
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.loadMoreComplete();
                                            mRecyclerView.refreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // A reply whose "event" is not "200" shows the server's "message"
                                // and ends both indicators.
                                promptDialog.showError(j1.getString("message"));
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_water_notice_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_water_notice_list_baoqian);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_water_notice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WaterNoticeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both pull-to-refresh and load-more are on because the data is paged.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        /*条目间距 */
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
    }

    /**
     * Light divider between rows, added in initView before the spacing decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }


    @Override
    public void onBackPressed() {
        // Dismisses the dialog before leaving.
        promptDialog.dismissImmediately();
        finish();
    }


    /**
     * Adds a top gap of space pixels above every row except the one at adapter position 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }
}
