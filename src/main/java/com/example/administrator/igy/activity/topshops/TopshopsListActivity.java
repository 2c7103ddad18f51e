/*
 * Shows a paged list of items for the category or search passed in the Intent and lets the user
 * sort it by sales, price or recency. The sort fields, the search text and pageNum together make
 * up each POST that initData sends. Each sort tab and the search button reset these fields, clear
 * mList and go back to page 1 before sending. Pull down reloads page 1, and pull up appends the
 * next page until lastPage. Each accepted reply appends to mList, which the adapter shares.
 * Tapping a row opens the detail screen for that row's id.
 */
package com.example.administrator.igy.activity.topshops;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.TopshopsListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.TopshopsAdapter;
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

public class TopshopsListActivity extends BaseActivity1 {

    private String content;
    private EditText etSearch;
    private TextView tvSalesvolume;
    /**
     * The click handlers set exactly one of sales_volume, present_price and update_time to "1" and
     * the other two to "", so the server gets one active sort; sales is the default.
     */
    private String sales_volume = "1";
    private String update_time = "";//更新时间
    private String present_price = "";//根据价格判断的参数传参
    private String type = "";//上升或下降
    private PullToRefreshListView listView;
    private RadioButton tvMoney;
    private TextView tvNews;
    private LinearLayout baoqian;
    private TextView tvSearch;
    private ImageView back;
    private String id;
    /**
     * Taken from each successful reply; it stays 0 until the first reply arrives, so an early pull
     * up reports no more data.
     */
    private int lastPage;
    private TopshopsAdapter adapter;
    private List<TopshopsListBean.DataBean.ListBean> mList = new ArrayList<>();
    private int pageNum = 1;//页数
    private Drawable myImage2;
    private Drawable myImage1;
    /**
     * Flipped on every price click, so the first click sorts descending and the next one
     * ascending.
     */
    private boolean isDes = false;
    /**
     * Sent as "name". Sort tabs keep it, so a sort applies to the last searched text; only the
     * search button and a non-empty "content" extra change it.
     */
    private String etInput = "";
    private PromptDialog promptDialog;
    // Counts the requests sent; only the reply of the latest one is shown.
    private int requests = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_list);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        content = intent.getStringExtra("content");
        initView();
        adapter = new TopshopsAdapter(mList, this);
        listView.setAdapter(adapter);
        // An empty id with non-empty content opens the screen as a search: the text fills the box
        // and becomes etInput. Both branches then load page 1.
        if (id.equals("") == true&&content.equals("") != true) {
            etSearch.setText(content);
            sales_volume = "1";
            present_price = "";
            mList.clear();
            type = "";
            pageNum = 1;
            update_time = "";
            etInput = content;
            initData();
        } else {
            initData();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TopshopsListActivity.this, TopShopsDetailAcivity.class);
                // The pull-to-refresh list counts its own header row, so position 1 is mList index
                // 0.
                intent.putExtra("id", mList.get(position - 1).getId());
                intent.putExtra("top", "ListView");
                intent.putExtra("bottom", "WebView");
                startActivity(intent);
            }
        });
        // BOTH enables pull down (reload) as well as pull up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request and notifying right away empties the visible list
                // until page 1 arrives.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with lastPage 3 and pageNum 3 the toast shows, and the refresh
                // indicator is ended after a 1000 ms delay rather than at once.
                if (pageNum >= lastPage) {
                    Toast.makeText(TopshopsListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The page number is raised before the request, so the reply for page pageNum
                    // is appended after the rows already in mList.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }


            }
        });
        tvSalesvolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoney.setTextColor(Color.parseColor("#000000"));
                tvNews.setTextColor(Color.parseColor("#000000"));
                tvSalesvolume.setTextColor(Color.parseColor("#35bb8a"));
                // The list is cleared and the adapter notified before the request, so rows from
                // the old sort never mix with the new ones.
                mList.clear();
                adapter.notifyDataSetChanged();
                sales_volume = "1";
                present_price = "";
                // Removes the price arrow, because the price sort is no longer active.
                tvMoney.setCompoundDrawables(null, null, null, null);
                type = "";
                update_time = "";
                pageNum = 1;
                initData();

            }
        });
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoney.setTextColor(Color.parseColor("#35bb8a"));
                tvNews.setTextColor(Color.parseColor("#000000"));
                tvSalesvolume.setTextColor(Color.parseColor("#000000"));
                isDes = !isDes;
                mList.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;

                // For example, the first click makes isDes true, so type becomes "desc" and
                // myImage1 is shown; the second click gives "asc" with myImage2.
                if (isDes) {
                    sales_volume = "";
                    tvMoney.setCompoundDrawables(null, null, myImage1, null);
                    present_price = "1";
                    type = "desc";
                    update_time = "";
                    initData();
                } else {
                    tvMoney.setCompoundDrawables(null, null, myImage2, null);
                    sales_volume = "";
                    present_price = "1";
                    type = "asc";
                    update_time = "";
                    initData();
                }
            }
        });
        tvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoney.setTextColor(Color.parseColor("#000000"));
                tvNews.setTextColor(Color.parseColor("#35bb8a"));
                tvSalesvolume.setTextColor(Color.parseColor("#000000"));
                mList.clear();
                adapter.notifyDataSetChanged();
                sales_volume = "";
                // Recency sorting is sent as update_time "1" with no type, and the price arrow is
                // hidden.
                tvMoney.setCompoundDrawables(null, null, null, null);
                present_price = "";
                type = "";
                pageNum = 1;
                update_time = "1";
                initData();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView returns null if the window has no decor yet; the keyboard is
                // hidden only when there is a view whose token can be passed.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏键盘
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                promptDialog.dismissImmediately();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick: ", etSearch.getText().toString());
                // A search keeps the typed text as the new filter and falls back to the default
                // sales sort on page 1.
                etInput = etSearch.getText().toString();
                sales_volume = "1";
                present_price = "";
                mList.clear();
                adapter.notifyDataSetChanged();
                type = "";
                tvMoney.setCompoundDrawables(null, null, null, null);
                pageNum = 1;
                update_time = "";
                initData();
            }
        });
    }

    private void initData() {
        // The loading dialog is replaced by the success or error prompt when the reply comes.
        promptDialog.showLoading("正在加载");
        // Each call takes a new number; the callback compares it with requests to tell whether a
        // newer call was sent since.
        final int request = ++requests;
        OkGo.<String>post(URL.TOPSHOPSLIST_URL).params("id", id)
                .params("sales_volume", sales_volume)
                .params("update_time", update_time)
                .params("present_price", present_price)
                .params("type", type)
                .params("name", etInput)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply overtaken by a later request (e.g. another sort or search sent
                        // before it came) would append to the list that request cleared.
                        if (request != requests) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // The body is accepted only when its "event" string is "200".
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // lastPage is refreshed on every accepted reply, so pull up uses
                                // the newest count.
                                lastPage = data.getInt("lastPage");
                                // An empty page, on any page number, swaps the list for the
                                // baoqian view.
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    // The same body is parsed a second time with Gson into
                                    // TopshopsListBean; the JSONObject above is used only for the
                                    // checks.
                                    Gson gson = new Gson();
                                    TopshopsListBean topshopsListBean = gson.fromJson(json, TopshopsListBean.class);
                                    mList.addAll(topshopsListBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    // The refresh indicator is ended 1000 ms after the new rows
                                    // are shown.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }


                            } else {
                                // Any event other than "200" leaves mList as it was, shows the
                                // error and ends the refresh.
                                promptDialog.showError("加载失败");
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
        back = (ImageView) findViewById(R.id.img_topshop_list_back);
        etSearch = (EditText) findViewById(R.id.et_topshops_search);
        tvSalesvolume = (TextView) findViewById(R.id.tv_topshops_salesvolume);
        tvMoney = (RadioButton) findViewById(R.id.tv_topshops_money);
        tvNews = (TextView) findViewById(R.id.tv_topshops_news);
        listView = (PullToRefreshListView) findViewById(R.id.lv_topshos_list);
        baoqian = (LinearLayout) findViewById(R.id.ll_topshopslist_baoqian);
        tvSearch = (TextView) findViewById(R.id.tv_topshops_search);
        Resources res = this.getResources();
        // setCompoundDrawables draws with the drawable's own bounds, so both arrows get fixed
        // 10×10 bounds here; myImage1 marks descending and myImage2 ascending.
        myImage1 = res.getDrawable(R.mipmap.san_jiao1);
        myImage1.setBounds(0, 0, 10, 10);
        myImage2 = res.getDrawable(R.mipmap.xiang_shang2);
        myImage2.setBounds(0, 0, 10, 10);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
