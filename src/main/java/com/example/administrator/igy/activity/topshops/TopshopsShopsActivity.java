/*
 * Shows one store's goods in a pull-to-refresh list that is fetched page by page from the server
 * and sorted by one of three tabs: default, price or sales. The store id and title come from the
 * starting intent. Each tab tap or pull-down resets pageNum to 1, clears mList and calls initData;
 * pull-up advances pageNum until it reaches the lastPage of the latest reply. initData posts the
 * current sort fields and page. Its callback appends the parsed goods to mList, which the adapter
 * reads in place, or shows the empty placeholder. Tapping a row opens the detail screen with that
 * item's id.
 */
package com.example.administrator.igy.activity.topshops;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.TopshopsShopsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.TopshopsShopsAdapter;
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

//店铺商品界面
public class TopshopsShopsActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvTitle;
    private PullToRefreshListView listView;
    /**
     * One-based page number sent with each request; every new sort and every pull-down sets it
     * back to 1.
     */
    private int pageNum = 1;
    private String store_id = "";
    /**
     * Shared with the adapter and only changed in place (clear, addAll), so notifyDataSetChanged
     * is enough to redraw; assigning a new list would leave the adapter on the old one.
     */
    private List<TopshopsShopsBean.DataBean.ListBean> mList = new ArrayList<>();
    private TopshopsShopsAdapter adapter;
    /**
     * Highest page reported by the latest successful reply; it stays 1 until a reply arrives, so
     * until then pull-up only shows the toast.
     */
    private int lastPage = 1;
    /**
     * Placeholder layout shown in place of the list when a reply carries no goods.
     */
    private LinearLayout baoqian;
    private TextView tvAll;
    private RadioButton tvMoney;
    private TextView tvSales;
    /**
     * Down arrow for descending price; myImage2 is the arrow for ascending. Both get their bounds
     * in initView.
     */
    private Drawable myImage1;
    private Drawable myImage2;
    private  PromptDialog promptDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_shops);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        store_name = intent.getStringExtra("store_name");
        initView();
        // The adapter is set before initData runs, so the reply callback always has an adapter to
        // notify.
        adapter = new TopshopsShopsAdapter(mList, this);
        listView.setAdapter(adapter);
        initData();
        tvTitle.setText(store_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TopshopsShopsActivity.this, TopShopsDetailAcivity.class);
                // The pull-to-refresh list counts its refresh header as position 0, so the tapped
                // row's goods are at position - 1 in mList.
                intent.putExtra("id", mList.get(position-1).getId());
                intent.putExtra("top", "ListView");
                intent.putExtra("bottom", "WebView");
                startActivity(intent);
            }
        });
//        默认
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The green colour marks the active sort tab; the other two tabs are reset to
                // black.
                tvAll.setTextColor(Color.parseColor("#35bb8a"));
                tvMoney.setTextColor(Color.parseColor("#000000"));
                tvSales.setTextColor(Color.parseColor("#000000"));
                // The default tab sends all three sort fields empty and removes the price arrow.
                sales_volume = "";
                present_price = "";
                pageNum = 1;
                tvMoney.setCompoundDrawables(null, null, null, null);
                type = "";
                mList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
//        价格
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(Color.parseColor("#000000"));
                tvMoney.setTextColor(Color.parseColor("#35bb8a"));
                tvSales.setTextColor(Color.parseColor("#000000"));
                sales_volume = "";
                pageNum = 1;
                // Each tap flips the direction: the first tap sets isDes to true and sends "desc"
                // with the down arrow, the next sends "asc" with the up arrow, and so on.
                isDes = !isDes;
                present_price = "1";

                if (isDes) {
                    tvMoney.setCompoundDrawables(null, null, myImage1, null);
                    type = "desc";
                } else {
                    tvMoney.setCompoundDrawables(null, null, myImage2, null);
                    type = "asc";
                }

                // Clearing before the request makes page 1 of the new order replace the old rows
                // instead of being appended to them.
                mList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
//        销量
        tvSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(Color.parseColor("#000000"));
                tvMoney.setTextColor(Color.parseColor("#000000"));
                tvSales.setTextColor(Color.parseColor("#35bb8a"));
                // Sales sort sets only sales_volume; the price flag, its direction and the arrow
                // are cleared so just one sort is sent.
                sales_volume = "1";
                pageNum = 1;
                tvMoney.setCompoundDrawables(null, null, null, null);
                type = "";
                present_price = "";
                mList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 3 and page 3 already loaded, pull-up only shows the toast
                // and closes the indicator one second later.
                if (pageNum >= lastPage) {
                    Toast.makeText(TopshopsShopsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The page number rises before the request, and the reply's goods are appended
                    // below the rows already shown.
                    pageNum += 1;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    //    更改后的新数据
    private String sales_volume = "";
    /**
     * Set to "1" while sorting by price and to "" otherwise; sales_volume follows the same rule
     * for the sales sort.
     */
    private String present_price = "";
    //    升降序
    private boolean isDes = false;
    /**
     * "asc" or "desc" only while sorting by price; otherwise "".
     */
    private String type = "";
    private String store_name="";
    // Counts the requests sent; only the reply of the latest one is shown.
    private int requests = 0;
    private void initData() {
        // The loading dialog stays up until the callback replaces it with a success or error
        // message.
        promptDialog.showLoading("正在加载");
        final int request = ++requests;
        OkGo.<String>post(URL.TOPSHOPSSHOPS_URL)
                .params("store_id", store_id)
                .params("present_price", present_price)
                .params("sales_volume", sales_volume)
                .params("type", type)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply overtaken by a later request (e.g. another sort tapped before it
                        // came) would append to the list that request cleared.
                        if (request != requests) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Only an event of "200" counts as success; any other value shows the
                            // error message and closes the refresh indicator.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // Refreshed on every successful reply, so pull-up always compares
                                // against the newest page count.
                                lastPage = data.getInt("lastPage");
                                // An empty list in the reply hides the list and shows the
                                // placeholder instead.
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The same body is parsed again with Gson into the bean to get
                                    // typed list items.
                                    TopshopsShopsBean topshopsShopsBean = gson.fromJson(json, TopshopsShopsBean.class);
                                    mList.addAll(topshopsShopsBean.getData().getList());
                                    adapter.notifyDataSetChanged();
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
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_topshops_shops_title);
        back = (ImageView) findViewById(R.id.img_topshops_shops_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_topshops_shops_baoqian);
        tvAll = (TextView) findViewById(R.id.tv_topshops_shops_all);
        tvMoney = (RadioButton) findViewById(R.id.tv_topshops_shops_money);
        tvSales = (TextView) findViewById(R.id.tv_topshops_shops_sales);
        listView = (PullToRefreshListView) findViewById(R.id.lv_topshos_shops);
        Resources res = getResources();
        //价格根据状态改变的图标
        myImage1 = res.getDrawable(R.mipmap.san_jiao1);   //向下的箭头
        // setCompoundDrawables draws with the drawable's own bounds, so each arrow needs 10x10
        // bounds before use.
        myImage1.setBounds(0, 0, 10, 10);
        myImage2 = res.getDrawable(R.mipmap.xiang_shang2);
        myImage2.setBounds(0, 0, 10, 10);
    }

    @Override
    public void onBackPressed() {
        // The dialog is closed at once before the activity finishes, as the back icon also does.
        promptDialog.dismissImmediately();
        finish();
    }
}
