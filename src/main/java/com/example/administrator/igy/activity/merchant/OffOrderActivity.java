/*
 * Shows the paged order lists of the store passed in the "store_id" extra, under two tabs that
 * share one pull-to-refresh list. isUserData picks the tab: true uses mList and adapter1, filled
 * by initData1; false uses mList1 and adapter2, filled by initData2. Both loaders send store_id
 * and pageNum, save lastPage from the reply, add the parsed page to their list and end the
 * refresh; an empty page hides the list and shows the baoqian view instead. Pulling down reloads
 * page 1, and pulling up loads the next page until pageNum reaches lastPage.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.ShopsOrderBean;
import com.example.administrator.igy.Bean.UserOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.OffOrderAdapter;
import com.example.administrator.igy.adapter.ShopsOrderAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OffOrderActivity extends BaseActivity1 {

    private ImageView back;
    private TextView tvUser;
    private TextView tvShops;
    private PullToRefreshListView listView;
    private LinearLayout baoqian;

    /**
     * Sent with every page request of both tabs.
     */
    private String store_id = "";

    /**
     * 1-based page number shared by both tabs and reset to 1 on pull-down and on every tab switch.
     */
    private int pageNum = 1 ;
    /**
     * Rows of the user tab, shown through adapter1.
     */
    private List<UserOrderBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Rows of the shops tab, shown through adapter2.
     */
    private List<ShopsOrderBean.DataBean.ListBean> mList1 = new ArrayList<>();
    private OffOrderAdapter adapter1;
    private ShopsOrderAdapter adapter2;
    private PromptDialog promptDialog;

    /**
     * Picks which list, adapter and loader the refresh handlers use; it is true on start, so the
     * user tab loads first.
     */
    private boolean isUserData = true;
    /**
     * Starts at 1, so a pull-up before any reply reports that there is no more data; after that,
     * each successful reply overwrites it with data.lastPage.
     */
    private int lastPage =1 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_order);

        promptDialog = new PromptDialog(this);

        //获取店铺id
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");

        initView();
        // Both adapters are built over their lists before the first load, so the loaders only need
        // to change the list and notify the adapter.
        adapter1 = new OffOrderAdapter(mList,this);
        adapter2 = new ShopsOrderAdapter(mList1,this);
        listView.setAdapter(adapter1);

        initData1();

        // BOTH enables pull-down for reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                if(isUserData){
                    mList.clear();
                    initData1();
                }else{
                    mList1.clear();
                    initData2();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With lastPage 3, pull-ups move pageNum 1→2→3, and the next pull-up shows the
                // no-more-data error instead.
                if(pageNum >= lastPage){
                    promptDialog.showError("没有更多数据");
                    // The refresh header is closed after 1000 ms, so it stays visible for one
                    // second.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },1000);
                }else{
                    pageNum++;
                    if(isUserData){
                        // The list is emptied before loading, so after a pull-up it holds only the
                        // new page instead of adding to the earlier ones.
                        mList.clear();
                        initData1();
                    }else{
                        mList1.clear();
                        initData2();
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finish so that it is not left showing.
                promptDialog.dismissImmediately();
                finish();
            }
        });

        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs empties both lists and starts the new tab at page 1.
                pageNum = 1;
                mList1.clear();
                mList.clear();
                isUserData = true;
                tvUser.setTextColor(Color.parseColor("#ffffff"));
                tvUser.setBackgroundResource(R.drawable.user_text_background_true);
                tvShops.setTextColor(Color.parseColor("#000000"));
                tvShops.setBackgroundResource(R.drawable.shops_text_background_false);
                // Swapping the adapter makes the shared list show mList through adapter1.
                listView.setAdapter(adapter1);
                initData1();
            }
        });

        tvShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the user tab: resets the page, empties both lists and loads page 1 of
                // the shops list.
                pageNum = 1;
                mList1.clear();
                mList.clear();
                isUserData = false;
                tvUser.setTextColor(Color.parseColor("#000000"));
                tvUser.setBackgroundResource(R.drawable.user_text_background_false);
                tvShops.setTextColor(Color.parseColor("#ffffff"));
                tvShops.setBackgroundResource(R.drawable.shops_text_background_true);
                // Makes the shared list show mList1 through adapter2.
                listView.setAdapter(adapter2);
                initData2();
            }
        });
    }

    /**
     * Loads page pageNum of the shops list, adds it to mList1 and ends the pull-to-refresh state
     * on each path shown below.
     */
    private void initData2() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.OFFORDERSHOPS_URL)
                .params("store_id",store_id)
                .params("pageNum",pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            if(jsonObject.getString("event").equals("200")){

                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Saved before the emptiness check, so an empty reply still sets
                                // the limit that pull-up checks.
                                lastPage = data.getInt("lastPage");
                                // An empty page hides the list and shows the baoqian view instead;
                                // the refresh ends at once, without the one-second delay.
                                if(data.getJSONArray("list").length() == 0){
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                }else{
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The whole reply is parsed again with Gson, and only
                                    // data.list is taken from the bean.
                                    ShopsOrderBean bean = gson.fromJson(json,ShopsOrderBean.class);
                                    mList1.addAll(bean.getData().getList());
                                    adapter2.notifyDataSetChanged();
                                    // Ends the refresh after 1000 ms, after the adapter has been
                                    // notified.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    },1000);
                                }

                            }else{
                                // A non-"200" event shows the server's message and ends the
                                // refresh without changing the list.
                                promptDialog.showError(jsonObject.getString("message"));
                                listView.onRefreshComplete();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failure shows a generic error and ends the refresh, so
                        // the header does not stay open.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads page pageNum of the user list into mList; it follows the same steps as initData2 but
     * uses the user URL, UserOrderBean and adapter1.
     */
    private void initData1() {

        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.OFFORDERUSER_URL)
                .params("store_id",store_id)
                .params("pageNum",pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            if(jsonObject.getString("event").equals("200")){

                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Like the shops tab, this overwrites the shared lastPage, so it
                                // reflects whichever tab loaded last.
                                lastPage = data.getInt("lastPage");
                                if(data.getJSONArray("list").length() == 0){
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                }else{
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The reply is parsed into UserOrderBean, and its data.list is
                                    // added to mList.
                                    UserOrderBean bean = gson.fromJson(json,UserOrderBean.class);
                                    mList.addAll(bean.getData().getList());
                                    adapter1.notifyDataSetChanged();
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    },1000);
                                }

                            }else{
                                promptDialog.showError(jsonObject.getString("message"));
                                listView.onRefreshComplete();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure ends the refresh and leaves mList unchanged.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * Binds the five views from activity_off_order; it must run before the adapter is set or any
     * listener is attached.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_off_order_back);
        tvUser = (TextView) findViewById(R.id.tv_off_order_user);
        tvShops = (TextView) findViewById(R.id.tv_off_order_shops);
        listView = (PullToRefreshListView) findViewById(R.id.lv_off_order);
        baoqian = (LinearLayout) findViewById(R.id.ll_off_order_baoqian);
    }

    /**
     * Dismisses the dialog before finishing, just as the back image does.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
