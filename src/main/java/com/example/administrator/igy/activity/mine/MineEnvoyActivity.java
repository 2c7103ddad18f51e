/*
 * Shows the member's first- and second-generation envoys in one pull-to-refresh list with two
 * tabs. The head count for each tab comes in as an intent extra. isOne records the selected tab
 * and decides which URL initData posts to. Switching tabs restyles both headers, resets paging and
 * reloads. Pull-down restarts at page 1 with an empty list, and pull-up advances pageNum up to
 * lastPage. Each request carries the tab that sent it, so a reply that arrives after a switch is
 * ignored in both callbacks.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Bean.MineEnvoyBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MineEnvoyAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MineEnvoyActivity extends BaseMineActivity {

    private ImageView img1;
    private ImageView img2;
    private PullToRefreshListView listView;
    private ImageView back;

    /**
     * Rows of the selected tab only, from every page loaded so far. The adapter is built over this
     * list.
     */
    private List<MineEnvoyBean.DataBean.ListBean> mlist = new ArrayList<>();
    private MineEnvoyAdapter adapter;
    private PromptDialog promptDialog;
    /**
     * Counts passed in by the caller under the extras oneNum and twoNum. They are shown once with
     * the 人 suffix and never reloaded here.
     */
    private String oneNum;
    private String twoNum;
    private TextView tvOneText1;
    private TextView tvOneText2;
    private TextView tvTwoText1;
    private TextView tvTwoText2;
    private LinearLayout llOne;
    private LinearLayout llTwo;
    private TextView line1;
    private TextView line2;
    /**
     * Endpoint of the latest request, reassigned from isOne at the start of each initData.
     */
    private String url;
    private String uid = "";
    private boolean isOne = true;//一代和二代的切换
    private int pageNum = 1;
    private LinearLayout baoqian;
    /**
     * Starts at 1, so a pull-up before the first reply (pageNum 1 >= 1) gets the no-more-data
     * prompt instead of a request.
     */
    private int lastPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_envoy);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        //透明状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        Intent intent = getIntent();
        oneNum = intent.getStringExtra("oneNum");
        twoNum = intent.getStringExtra("twoNum");
        initView();
        tvOneText2.setText(oneNum + "人");
        tvTwoText2.setText(twoNum + "人");
        // The list comes first and the context second in this adapter's constructor.
        adapter = new MineEnvoyAdapter(mlist, this);
        listView.setAdapter(adapter);
        initData();
        //上下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                mlist.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageNum >= lastPage) {
                    // The end of the list is reported through the prompt dialog here, not a toast.
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Raised before the request so initData posts the next page. If that request
                    // fails, onError lowers it again.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();

                }
            }
        });


        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        //一代二代的切换
        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets paging and clears the list before reloading, so rows from the
                // other generation are not mixed in; a late reply for the other tab is dropped in
                // initData.
                pageNum = 1;
                // isOne is set before initData, so the request goes to the first-generation URL.
                isOne = true;
                // The selected tab gets the full icon, black text and a green underline. The other
                // tab gets the grey icon, grey text and a white underline. llTwo mirrors this.
                img1.setImageResource(R.mipmap.shi_zhe);
                img2.setImageResource(R.mipmap.shi_zhe_hui);
                tvOneText1.setTextColor(Color.parseColor("#000000"));
                tvOneText2.setTextColor(Color.parseColor("#000000"));
                line1.setBackgroundColor(Color.parseColor("#35bb8a"));
                tvTwoText1.setTextColor(Color.parseColor("#B2B2B2"));
                tvTwoText2.setTextColor(Color.parseColor("#B2B2B2"));
                line2.setBackgroundColor(Color.parseColor("#ffffff"));
                mlist.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                isOne = false;
                img1.setImageResource(R.mipmap.shi_zhe_hui);
                img2.setImageResource(R.mipmap.shi_zhe);
                tvOneText1.setTextColor(Color.parseColor("#B2B2B2"));
                tvOneText2.setTextColor(Color.parseColor("#B2B2B2"));
                line1.setBackgroundColor(Color.parseColor("#ffffff"));
                tvTwoText1.setTextColor(Color.parseColor("#000000"));
                tvTwoText2.setTextColor(Color.parseColor("#000000"));
                line2.setBackgroundColor(Color.parseColor("#35bb8a"));
                mlist.clear();
                adapter.notifyDataSetChanged();
                initData();

            }
        });

    }


    private void initData() {
        // isOne picks the endpoint: true posts to the first-generation URL, false to the second.
        if (isOne) {
            url = URL.MINEENVOYONE_URL;
        } else {
            url = URL.MINEENVOYTWO_URL;
        }
        promptDialog.showLoading("正在加载");
        // Snapshot of the tab at request time. The callbacks compare it with the current isOne.
        final boolean one = isOne;
        OkGo.<String>post(url)
                .params("member_id", uid)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply for the tab that is no longer selected is dropped.
                        if (one != isOne) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage is refreshed from each accepted reply, so the pull-up
                                // bound changes when the tab does.
                                lastPage = data.getInt("lastPage");
                                // Reads the same data object again; its list array decides between
                                // the empty state and appending rows.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                if (jsonObject1.getJSONArray("list").length() == 0) {
                                    // An empty list hides the list view, shows the empty-state
                                    // layout and adds no rows.
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // The full body is parsed into the bean to get the typed rows.
                                    MineEnvoyBean mineEnvoyBean = gson.fromJson(json, MineEnvoyBean.class);
                                    mlist.addAll(mineEnvoyBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }


                            } else {
                                listView.onRefreshComplete();
                                // A non-200 status shows the server's message field as the error.
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (one != isOne) {
                            return;
                        }
                        // A page that failed to load is asked for again by the next pull-up.
                        if (pageNum > 1) {
                            // Example: a failed request for page 3 sets pageNum back to 2. Page 1
                            // is never lowered to 0.
                            pageNum--;
                        }
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        img1 = (ImageView) findViewById(R.id.img_mine_envoy_one);
        img2 = (ImageView) findViewById(R.id.img_mine_envoy_two);
        back = (ImageView) findViewById(R.id.mine_envoy_back);
        llOne = (LinearLayout) findViewById(R.id.ll_mine_envoy_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_mine_envoy_two);
        tvOneText1 = (TextView) findViewById(R.id.tv_mine_envoy_one_text1);
        tvOneText2 = (TextView) findViewById(R.id.tv_mine_envoy_one_text2);
        tvTwoText1 = (TextView) findViewById(R.id.tv_mine_envoy_two_text1);
        tvTwoText2 = (TextView) findViewById(R.id.tv_mine_envoy_two_text2);
        line1 = (TextView) findViewById(R.id.line_mine_envoy_one);
        line2 = (TextView) findViewById(R.id.line_mine_envoy_two);
        baoqian = (LinearLayout) findViewById(R.id.ll_mine_envoy_baoqian);
        listView = (PullToRefreshListView) findViewById(R.id.lv_mine_envoy);
    }

    @Override
    public void onBackPressed() {
        // Closes the prompt at once before finishing, the same as the back icon.
        promptDialog.dismissImmediately();
        finish();
    }
}
