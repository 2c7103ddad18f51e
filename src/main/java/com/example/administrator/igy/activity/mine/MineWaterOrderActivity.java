/*
 * Shows the current user's water orders in a pull-to-refresh list, loaded one page at a time from
 * the server. onCreate attaches an adapter over mlist and requests page 1. Pulling down resets
 * pageNum to 1, clears mlist and reloads. Pulling up moves to the next page until lastPage is
 * reached. initData posts member_id and pageNum after a one-second delay, appends the returned
 * rows to mlist and ends the refresh spinner. The two pull listeners and the response callback
 * share mlist, pageNum and lastPage.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Bean.MineWaterOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MineWaterOrderAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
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

/**
 * 订单
 */

public class MineWaterOrderActivity extends BaseMineActivity {

    private PullToRefreshListView listView;
    private MineWaterOrderAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place (cleared on pull-down,
     * appended on load) and never reassigned.
     */
    private List<MineWaterOrderBean.DataBean.ListBean> mlist = new ArrayList<>();
    private ImageView back;
    private PromptDialog promptDialog;
    private String uid;
    /**
     * One-based page number sent with every request; pull-down sets it back to 1 and each allowed
     * pull-up adds one.
     */
    private int pageNum = 1;
    private LinearLayout baoqian;
    /**
     * Stays 0 until the first successful response, so a pull-up before then finds pageNum 1 >= 0
     * and only shows the no-more-data toast.
     */
    private int lastPage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_water_order);
        ImmersionBar.with(this).statusBarDarkFont(true,0.1f).init();
        // Read once here and sent as member_id on every page request.
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        initView();
        // Built after initView so that listView exists when the adapter is attached.
        adapter = new MineWaterOrderAdapter(this, mlist);
        listView.setAdapter(adapter);
        // The rows for page 1 arrive later, through the response callback inside initData.
        initData();
        //点击返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        //下拉刷新，上推加载
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page and emptying the list makes the page-1 response replace the
                // contents instead of being appended after the old rows.
                pageNum = 1;
                mlist.clear();
                initData();
                // This shows the cleared list at once; the new rows are announced later by the
                // response callback.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                if (pageNum >= lastPage) {
                    Toast.makeText(MineWaterOrderActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The page number is advanced before the request, so initData sends the new
                    // page.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // The Handler is created on the calling thread, which is the UI thread for every caller
        // here, so the request starts one second after the loading dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post(URL.MINEWATERORDER_URL)
                        .params("member_id", uid)
                        .params("pageNum", pageNum)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                Log.i("onSuccess: ", json);
                                Gson gson = new Gson();
                                // Gson builds the beans from the whole reply. The loop below then
                                // copies each field again from the raw JSON by index, so both
                                // parses must give the list in the same order.
                                MineWaterOrderBean mineWaterOrderBean = gson.fromJson(json, MineWaterOrderBean.class);
                                List<MineWaterOrderBean.DataBean.ListBean> listBeen = new ArrayList<MineWaterOrderBean.DataBean.ListBean>();
                                try {
                                    JSONObject j1 = new JSONObject(json);
                                    // The event field, compared as the string "200", marks
                                    // success; any other value shows the error dialog and closes
                                    // the spinner.
                                    if (j1.getString("event").equals("200")) {
                                        promptDialog.showSuccess("加载成功");
                                        JSONObject data = j1.getJSONObject("data");
                                        // Refreshed on every successful response, so the pull-up
                                        // limit follows the server's latest page count.
                                        lastPage = data.getInt("lastPage");
                                        JSONArray list = data.getJSONArray("list");
                                        // This check runs for any page. An empty page returned on
                                        // pull-up therefore also hides rows already in mlist
                                        // behind the baoqian placeholder.
                                        if (list.length() == 0) {
                                            baoqian.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            listView.onRefreshComplete();
                                        } else {
                                            baoqian.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < list.length(); i++) {
                                                JSONObject listObj = list.getJSONObject(i);
                                                mineWaterOrderBean.getData().getList().get(i).setImage_url(listObj.getString("image_url"));
                                                // getInt throws JSONException if amount_paid or
                                                // number is not numeric. The catch below only prints
                                                // the trace, leaving the dialog and spinner as they
                                                // were.
                                                mineWaterOrderBean.getData().getList().get(i).setAmount_paid(listObj.getInt("amount_paid"));
                                                mineWaterOrderBean.getData().getList().get(i).setNumber(listObj.getInt("number"));
                                                mineWaterOrderBean.getData().getList().get(i).setGoods_name(listObj.getString("goods_name"));
                                                mineWaterOrderBean.getData().getList().get(i).setStore_name(listObj.getString("store_name"));
                                                mineWaterOrderBean.getData().getList().get(i).setId(listObj.getString("id"));
                                                mineWaterOrderBean.getData().getList().get(i).setOrder_status(listObj.getString("order_status"));
                                                mineWaterOrderBean.getData().getList().get(i).setOrder_num(listObj.getString("order_num"));
                                                mineWaterOrderBean.getData().getList().get(i).setCreate_time(listObj.getString("create_time"));
                                                mineWaterOrderBean.getData().getList().get(i).setGoods_company(listObj.getString("goods_company"));
                                                mineWaterOrderBean.getData().getList().get(i).setGoods_spec(listObj.getString("goods_spec"));

                                                listBeen.add(mineWaterOrderBean.getData().getList().get(i));
                                            }
                                            // The rows are appended, never replaced; a fresh list
                                            // after pull-down depends on the clear in
                                            // onPullDownToRefresh.
                                            mlist.addAll(listBeen);
                                            adapter.notifyDataSetChanged();
                                            // The spinner closes one second after the new rows are
                                            // shown.
                                            listView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listView.onRefreshComplete();
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        promptDialog.showError("加载失败");
                                        listView.onRefreshComplete();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // On a network or HTTP error, mlist and pageNum are not touched
                                // here; only the dialog and spinner react.
                                promptDialog.showError("加载失败");
                                listView.onRefreshComplete();
                                super.onError(response);
                            }
                        });
            }
        }, 1000);

    }


    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_water_order);
        back = (ImageView) findViewById(R.id.mine_water_order_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_mine_water_baoqian);
    }


    @Override
    public void onBackPressed() {
        // The activity's back handling runs only when the PromptDialog's onBackPressed returns
        // true; otherwise the dialog takes the press.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
