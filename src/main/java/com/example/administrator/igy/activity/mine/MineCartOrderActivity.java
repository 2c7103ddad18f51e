/*
 * Lists the member's cart orders with paged pull-to-refresh loading, and lets a row's confirm
 * button confirm one order. The adapter reports taps through its Callback interface to click.
 * click reads the row index from the view's tag and posts that order's id. A successful confirm
 * clears mlist and reloads, and so does any FortyfiveEvent posted on the default EventBus. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so events reach it
 * only between those two calls.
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
import com.example.administrator.igy.Bean.MineCartOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MineCartOrderAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyfiveEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCartOrderActivity extends BaseMineActivity implements MineCartOrderAdapter.Callback {

    private PullToRefreshListView listView;
    private ImageView back;
    /**
     * Built with this activity as its Callback, so taps on row buttons arrive in click.
     */
    private MineCartOrderAdapter adapter;
    private int pageNum = 1;
    /**
     * Rows from every loaded page. The adapter and click both index into this list.
     */
    private List<MineCartOrderBean.DataBean.ListBean> mlist = new ArrayList<>();
    private PromptDialog promptDialog;
    private String uid;
    /**
     * Highest page from the last successful reply. It is 0 until then, so an early pull-up (1 >=
     * 0) is refused without a request.
     */
    private int lastPage;
    private LinearLayout baoqian;
    /**
     * Index of the row whose button was tapped last, taken from the view tag.
     */
    private Integer position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cart_order);
        //透明状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        // Registration has to come before any event can be delivered; onDestroy undoes it.
        EventBus.getDefault().register(this);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        initView();
        // The third argument registers this activity as the click callback.
        adapter = new MineCartOrderAdapter(this, mlist, this);
        listView.setAdapter(adapter);
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                // Clearing before the reload stops page 1 from being appended after the old rows.
                mlist.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with lastPage 2 and pageNum 2, both pages are already shown. No request
                // is made, and the header closes after one second.
                if (pageNum >= lastPage) {
                    Toast.makeText(MineCartOrderActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Raised before initData so the request carries the next page; its rows are
                    // appended in the callback.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MINECARTORDER_URL)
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
                                // Updated on every successful reply, so the pull-up bound follows
                                // the server's latest count.
                                lastPage = data.getInt("lastPage");
                                if (data.getJSONArray("list").length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    baoqian.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    // Gson parses the whole body again to get the typed rows
                                    // appended below.
                                    MineCartOrderBean mineCartOrderBean = gson.fromJson(json, MineCartOrderBean.class);
                                    mlist.addAll(mineCartOrderBean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // For a non-200 status, the server's own message field is shown as
                                // the error.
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
        listView = (PullToRefreshListView) findViewById(R.id.lv_cart_order);
        back = (ImageView) findViewById(R.id.mine_cart_order_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_mine_cart_baoqian);
    }


    @Override
    public void click(View v) {
        // Each button's tag is read as an Integer row index, and that index selects the order in
        // mlist.
        position = (Integer) v.getTag();
        // Only the confirm button is handled; other ids pass through the switch with no action.
        switch (v.getId()) {
            case R.id.tv_mine_cart_confirm:
                OkGo.<String>post(URL.CARTORDERCONFIRM_URL)
                        .params("order_id", mlist.get(position).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                Log.i("onSuccess: ", json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // After an order is confirmed, the list is emptied and
                                    // requested again so the rows reflect the server's state.
                                    if (jsonObject.getString("event").equals("200")) {
                                        mlist.clear();
                                        initData();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // A non-200 reply leaves the list as it is and only shows
                                        // a toast.
                                        Toast.makeText(MineCartOrderActivity.this, "确认失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                break;
        }
    }

    /**
     * Every FortyfiveEvent is handled the same way: the list is emptied and requested again,
     * whatever the event carries.
     */
    @Subscribe
    public void onEventMainThread(FortyfiveEvent event) {
        event.getMsg();
        mlist.clear();
        initData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Closes the prompt at once before finishing, the same as the back icon.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so EventBus stops delivering to this activity.
        EventBus.getDefault().unregister(this);

    }
}
