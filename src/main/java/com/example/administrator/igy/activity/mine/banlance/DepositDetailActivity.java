/*
 * Shows a paged, pull-to-refresh list of deposit records for the current member. onCreate builds
 * the views, reads the uid, starts the first page request and wires an adapter over mList.
 * initData posts member_id and pageNum and appends each returned page to mList. Refresh and
 * load-more both go back through initData, sharing pageNum, lastPage and mList, and an empty page
 * swaps the list for the baoqian layout.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositDetailActivity extends BaseActivity {
    private ImageView back;
    private LinearLayout baoqian;
    private XRecyclerView mRecyclerView;
    private DepositDetailAdapter adapter;
    /**
     * Rows handed to the adapter. initData only ever appends to this list, so onRefresh must clear
     * it first or page 1 would be added after the old rows.
     */
    private List<BalanceDetailBean.DataBean.ListBean> mList = new ArrayList<>();
    private PromptDialog promptDialog;
    private String uid;

    /**
     * Page to request next, starting at 1. onRefresh resets it and onLoadMore advances it by one
     * before fetching.
     */
    private int pageNum = 1;
    /**
     * Page count from the last "200" response. It stays 0 until one arrives, so a load-more before
     * then takes the no-more branch, because pageNum 1 >= 0.
     */
    private int lastPage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);
        ImmersionBar.with(this).barColor(R.color.black).init();
        promptDialog = new PromptDialog(this);
        initView();
        // Read before initData because the request sends it as member_id.
        uid = CommonMethod.getUid(this);

        // initView has already run, so the response callback can touch baoqian and mRecyclerView.
        initData();
        adapter = new DepositDetailAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the rows before the fetch makes page 1 replace
                // the list rather than extend it.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // With lastPage 3: at pageNum 3 the list is marked finished; at pageNum 2 it
                // becomes 3 and page 3 is requested after a 1000 ms delay.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // setNoMore runs 1000 ms after the message is shown.
                            mRecyclerView.setNoMore(true);
                        }
                    }, 1000);
                } else {
                    // Incremented now, before the delayed request, so the request sent 1000 ms
                    // later carries the new page number.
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts one page request built from the current uid and pageNum fields, so callers set pageNum
     * first. A "200" response records lastPage and, for a non-empty list, parses the whole body
     * with Gson and appends its rows. A body that is not valid JSON is only printed.
     */
    private void initData(){
        promptDialog.showLoading("正在加载");
        PostRequest<String> postRequest = OkGo.<String>post(URL.DEPOSITLIST_URL)
                .params("member_id",uid)
                .params("pageNum",pageNum);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                Log.i("onSuccess: ",body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    String event = jsonObject.getString("event");
                    if (event.equals("200")){
                        promptDialog.showSuccess("加载成功");
                        // Taken from every successful response, including empty ones, so
                        // onLoadMore compares against the newest page count.
                        lastPage = jsonObject.getJSONObject("data").getInt("lastPage");
                        // The length check reads the raw JSON array, so Gson only runs for
                        // non-empty pages.
                        if (jsonObject.getJSONObject("data").getJSONArray("list").length()==0){
                            baoqian.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.refreshComplete();
                        }else {
                            baoqian.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            Gson gson=new Gson();
                            BalanceDetailBean balanceDetailBean = gson.fromJson(body, BalanceDetailBean.class);
                            mList.addAll(balanceDetailBean.getData().getList());
                            adapter.notifyDataSetChanged();
                            // The refresh and load-more spinners stop 1000 ms after the new rows
                            // are added.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclerView.loadMoreComplete();
                                    mRecyclerView.refreshComplete();
                                }
                            },1000);
                        }
                    }else {
                        // Any event other than "200" ends the spinners and shows the server
                        // message. mList and lastPage stay as they were.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        promptDialog.showError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                promptDialog.showError("加载失败");
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                super.onError(response);
            }
        });
    }
    private void initView() {
        back = (ImageView) findViewById(R.id.img_deposit_detail_back);


        baoqian = (LinearLayout) findViewById(R.id.ll_deposit_detail_baoqian);

        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_deposit_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置加载更多
        mRecyclerView.setLoadingMoreEnabled(true);
        //设置可下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        // Puts a 2-pixel gap above each row except the first.
        mRecyclerView.addItemDecoration(new DepositDetailActivity.SpaceItemDecoration(2));

    }

    @Override
    public void onBackPressed() {
        // Closes any loading or result prompt at once, before the activity ends.
        promptDialog.dismissImmediately();
        finish();
    }
    /**
     * Gives every item except adapter position 0 a top offset of space pixels. Rows are separated
     * this way without a gap above the first row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }

        }
    }
}
