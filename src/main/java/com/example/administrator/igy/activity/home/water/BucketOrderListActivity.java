/*
 * Shows a paged list of bucket orders for the current user and the address id passed in the
 * launching intent. onCreate reads the user id and address id, builds the views, requests page 1
 * through initData, then attaches an adapter over the shared mList. Pull-to-refresh sets pageNum
 * back to 1 and clears mList before fetching again. Load-more raises pageNum and fetches after a
 * one-second delay until pageNum reaches the lastPage the server reported. initData appends each
 * page's rows to mList, or shows the empty layout when a page has no rows.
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
import com.example.administrator.igy.Bean.BucketOrderListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BucketOrderListAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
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

public class BucketOrderListActivity extends BaseActivity1 {

    private ImageView back;
    private LinearLayout baoqian;
    private XRecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private String uid;
    private String address_id;
    private BucketOrderListAdapter adapter;
    private PromptDialog promptDialog;
    /**
     * One-based page index sent as the pageNum parameter; refresh resets it to 1 and load-more
     * increments it before fetching.
     */
    private int pageNum = 1;
    /**
     * Set from data.lastPage on every response whose event is "200"; it stays 0 until then, so a
     * load-more before the first such response compares 1 >= 0 and goes to the no-more branch.
     */
    private int lastPage;
    /**
     * Backing list shared with the adapter: successful pages are appended to it, and only a
     * refresh clears it.
     */
    private List<BucketOrderListBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_order_list);
        uid = CommonMethod.getUid(BucketOrderListActivity.this);
        promptDialog = new PromptDialog(this);
        // Sent unchanged as the address_id parameter; it is null when the extra is absent.
        address_id = getIntent().getStringExtra("address_id");
        initView();
        // The request is asynchronous and OkGo delivers its callback on the main thread after
        // onCreate returns, so the adapter assigned below exists when the callback calls
        // notifyDataSetChanged.
        initData();

        adapter = new BucketOrderListAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page index is reset and old rows are dropped before the fetch, so page 1 is
                // not appended after stale rows.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // With lastPage 3, pageNum 3 stops here and marks the list as having no more data,
                // while pageNum 2 becomes 3 and page 3 is fetched.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After setNoMore(true) the list stops triggering onLoadMore;
                            // refreshing does not undo this here.
                            mRecyclerView.setNoMore(true);

                        }
                    }, 1000);
                } else {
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

    private void initData() {
        // The dialog is dismissed on a non-empty or empty page; on a server or network error it is
        // replaced by an error message.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BUCKETORDERLIST)
                .params("member_id", uid)
                .params("address_id", address_id)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String event = jsonObject.getString("event");
                            // The status code is read as a string and compared to "200"; any other
                            // value shows the server's message field instead of rows.
                            if (event.equals("200")) {
                                lastPage = jsonObject.getJSONObject("data").getInt("lastPage");
                                // An empty page on any page number hides the list and shows the
                                // baoqian layout in its place.
                                if (jsonObject.getJSONObject("data").getJSONArray("list").length() == 0) {
                                    promptDialog.dismiss();
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mRecyclerView.loadMoreComplete();
                                    mRecyclerView.refreshComplete();
                                } else {
                                    promptDialog.dismiss();
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // The full response is parsed again into the bean, and its
                                    // rows are appended rather than replacing, so pages accumulate
                                    // in order.
                                    BucketOrderListBean bucketOrderListBean = gson.fromJson(json, BucketOrderListBean.class);
                                    mList.addAll(bucketOrderListBean.getData().getList());

                                    adapter.notifyDataSetChanged();
                                    // Both indicators are ended after a one-second delay,
                                    // whichever one (refresh or load-more) is active.
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.loadMoreComplete();
                                            mRecyclerView.refreshComplete();

                                        }
                                    }, 1000);
                                }
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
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
        back = findViewById(R.id.img_bucket_order_list_back);
        baoqian = findViewById(R.id.ll_bucket_order_list_baoqian);
        mRecyclerView = findViewById(R.id.rcy_bucket_order_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Padding values are pixels, giving the footer 5 px above and below.
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Two decorations stack: a divider line from createItemDecoration, then an 8 px top gap
        // from SpaceItemDecoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(8));

    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider colour is read from the divider_color resource for this activity's context.
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * Adds space pixels above every child whose adapter position is not 0, so the first row
     * touches the top and later rows are separated.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //除第一个条目外，其余条目顶部加间隔
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is closed immediately, without its exit animation, before the activity
        // finishes, so no loading or error dialog is left on screen.
        promptDialog.dismissImmediately();
        finish();
    }
}
