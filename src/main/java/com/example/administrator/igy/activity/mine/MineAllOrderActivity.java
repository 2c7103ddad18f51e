/*
 * Lists the member's orders page by page from the all-orders endpoint in a pull-to-refresh
 * XRecyclerView, and lets the user confirm an order through the adapter's click callback. listData
 * is shared by the adapter and every network callback: initData only appends to it, so refresh, a
 * successful confirmation and both EventBus events clear it before calling initData again. pageNum
 * and lastPage drive paging: initData sends pageNum, stores the server's lastPage, and onLoadMore
 * compares the two before moving to the next page. The EventBus registration made in onCreate is
 * released in onDestroy.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.MineAllOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MineAllOrderAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyfiveEvent;
import com.example.administrator.igy.utils.FortyoneEvent;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
 * 会员中心全部订单
 */

public class MineAllOrderActivity extends BaseActivity1 implements MineAllOrderAdapter.Callback {
    private XRecyclerView recyclerView;
    private ImageView back;
    private LinearLayout baoqian;
    /**
     * Member id from CommonMethod, sent as member_id with every order-list request.
     */
    private String uid;
    private PromptDialog promptDialog;
    /**
     * Last page number taken from data.lastPage in each successful reply; it stays 0 until the
     * first one arrives, so a load-more before then finds 1 >= 0 and reports no more data.
     */
    private int lastPage;
    /**
     * Backing list handed to the adapter; rows from each page are appended in request order.
     */
    private List<MineAllOrderBean.DataBean.ListBean> listData = new ArrayList<>();
    /**
     * Page requested by initData, starting at 1.
     */
    private int pageNum = 1;
    private MineAllOrderAdapter mAdapter;
    /**
     * Index into listData of the row whose view was last clicked, taken from the view's tag.
     */
    private Integer position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_all_order);
        /**
         * 注册
         */
        EventBus.getDefault().register(this);
        /**
         * 获取id
         */
        uid = CommonMethod.getUid(this);
        /**
         * 获取提示框
         */
        promptDialog = new PromptDialog(this);
        // Must run before the click listener below, because initView is what assigns back and
        // recyclerView.
        initView();
       
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        // initData only starts the request; mAdapter is assigned on the next line, before the
        // callback that calls notifyDataSetChanged on it can run.
        initData();
        mAdapter = new MineAllOrderAdapter(listData, this,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts at page 1 and empties the list, so the reloaded first page is
                // not appended after the old rows.
                pageNum = 1;
                listData.clear();
                initData();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // Example: with lastPage 3, pageNum 3 shows "no more data" and marks the list
                // finished after one second, while pageNum 2 becomes 3 and that page is requested
                // one second later.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setNoMore(true);
                        }
                    }, 1000);
                } else {
                    // pageNum is raised at once, but the request for it runs after a one-second
                    // delay; the notify on the next lines therefore redraws the old rows, and the
                    // new ones appear when onSuccess appends them.
                    pageNum = pageNum + 1;
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 1000);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void initData() {

        // The loading prompt is replaced by the success or error prompt that the callbacks show.
        promptDialog.showLoading("正在加载");
        PostRequest<String> params = OkGo.<String>post(URL.ALLORDER_URL)
                .params("member_id", uid)
                .params("pageNum", pageNum);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body().toString();
                Log.i("onSuccess: ", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String event = jsonObject.getString("event");
                    // The server's event field is compared as the string "200"; any other value
                    // shows the server's message instead.
                    if (event.equals("200")) {
                        promptDialog.showSuccess("加载成功");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        lastPage = jsonObject1.getInt("lastPage");
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");

                        // An empty list array shows the baoqian layout in place of the list and
                        // stops both the refresh and the load-more spinners at once.
                        if (jsonArray.length() == 0) {
                            baoqian.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        } else {
                            baoqian.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // The same body is parsed again with Gson into MineAllOrderBean, and
                            // its rows are appended to listData rather than replacing it.
                            MineAllOrderBean mineAllOrderBean = gson.fromJson(data, MineAllOrderBean.class);

                            listData.addAll(mineAllOrderBean.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            // Spinners are stopped one second after the rows are added.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.loadMoreComplete();
                                    recyclerView.refreshComplete();
                                }
                            }, 1000);

                        }
                    } else {
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        promptDialog.showError(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    // On malformed JSON the spinners are still stopped, so the list does not stay
                    // in its loading state.
                    e.printStackTrace();
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Runs on a network or HTTP failure; it shows an error prompt and ends both
                // spinners.
                promptDialog.showError("加载失败");
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                super.onError(response);
            }
        });

    }

    /**
     * Sets up a vertical list with both pull-to-refresh and load-more turned on.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.mine_all_order_back);
        baoqian=(LinearLayout)findViewById(R.id.ll_mine_all_order_baoqian);
        recyclerView=(XRecyclerView)findViewById(R.id.rcy_mine_all_order);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(13);
        recyclerView.setLoadingMoreProgressStyle(13);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
    }

    @Override
    public void click(View v) {
        // The adapter's clicked view must carry its row index as an Integer tag, because the tag
        // is cast and used directly as an index into listData.
        position = (Integer) v.getTag();
        switch (v.getId()) {


            case R.id.tv_mine_all_order_confirm:
                // order_type picks the confirm endpoint: SHOP_GOOD posts to
                // TOPSHOPSORDERCONFIM_URL and PHONE_CARD posts to CARTORDERCONFIRM_URL, while any
                // other type sends no request.
                if (listData.get(position).getOrder_type().equals("SHOP_GOOD")) {
                   /*确认收货*/
                    PostRequest<String> params
                            = OkGo.<String>post(URL.TOPSHOPSORDERCONFIM_URL)
                            .params("order_id", listData.get(position).getId());
                    params.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body().toString();
                            Log.i("onSuccess: ", data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String event = jsonObject.getString("event");
                                if (event.equals("200")) {
                                    // After a successful confirm, the list is cleared and reloaded
                                    // from the server for the page currently held in pageNum.
                                    listData.clear();
                                    initData();
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    promptDialog.showError(jsonObject.getString("message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } else if (listData.get(position).getOrder_type().equals("PHONE_CARD")) {
                   /**
                    * 充值订单确认*/
                    PostRequest<String> params
                            =OkGo.<String>post(URL.CARTORDERCONFIRM_URL)
                            .params("order_id",listData.get(position).getId());
                    params.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data=response.body().toString();
                            Log.i( "onSuccess: ",data);
                            try {
                                JSONObject jsonObject=new JSONObject(data);
                                String event=jsonObject.getString("event");
                                if (event.equals("200")){
                                    // Same reload as for shop orders, so the confirmed card order
                                    // shows its new state.
                                    listData.clear();
                                    initData();
                                    mAdapter.notifyDataSetChanged();

                                }else{
                                    promptDialog.showError(jsonObject.getString("message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FortyfiveEvent event) {
        String msg = event.getMsg();

        listData.clear();
        initData();
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Logs the event message and then reloads the list, just like the handler above.
     */
    @Subscribe
    public void onEventMainThread(FortyoneEvent event) {
        String msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        listData.clear();
        initData();
        mAdapter.notifyDataSetChanged();

    }
    @Override
    public void onBackPressed() {
        // The system back key dismisses the prompt before finishing, the same as the on-screen
        // back button does.
        promptDialog.dismissImmediately();
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);

    }


}
