/*
 * Shows the member's withdrawal records in a pull-to-refresh list and loads them from the server
 * one page at a time. onCreate binds the adapter to mList, sends the first request, and connects
 * pull-down and pull-up to initData. Pull-down reloads from page 1 after clearing; pull-up asks
 * for the next page unless the last page has been reached. initData posts member_id and pageNum,
 * keeps the server's lastPage, and appends each returned page to mList. It also switches between
 * the list and the empty-state layout, so pageNum, lastPage and mList are state shared by the
 * refresh listener and the response callback.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.WithdrawDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.WithdrawDetailAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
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

public class WithdrawDetailActivity extends BaseActivity1 {
    private ImageView back;
    private String uid;
    private PullToRefreshListView listView;
    private LinearLayout baoqian;
    private PromptDialog promptDialog;
    /**
     * Page number sent with the next request. It starts at 1 and only pull-down sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Page count from the last response with event "200"; pull-up compares pageNum with it to
     * decide whether to send a request. Until a response arrives it is 1, so a pull-up before the
     * first load finishes only shows the no-more-data prompt.
     */
    private int lastPage = 1;
    /**
     * The adapter shares this list. Responses append to it, so it has to be cleared before page 1
     * is loaded again.
     */
    private List<WithdrawDetailBean.DataBean.ListBean> mList = new ArrayList<>();
    private WithdrawDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);

        promptDialog = new PromptDialog(this);

        uid = CommonMethod.getUid(this);

        initView();

        // The adapter keeps this same list instance, so a later addAll or clear on mList followed
        // by notifyDataSetChanged changes what is shown.
        adapter = new WithdrawDetailAdapter(mList, this);
        listView.setAdapter(adapter);
        initData();

        // BOTH turns on pull-down to reload and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                //在刷新时发请求，不能添加，不然会越刷越多
                pageNum = 1;
                // Clearing before the request makes the reloaded page 1 replace the old rows
                // instead of being added to them.
                mList.clear();

                initData();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: with lastPage 3, two pull-ups from page 1 request pages 2 and 3. At
                // pageNum 3 this branch sends nothing: it shows "没有更多数据" (no more data) and closes
                // the indicator after one second.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            listView.onRefreshComplete();
                        }

                    }, 1000);
                } else {
                    // pageNum is raised before the call so that initData sends the next page
                    // number; the response is then appended to mList.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the current pageNum and member id. On event "200" it updates lastPage and then either
     * shows the empty-state layout or appends the parsed rows. Any other event shows the server's
     * message, and a network error shows a load-failed prompt; each of these branches closes the
     * pull-to-refresh indicator.
     */
    private void initData() {

        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WITHDRAWDETAIL_URL)
                .params("member_id", uid)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String re = response.body().toString();

                        Log.i("onSuccess: ", re);

                        try {
                            // The body is parsed twice: JSONObject reads event, lastPage and the
                            // list length, and Gson turns the same text into WithdrawDetailBean
                            // for the rows.
                            JSONObject jsonObject = new JSONObject(re);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                lastPage = jsonObject1.getInt("lastPage");
                                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                // An empty list in the response hides the list view and shows the
                                // empty-state layout.
                                if (jsonArray.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    WithdrawDetailBean bean = gson.fromJson(re, WithdrawDetailBean.class);
                                    // Rows are appended, not replaced. A reload only replaces the
                                    // rows because the pull-down listener clears mList first.
                                    mList.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // The indicator closes after a one-second delay, the same
                                    // delay used in the no-more-data case.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();           //加载动画的关闭
                                        }
                                    }, 1000);
                                }
                            } else {
                                listView.onRefreshComplete();
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = findViewById(R.id.img_withdraw_detail_back);
        listView = findViewById(R.id.lv_withdraw_detail);
        baoqian = findViewById(R.id.ll_withdraw_baoqian);
    }

    /**
     * Dismisses the prompt dialog at once before finishing, so a loading or result prompt is not
     * left over the screen as it closes.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
