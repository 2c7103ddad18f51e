/*
 * Shows the signed-in member's barrel orders in a pull-to-refresh list, loaded one page at a time
 * from the server. onCreate reads the member id, builds the adapter over mlist and starts the
 * first load. Pulling down resets pageNum to 1 and empties mlist before reloading. Pulling up
 * advances pageNum until it reaches the lastPage value from the latest reply. Each successful
 * reply either appends its rows to mlist or, when its list is empty, swaps the list for the
 * empty-state layout.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Bean.MineBarrelOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MineBarrelOrderAdapter;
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

public class MineBarrelOrderActivity extends BaseMineActivity {

    private ImageView back;

    private MineBarrelOrderAdapter adapter;
    /**
     * Rows from every page loaded so far, in arrival order. The adapter is built over this list,
     * and each change here is followed by notifyDataSetChanged.
     */
    private List<MineBarrelOrderBean.DataBean.ListBean> mlist = new ArrayList<>();
    /**
     * One-based page to request next. Pull-down sets it back to 1 and pull-up increments it.
     */
    private int pageNum = 1;
    /**
     * Last page number from the most recent successful reply. It is 0 until then, so a pull-up
     * before the first reply (pageNum 1 >= 0) only gets the no-more-data toast.
     */
    private int lastPage;
    private PromptDialog promptDialog;
    private String uid;
    private PullToRefreshListView listView;
    /**
     * Empty-state layout that takes the list's place when a reply's list is empty.
     */
    private LinearLayout baoqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_barrel_order);
        //透明状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        // The member id is read once here and sent with every page request.
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        adapter = new MineBarrelOrderAdapter(this, mlist);
        initView();
        initData();
        listView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        // BOTH turns on pull-down and pull-up, which reach the two callbacks of the listener
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                // Emptying the list before the reload keeps page 1 from being appended after the
                // old rows. The notify right after clears the screen while the request runs.
                mlist.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 3, pull-ups load pages 2 and 3; at pageNum 3 this branch
                // shows the toast and requests nothing.
                if (pageNum >= lastPage) {
                    Toast.makeText(MineBarrelOrderActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    // The pull header is closed one second later through the list's message queue,
                    // not at once.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // pageNum is raised before the request so initData sends the next page; the
                    // new rows are appended in the callback.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Posts the member id and the page. On status "200" it reads lastPage, then either shows the
     * empty-state layout or appends the parsed items and notifies the adapter.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MINEBARRELORDER_URL)
                .params("member_id", uid)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage is stored before the empty check, so the pull-up limit
                                // follows every successful reply, empty or not.
                                lastPage = data.getInt("lastPage");
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    baoqian.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // Gson parses the whole body again into the typed bean. The
                                    // JSONObject above is used only for the status, lastPage and
                                    // the emptiness test.
                                    MineBarrelOrderBean mineBarrelOrderBean = gson.fromJson(json, MineBarrelOrderBean.class);
                                    mlist.addAll(mineBarrelOrderBean.getData().getList());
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
                            // On a body that is not valid JSON, the trace is printed and nothing
                            // else runs.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or server failure the error prompt replaces the loading
                        // one, and the pull header closes at once.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });


    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_barrel_order_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_barrel_order);
        baoqian = (LinearLayout) findViewById(R.id.ll_mine_barrel_baoqian);
    }
}
