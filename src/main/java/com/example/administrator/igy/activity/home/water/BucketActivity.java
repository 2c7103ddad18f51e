/*
 * Lists the buckets returned for the user's member id and delivery address, lets the user select
 * some, and passes the selected ids to BucketOrderActivity. handler is given to BucketAdapter. A
 * message with what 0 whose obj is a list of ids replaces IDlist and updates the total label and
 * the commit button colour. initData posts member_id and address_id and then shows either the
 * bucket list or the baoqian view, which is used when the data array is empty. Pull-to-refresh
 * clears the list and the selection and then reloads; load-more is switched off.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity2;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.BucketBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BucketAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选取桶
 */

public class BucketActivity extends BaseActivity2 {
    private String address;
    private String address_id;
    private String store_id;
    private ImageView back;
    private LinearLayout baoqian;
    private XRecyclerView mRecyclerView;
    private TextView tvTotal;
    private TextView tvCommit;
    private TextView tvAddress;
    private String uid;
    private List<BucketBean.DataBean> mList = new ArrayList<>();
    private BucketAdapter adapter;
    /**
     * Ids of the selected buckets; a handler message replaces the whole list, so after one arrives
     * IDlist is the exact list object that was sent.
     */
    private List<String> IDlist = new LinkedList<>();
    private RecyclerView.ItemDecoration mItemDecoration;
    private View header;
    private PromptDialog promptDialog;
    /**
     * Rebuilt on every commit from the ids current at that moment.
     */
    private List<Map<String, String>> par;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled, and its obj is cast to a list of ids without a check.
            if (msg.what == 0) {
                IDlist = (List<String>) msg.obj;
                tvTotal.setText("共 " + IDlist.size() + " 桶");
                // tvTotal always shows the count; the commit button gets one background colour
                // when nothing is selected and another when at least one bucket is.
                if (IDlist.size() == 0) {
                    tvCommit.setBackgroundColor(Color.parseColor("#adadad"));
                } else if (IDlist.size() > 0) {
                    tvCommit.setBackgroundColor(Color.parseColor("#35bb8a"));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket);
        // The member id is read once here and reused by every request.
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        address_id = intent.getStringExtra("address_id");
        store_id = intent.getStringExtra("store_id");
        address = intent.getStringExtra("address");
        initView();
        // The request completes asynchronously, and its callback runs on the main thread after
        // onCreate returns, so the adapter created on the next line already exists when the
        // response uses it.
        initData();
        adapter = new BucketAdapter(mList, this, handler);
        mRecyclerView.setAdapter(adapter);
        // The header holds the delivery address text set below.
        mRecyclerView.addHeaderView(header);

        tvAddress.setText(address);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the loaded buckets and the selection, then sends the now-empty IDlist
                // through the handler so the total shows 0 and the commit button shows its empty
                // colour before the reload.
                mList.clear();
                IDlist.clear();
                initData();
                handler.sendMessage(handler.obtainMessage(0, IDlist));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {

            }
        });
        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // With no ids selected, commit only shows an error and does not leave the screen.
                if (IDlist.size() == 0) {
                    promptDialog.showError("请至少选择一个桶");
                } else if (IDlist.size() > 0) {
                    // Wraps each id in a map under "id". For example, ids "5" and "9" become
                    // [{"id":"5"},{"id":"9"}] in barrel_data, with quantity "2".
                    par = new ArrayList<>();
                    for (int i = 0; i < IDlist.size(); i++) {
                        Map<String, String> par1 = new HashMap<>();
                        par1.put("id", IDlist.get(i));
                        Log.i("onNoMultiClick: ", IDlist.get(i));
                        par.add(par1);
                    }
                    JSONArray jsonArray = new JSONArray(par);
                    Intent intent = new Intent(BucketActivity.this, BucketOrderActivity.class);
                    intent.putExtra("store_id", store_id);
                    intent.putExtra("address_id", address_id);
                    intent.putExtra("quantity", "" + IDlist.size());
                    intent.putExtra("barrel_data", jsonArray.toString());
                    Log.i("onNoMultiClick: ", jsonArray.toString());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // The loading prompt is dismissed in both success branches; the error branches replace it
        // with an error message.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BUCKETINFO)
                .params("member_id", uid)
                .params("address_id", address_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                // An empty data array shows the baoqian view in place of the list
                                // and still ends the refresh.
                                if (j1.getJSONArray("data").length() == 0) {
                                    promptDialog.dismissImmediately();
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mRecyclerView.refreshComplete();
                                } else {
                                    promptDialog.dismissImmediately();
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // Gson parses the full response; its data items are appended
                                    // to mList, which the refresh listener clears first.
                                    BucketBean bucketBean = gson.fromJson(json, BucketBean.class);
                                    mList.addAll(bucketBean.getData());
                                    adapter.notifyDataSetChanged();
                                    // The refresh indicator is closed one second after the items
                                    // are shown.
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.refreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // On a non-200 event the server's message field is shown as the
                                // error.
                                promptDialog.showError(j1.getString("message"));
                                mRecyclerView.refreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_bucket_back);
        baoqian = (LinearLayout) findViewById(R.id.ll_bucket_baoqian);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_bucket);
        tvTotal = (TextView) findViewById(R.id.tv_bucket_total);
        tvCommit = (TextView) findViewById(R.id.tv_bucket_commit);

        // Inflated with no parent; tvAddress is looked up inside this header rather than in the
        // activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.layout_bucket_heard, null, false);
        tvAddress = (TextView) header.findViewById(R.id.tv_heard_bucket_address);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only pull-down refresh is active, which matches the empty onLoadMore.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);//设置底部刷新的样式
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);//显示上次刷新时间
        mRecyclerView.getDefaultFootView().setPadding(0,5,0,5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Two decorations stack: the divider from createItemDecoration and a gap of 2 above each
        // row.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));


    }

    /**
     * Protected so a subclass can supply a different divider; the colour comes from the
     * divider_color resource.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * Adds vertical spacing between rows by setting only the top offset, leaving the other sides
     * at zero.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Used directly as the top offset in pixels.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // 第一项上方不留间距
            if (parent.getChildPosition(view) != 0) {
                outRect.top=space;
            }
        }

    }

}
