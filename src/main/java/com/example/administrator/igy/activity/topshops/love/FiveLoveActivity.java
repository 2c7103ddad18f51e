/*
 * Shows a paged, pull-to-refresh list of shop entries loaded from the server, with two header
 * tabs: one clears the sort and the other toggles sales-volume order between descending and
 * ascending. Creation, tab taps, pull-down and pull-up each set pageNum, type and sales_volume,
 * then call initData, which posts those three fields. On a current successful reply, initData
 * appends the page to mList, the list the adapter was given. Tab taps and pull-down clear mList
 * before requesting, so later replies append to a fresh list, and lastPage from each non-empty
 * reply limits pull-up paging.
 */
package com.example.administrator.igy.activity.topshops.love;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.FiveLoveListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.adapter.FiveLoveAdapter;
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

public class FiveLoveActivity extends BaseActivity1 {

    private ImageView back;
    private LinearLayout baoqian;
    private TextView tvAll;
    private TextView tvSales;
    private PullToRefreshListView listView;
    private FiveLoveAdapter adapter;
    private PromptDialog promptDialog;
    /**
     * Page number sent with each request, starting at 1; it returns to 1 for a fresh list and
     * rises by one on each pull-up while below lastPage.
     */
    private int pageNum = 1;//页码
    /**
     * Empty for the unsorted tab and "1" once the sales tab is tapped; it is sent with every
     * request.
     */
    private String sales_volume = "";
    /**
     * Passed to the adapter at creation and never reassigned; it is only cleared and added to in
     * place, with each change followed by notifyDataSetChanged.
     */
    private List<FiveLoveListBean.DataBean.ListBean> mList=new ArrayList<>();
    /**
     * Comes from the latest non-empty reply; it starts at 1, so pull-up shows the no-more-data
     * toast until a reply reports more pages.
     */
    private int lastPage = 1;
    /**
     * Sort direction sent as type: empty, "desc" or "asc".
     */
    private String type = "";
    /**
     * Flips on every sales-tab tap and is not reset by the all tab, so the direction alternates
     * across taps.
     */
    private boolean isDes = false;
    // Counts the requests sent; only the reply of the latest one is shown.
    private int requests = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_fivelove);
        promptDialog = new PromptDialog(this);
        initView();
        // promptDialog must exist before this call because initData shows it at once; the reply
        // comes back later, after the adapter below has been set.
        initData();
        adapter = new FiveLoveAdapter(mList,this);
        listView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(Color.parseColor("#35bb8a"));
                tvSales.setTextColor(Color.parseColor("#000000"));
                // Clearing before the request, together with the requests counter, keeps rows from
                // the previous sort out of the new list.
                mList.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                type = "";
                sales_volume = "";
                initData();
            }

        });
        tvSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(Color.parseColor("#000000"));
                tvSales.setTextColor(Color.parseColor("#35bb8a"));
                mList.clear();
                adapter.notifyDataSetChanged();
                // The toggle runs before type is chosen, so the first tap after creation turns
                // isDes from false to true and sorts descending.
                isDes = !isDes;
                pageNum = 1;
                sales_volume = "1";
                if (isDes == true) {
                    type = "desc";
                    initData();
                } else {
                    type = "asc";
                    initData();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(FiveLoveActivity.this, TopShopsDetailAcivity.class);
                // i - 1 because the pull-to-refresh list counts its header as position 0; tapping
                // the first shop gives i = 1 and mList index 0.
                intent.putExtra("id",mList.get(i-1).getId());
                intent.putExtra("top","ListView");
                intent.putExtra("bottom","WebView");
                startActivity(intent);
            }
        });
        // BOTH enables pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                // Pull-down restarts at page 1 and keeps the current sort.
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With lastPage 3, pulls from pages 1 and 2 load pages 2 and 3; at page 3 no
                // request is sent, so the indicator is closed here after one second.
                if(pageNum >= lastPage){
                    Toast.makeText(FiveLoveActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },1000);
                }else{
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // requests changes only here, so any later call leaves this captured number unequal and
        // its reply is dropped.
        final int request = ++requests;
            OkGo.<String>post(URL.TOPSHOPSFIVELOVE_URL)
                    .params("pageNum", pageNum)
                    .params("type", type)
                    .params("sales_volume", sales_volume)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                                // A reply overtaken by a later request (e.g. another sort tapped
                                // before it came) would append to the list that request cleared.
                                if (request != requests) {
                                    return;
                                }
                                String json = response.body().toString();
                                Log.i("onSuccess: ", json);
                                try {
                                    JSONObject j = new JSONObject(json);
                                    // Only event "200" updates the screen; any other event leaves
                                    // the list as it was and shows the server's message.
                                    if (j.getString("event").equals("200")){
                                        promptDialog.showSuccess("加载成功");
                                        // An empty list shows the baoqian layout in place of the
                                        // list, and lastPage keeps its previous value in this
                                        // case.
                                        if(j.getJSONObject("data").getJSONArray("list").length()==0){
                                            baoqian.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            listView.onRefreshComplete();
                                        }else{
                                            listView.setVisibility(View.VISIBLE);
                                            baoqian.setVisibility(View.GONE);
                                            JSONObject data = j.getJSONObject("data");
                                            // lastPage is read from the parsed JSONObject, and the
                                            // same text is then parsed again by Gson into the
                                            // bean.
                                            lastPage = data.getInt("lastPage");
                                            Gson gson=new Gson();
                                            FiveLoveListBean fiveLoveListBean = gson.fromJson(json, FiveLoveListBean.class);
                                            // The page is appended: page 1 lands in a list already
                                            // cleared, and each later page extends it.
                                            mList.addAll(fiveLoveListBean.getData().getList());
                                            adapter.notifyDataSetChanged();
                                            listView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listView.onRefreshComplete();
                                                }
                                            },1000);
                                        }
                                    }else{
                                        promptDialog.showError(j.getString("message"));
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
                            super.onError(response);
                        }
                    });


    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_topshops_fivelove_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_topshops_fivelove_baoqian);
        tvAll = (TextView) findViewById(R.id.tv_topshops_fivelove_all);
        tvSales = (TextView) findViewById(R.id.tv_topshops_fivelove_sales);
        listView = (PullToRefreshListView) findViewById(R.id.lv_topshos_fivelove);
    }


    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
