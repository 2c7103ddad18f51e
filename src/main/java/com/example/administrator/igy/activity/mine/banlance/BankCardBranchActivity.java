/*
 * Lists the bank branches for a card number passed in the intent and shows them in a
 * pull-to-refresh list that loads one page per request; tapping a row posts that branch on the
 * EventBus and closes the screen. onCreate binds the views, loads the first page and wires the
 * listeners. Search, pull-down and pull-up each set the shared pageNum, mlist and searchInput,
 * then call initData. initData appends the parsed rows to mlist and stores the total page count in
 * lastPage. The request callback ends the list's refresh state on success, on a rejected code and
 * on a network error.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.BankCardBranchBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BankCardBranchAdapter;
import com.example.administrator.igy.utils.ThirtynineEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardBranchActivity extends BaseActivity1 {

    private ImageView back;
    private EditText etSearch;
    private TextView tvSearch;
    private PullToRefreshListView listView;
    /**
     * Rows the adapter was built with; the activity only clears and appends to this list and never
     * reassigns it, so each change is followed by notifyDataSetChanged.
     */
    private List<BankCardBranchBean.ResultBeanX.ResultBean.ListBean> mlist = new ArrayList<>();
    private BankCardBranchAdapter adapter;
    /**
     * Total page count from the last successful response; it starts at 0, so a pull-up before any
     * page has loaded takes the no-more-data branch because pageNum 1 >= 0.
     */
    private int lastPage = 0;
    /**
     * 1-based page to request next; search and pull-down reset it to 1 and pull-up increments it.
     */
    private int pageNum = 1;
    private PromptDialog promptDialog;
    private String cardNum;
    /**
     * Keyword sent with every request; it stays empty until the search button copies the edit
     * text, and it is kept through later pull-down and pull-up loads.
     */
    private String searchInput = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_branch);
        promptDialog = new PromptDialog(this);
        // Read once here and sent as the bankcard parameter on every request.
        cardNum = getIntent().getStringExtra("cardNum");
        back = (ImageView) findViewById(R.id.img_bankcard_branch_back);
        etSearch = (EditText) findViewById(R.id.et_bankcard_branch_search);
        tvSearch = (TextView) findViewById(R.id.tv_bankcard_branch_search);
        listView = (PullToRefreshListView) findViewById(R.id.lv_bankcard_branch);
        adapter = new BankCardBranchAdapter(mlist, this);
        listView.setAdapter(adapter);
        // First load uses page 1 and an empty keyword, before any listener is attached.
        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // positions are shifted by one because of the pull-to-refresh header
                EventBus.getDefault().post(new ThirtynineEvent(
                        mlist.get(i - 1).getNumber() + "/" + mlist.get(i - 1).getBranchname()));
                // The chosen branch is delivered only through the event posted above, as
                // "number/branchname"; a row with number 123 and name X posts "123/X".
                finish();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search restarts from page 1 with an emptied list so rows for the old keyword are
                // not mixed with the new results; the keyword is read from the field only here.
                pageNum = 1;
                mlist.clear();
                adapter.notifyDataSetChanged();
                searchInput = etSearch.getText().toString();
                initData();
            }
        });

        // BOTH enables the pull-down and pull-up gestures, which go to the two callbacks below.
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
                // Example: after a response with page_total 3, pull-ups load pages 2 and 3; at
                // pageNum 3 the next pull-up sends no request and only ends the refresh one second
                // later.
                if (pageNum >= lastPage) {
                    Toast.makeText(BankCardBranchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);

                } else {
                    // Incremented before the request so initData fetches the following page, whose
                    // rows are appended after the ones already shown.
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    private void initData() {
        // The loading dialog is replaced by a success or error prompt in the callback.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post("https://way.jd.com/jiashudata/a137")
                .params("appkey", "YOUR_APPKEY")
                .params("bankcard", cardNum)
                .params("keyword", searchInput)
                .params("page", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ", s);
                        try {
                            JSONObject jobj = new JSONObject(s);
                            // Only code "10000" counts as success; any other code shows an error
                            // and ends the refresh without touching mlist or lastPage.
                            if (jobj.getString("code").equals("10000")) {
                                JSONObject json1 = jobj.getJSONObject("result").getJSONObject("result");
                                // A null "list" means the card has no branch list. The method
                                // ends the refresh and returns before lastPage or any rows are
                                // changed.
                                if (json1.isNull("list")) {
                                    promptDialog.showError("该卡未开通");
                                    listView.onRefreshComplete();
                                    return;
                                }else{
                                    promptDialog.showSuccess("加载成功");
                                }
                                // Page total comes from result.result.paging.page_total and bounds
                                // the pull-up handler.
                                lastPage = jobj.getJSONObject("result").getJSONObject("result").getJSONObject("paging").getInt("page_total");
                                Gson gson = new Gson();
                                BankCardBranchBean bean = gson.fromJson(s, BankCardBranchBean.class);
                                // start marks where the new page begins in mlist, so index start +
                                // i below pairs the i-th raw JSON row with the bean appended for
                                // it; with 20 rows already loaded, raw row 0 patches index 20.
                                int start = mlist.size();
                                mlist.addAll(bean.getResult().getResult().getList());

                                JSONArray list = jobj.getJSONObject("result").getJSONObject("result").getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject json = list.getJSONObject(i);
                                    // A phone or address that is null in the raw JSON is replaced
                                    // on the bean with a fixed placeholder text, so the adapter
                                    // gets a string for these fields.
                                    if (json.isNull("phone")) {
                                        mlist.get(start + i).setPhone("空");
                                    }
                                    if (json.isNull("address")) {
                                        mlist.get(start + i).setAddress("空");
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                // Refresh completion is delayed by one second after the rows are
                                // shown.
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                    }
                                }, 1000);
                            }else{
                                promptDialog.showError("加载失败");
                                listView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failure shows an error and ends the refresh at once.
                        promptDialog.showError("加载失败");
                        listView.onRefreshComplete();
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed at once before finishing, as with the back icon.
        promptDialog.dismissImmediately();
        finish();
    }
}
