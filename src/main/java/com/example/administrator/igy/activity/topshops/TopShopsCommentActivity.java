/*
 * Shows a paged list of comments for the goods whose id arrives in the "goods_id" intent extra.
 * Pulling down reloads from the first page and pulling up asks for the next page. initData posts
 * the goods id and pageNum. On an event of "200" it stores lastPage from the reply and appends the
 * parsed rows to mList, which the adapter displays. The refresh handlers change pageNum and mList
 * before calling initData, because the request reads pageNum when it is built. An empty page swaps
 * the list for a placeholder layout.
 */
package com.example.administrator.igy.activity.topshops;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.TopShopsCommentBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.TopShopsCommentAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopShopsCommentActivity extends BaseActivity {

    private ImageView back;
    private PullToRefreshListView listView;
    private LinearLayout baoqian;
    private TopShopsCommentAdapter adapter;
    private PromptDialog promptDialog;
    private String goods_id = "";

    /**
     * Backing list handed to the adapter by reference. The refresh handlers and initData change it
     * in place and then call notifyDataSetChanged.
     */
    private List<TopShopsCommentBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Highest page the server reported. It starts at 1, so a pull up before any reply arrives
     * reports that there is no more data.
     */
    private int lastPage = 1;
    /**
     * Page to request next, counted from 1 and reset to 1 on pull down.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        promptDialog = new PromptDialog(this);
        goods_id = getIntent().getStringExtra("goods_id");
        initView();
        adapter = new TopShopsCommentAdapter(mList, this);
        listView.setAdapter(adapter);
        initData();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset and the old rows are dropped before reloading. Otherwise the
                // reply's page 1 would be appended after the rows already shown. The notify right
                // after only shows the cleared list, because the new rows arrive later in the
                // async callback.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 3 and pageNum 3 the request is skipped. The refresh
                // indicator is closed after a second so the prompt can be seen.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // pageNum is raised before the request so initData sends the next page. For
                    // example, after page 1 the request carries 2.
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

    private void initData() {
        // The loading prompt is replaced by showSuccess or showError, also on a failed request. On a
        // JSONException neither call is reached.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.COMMENTLIST_URL)
                .params("goods_id", goods_id)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body().toString();
                        Log.i("onSuccess: ", string);
                        try {
                            JSONObject j1 = new JSONObject(string);
                            String event = j1.getString("event");
                            if (event.equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // lastPage is refreshed from every successful reply, so the
                                // pull-up limit follows what the server last reported.
                                lastPage = data.getInt("lastPage");
                                JSONArray list = data.getJSONArray("list");
                                // An empty list shows the placeholder in place of the list view
                                // and closes the refresh indicator at once.
                                if (list.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The whole reply is parsed a second time with Gson into the
                                    // bean. The JSONObject above is only used for event, lastPage
                                    // and the emptiness check.
                                    TopShopsCommentBean topShopsCommentBean = gson.fromJson(string, TopShopsCommentBean.class);
                                    // Rows are appended, not replaced, which is how pages build
                                    // up. Pull down clears mList first.
                                    mList.addAll(topShopsCommentBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // On this branch onRefreshComplete is delayed by a second,
                                    // while the other branches call it at once.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // For any event other than "200", the server's own message is
                                // shown and the list is left as it was.
                                promptDialog.showError(j1.getString("message"));
                                listView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        // After the prompt is shown, the callback's default onError also runs.
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_comment_list_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_comment_list);
        baoqian = (LinearLayout) findViewById(R.id.ll_comment_list_baoqian);
    }


    @Override
    public void onBackPressed() {
        // The prompt is dismissed first so it is not left showing over the closing activity.
        promptDialog.dismissImmediately();
        finish();
    }
}
