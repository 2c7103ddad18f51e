/*
 * Lists the member's water-delivery addresses and lets the user add one, set the default, delete
 * one or pick one. onResume reloads the list from the server, so returning from
 * NormalAddressActivity or any other screen refreshes it. The adapter reports taps through the
 * Callback click method. Both setting the default and deleting go through initChange, which posts
 * the address id and reloads on success. When the screen is opened with isSelect equal to "1",
 * tapping a row posts that address on EventBus and closes the screen.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Bean.NormalAddressListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.NormalAddressListAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.SixEvent;
import com.example.administrator.igy.utils.TenthEvent;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-送水-普通用户-地址列表: add an address, set the default one, delete one. With isSelect "1" a
 * tapped row is posted back as "full_address/id/store_id", as the student list does.
 */
public class NormalAddressListActivity extends BaseMineActivity implements NormalAddressListAdapter.Callback {

    private ImageView back;
    private TextView tvAdd;
    private LinearLayout baoqian;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<NormalAddressListBean.DataBean> mList = new ArrayList<>();
    private NormalAddressListAdapter mAdapter;
    private String uid;
    /**
     * Only the value "1" turns row taps into a pick. Null or any other value makes them do
     * nothing.
     */
    private String isSelect;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_address_list);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        isSelect = getIntent().getStringExtra("isSelect");
        initView();
        // The activity passes itself as the Callback, so the adapter's row and button taps arrive
        // in click.
        mAdapter = new NormalAddressListAdapter(mList, this, this);
        mRecyclerView.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited here, because onResume reloads the list when the user comes
                // back.
                startActivity(new Intent(NormalAddressListActivity.this, NormalAddressActivity.class));
            }
        });
    }

    /**
     * Reloads on every return, so an address added or bound to a store meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here rather than in onCreate, so the first load also happens on this
        // path.
        initData();
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // Only addresses of the COMMON kind are requested, keyed by member_id.
        OkGo.<String>post(URL.WATERNORMALLIST + "COMMON")
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                // The list is cleared only after a 200 reply, so a failed reload
                                // keeps the previous rows on screen.
                                mList.clear();
                                // The body is parsed twice: JSONObject for the event check and
                                // Gson for the typed rows.
                                mList.addAll(new Gson().fromJson(json, NormalAddressListBean.class).getData());
                                mAdapter.notifyDataSetChanged();
                                // Exactly one of the two views is visible. With 0 addresses the
                                // empty notice shows and the RecyclerView is hidden.
                                baoqian.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                                mRecyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * Posts the address id to url and reloads the list when the server accepts.
     */
    private void initChange(String url, String id) {
        // On success, initData shows its own loading prompt and then dismisses it. Only a non-200
        // or network error ends this one with an error.
        promptDialog.showLoading("");
        OkGo.<String>post(url)
                .params("member_id", uid)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            if (j1.getString("event").equals("200")) {
                                // No success message is shown. The reload makes the new default or
                                // the removed row visible.
                                initData();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    @Override
    public void click(View v) {
        // The tapped view's tag is used as the row index into mList, so it has to be an Integer
        // position.
        NormalAddressListBean.DataBean item = mList.get((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.ll_item_normal_address_list_defult:
                initChange(URL.SETDEFAULTADDRESS_URL, item.getId());
                break;
            case R.id.ll_item_normal_address_list_delete:
                initChange(URL.DELETEWATERADDRESS_URL, item.getId());
                break;
            case R.id.ll_normal_address_list:
                if ("1".equals(isSelect)) {
                    // For example, full address A, id 12 and store 3 give "A/12/3", so the three
                    // parts are joined by slashes.
                    String msg = item.getFull_address() + "/" + item.getId() + "/" + item.getStore_id();
                    // The same text goes out as both TenthEvent and SixEvent, so subscribers to
                    // either type receive the pick.
                    EventBus.getDefault().post(new TenthEvent(msg));
                    EventBus.getDefault().post(new SixEvent(msg));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_normal_address_list_back);
        tvAdd = (TextView) findViewById(R.id.tv_normal_address_list_add);
        baoqian = (LinearLayout) findViewById(R.id.ll_normal_address_list_baoqian);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcy_normal_address_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar set up in onCreate before the activity is torn down.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}
