/*
 * Shows the notice list page by page, with pull-down refresh and pull-up paging. onCreate binds
 * the views, attaches the adapter over mlist and loads page 1 through initData. Pull-down resets
 * pageNum and clears mlist, while pull-up requests the next page only while pageNum is below
 * lastPage. Each successful response stores lastPage and appends its rows to mlist. Tapping a
 * notice opens NoticeWbeActivity with that notice's id.
 */
package com.example.administrator.igy.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.NoticeBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.NoticeAdapter;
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

//公告列表界面
public class NoticeActivity extends BaseActivity1 {
    private PullToRefreshListView listView;
    private LinearLayout baoqian;
    private NoticeAdapter adapter;
    private PromptDialog promptDialog;
    /**
     * Starts at 0 until the first response. A pull-up before then finds pageNum 1 >= 0 and reports
     * no more data.
     */
    private int lastPage;
    /**
     * Rows shown by the adapter; each change is followed by notifyDataSetChanged.
     */
    private List<NoticeBean.DataBean.ListBean> mlist = new ArrayList<>();
    private int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        promptDialog = new PromptDialog(this);
        // The back view is kept local because only the click listener set up below uses it.
        ImageView back = (ImageView) findViewById(R.id.img_notice_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_notice);
        baoqian = (LinearLayout) findViewById(R.id.ll_notice_baoqian);
        adapter = new NoticeAdapter(mlist, NoticeActivity.this);
        listView.setAdapter(adapter);
        // Loads page 1; the adapter must already be set because the callback notifies it.
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeActivity.this,NoticeWbeActivity.class);
                // position - 1 maps the clicked position back to the mlist index; the first row
                // arrives as position 1.
                intent.putExtra("id",mlist.get(position-1).getId());
                // Passes style "1" to NoticeWbeActivity along with the notice id.
                intent.putExtra("style","1");
                startActivity(intent);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);//设置表头和表尾同时存在
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {       //设置监听事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1 with an empty list, so the response replaces the old rows
                // instead of appending.
                pageNum = 1;
                mlist.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 2 and pageNum 2, no request is made, and the footer
                // closes after one second.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Example: with pageNum 1 and lastPage 2, page 2 is requested and appended
                    // after page 1.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt before finishing, as onBackPressed does.
                promptDialog.dismissImmediately();
                NoticeActivity.this.finish();
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // Only the page number is sent; the server returns that page and the lastPage count.
        OkGo.<String>post(URL.NOTICELIST_URL)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // event "200" carries data. Any other event shows a generic failure,
                            // not the server's message.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // Kept for the next pull-up check.
                                lastPage = data.getInt("lastPage");
                                // An empty list array hides the list and shows the placeholder
                                // layout.
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    NoticeBean bean = gson.fromJson(json, NoticeBean.class);
                                    // Appends this page to the rows already shown; pull-down
                                    // clears mlist first.
                                    mlist.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // Ends the refresh state after a one-second delay.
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
                            // A malformed body is only logged, and the loading prompt and refresh
                            // state are left unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Request failure: shows the error and closes the refresh state so the
                        // user can pull again.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });

    }


    @Override
    public void onBackPressed() {
        // The system back key also dismisses the prompt immediately before finishing.
        promptDialog.dismissImmediately();
        NoticeActivity.this.finish();
    }
}
