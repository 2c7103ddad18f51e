/*
 * Shows the signed-in student's saved water-delivery addresses and hands a chosen address back to
 * other screens over EventBus. onCreate wires the views, sends the first list request and attaches
 * the adapter, and initData fills the shared mList from the server reply. Pull-to-refresh and an
 * incoming Event3 both clear mList and request it again. Row taps reach click() through the
 * adapter callback. A tap either posts the address as a "full_address/id/store_id" string or opens
 * the edit screen. Leaving by the back icon or back key posts the first address the same way.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Bean.StudentAddressListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.StudentAddressListAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.Event3;
import com.example.administrator.igy.utils.SixEvent;
import com.example.administrator.igy.utils.TenthEvent;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-送水-学生端-地址列表
 */
public class StudentAddressListActivity extends BaseMineActivity implements StudentAddressListAdapter.Callback {

    /**
     * Kept so the same divider instance is the one added to the list in initView.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Single list shared by the adapter, the reply handler and click(); positions in it are the
     * positions the adapter tags onto row views.
     */
    private List<StudentAddressListBean.DataBean> mList = new ArrayList<>();
    private StudentAddressListAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * Appended to the list URL so the request asks for student addresses.
     */
    private String identity_name = "STUDENT";
    private String msg, uid;
    /**
     * Intent extra "isSelect"; when it is "1", tapping a row returns that address to the caller
     * instead of only listing it.
     */
    private String isSelect;
    private ImageView back;
    private LinearLayout baoqian;
    /**
     * One dialog reused for the loading spinner and for error text, so a later call replaces what
     * an earlier one showed.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration must happen before any Event3 can arrive; it is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_address_list);
        EventBus.getDefault().register(this);
        promptDialog = new PromptDialog(this);
        //需要获取uid
        uid = CommonMethod.getUid(this);
        isSelect = getIntent().getStringExtra("isSelect");
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        // Views are looked up before initData so the reply handler finds the list and placeholder
        // ready.
        initView();
        initData();
        // Created after the request is sent; the reply handler calls mAdapter when the answer
        // arrives.
        mAdapter = new StudentAddressListAdapter(mList, this, this);
        mRecyclerView.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no addresses nothing is posted, so listeners keep whatever they had.
                if (!mList.isEmpty()) {
                    // Sends the first address as one slash-joined string, e.g. full_address "A",
                    // id 5, store_id 7 gives "A/5/7".
                    EventBus.getDefault().post(new TenthEvent(mList.get(0).getFull_address() + "/" + mList.get(0).getId() + "/" + mList.get(0).getStore_id()));
                }
                finish();
                // The decor view may not exist yet, so the keyboard is hidden only when it does.
                View view1 = getWindow().peekDecorView();//用于判断虚拟软键盘是否是显示的
                if (view1 != null) {//隐藏软键盘
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the reload from appending a second copy of every address.
                mList.clear();
                initData();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    /**
     * Sends member_id and shows the loading dialog, then, on reply, either shows the empty-state
     * layout or appends the parsed addresses and redraws. A reply whose "event" is not "200" shows
     * the server's "message". A network failure shows a generic network error.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERNORMALLIST + identity_name)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        JSONObject j1;
                        try {
                            j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                //判断json返回的长度--
                                if (j1.getJSONArray("data").length() == 0) {
                                    promptDialog.dismissImmediately();
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    promptDialog.dismissImmediately();
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // The whole reply is parsed again with Gson to get typed rows;
                                    // the JSONObject above is only used for the checks.
                                    StudentAddressListBean studentAddressListBean = gson.fromJson(json, StudentAddressListBean.class);
                                    mList.addAll(studentAddressListBean.getData());
                                    mAdapter.notifyDataSetChanged();
                                    // The refresh header is closed one second later rather than at
                                    // once.
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.refreshComplete();
                                        }
                                    }, 1000);
                                }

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
     * Light divider between rows; the gap between rows comes from SpaceItemDecoration in initView.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_student_address_list_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_student_address_list);
        baoqian = (LinearLayout) findViewById(R.id.ll_student_address_baoqian);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off because the whole list comes back in one request.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        /*条目间距 */
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    public void click(View v) {
        // The adapter stores the row's position in the tag of the tapped view; it indexes mList.
        Integer position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.ll_student_address_list:
                //需要传递的是地址名，地址id，商家id
                if (isSelect.equals("1")) {
                    // The same "full_address/id/store_id" string goes out as both a TenthEvent and
                    // a SixEvent, so listeners of either type get the pick.
                    EventBus.getDefault().post(new TenthEvent(mList.get(position).getFull_address() + "/" + mList.get(position).getId() + "/" + mList.get(position).getStore_id()));
                    EventBus.getDefault().post(new SixEvent(mList.get(position).getFull_address() + "/" + mList.get(position).getId() + "/" + mList.get(position).getStore_id()));
                    finish();
                } else if (isSelect.equals("2")) {

                }
                break;
            case R.id.ll_item_student_address_list_edit:
                // Opens the edit screen filled with this row's fields; counts and contact fields
                // are turned into strings with + "".
                Intent intent = new Intent(this, StudentAddressEditActivity.class);
                intent.putExtra("school", mList.get(position).getAddress());
                intent.putExtra("store", mList.get(position).getStore_name());
                intent.putExtra("num1", mList.get(position).getMortgage_barrel() + "");
                intent.putExtra("num2", mList.get(position).getOwe_barrel() + "");
                intent.putExtra("num3", mList.get(position).getRefund_barrel() + "");
                intent.putExtra("company_id", mList.get(position).getCompany_id());
                intent.putExtra("store_id", mList.get(position).getStore_id());
                intent.putExtra("address_id", mList.get(position).getId());
                intent.putExtra("name", mList.get(position).getContact() + "");
                intent.putExtra("phone", mList.get(position).getMobile() + "");
                //标号：
                intent.putExtra("build", mList.get(position).getBuild_num() + "");
                intent.putExtra("floor", mList.get(position).getFloor_num() + "");
                intent.putExtra("room", mList.get(position).getRoom_num() + "");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Event3 event) {
        // Any Event3 reloads the list from the server; its message is only logged.
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        mList.clear();
        initData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        // Same hand-back as the back icon, so the system back key and the icon leave with the same
        // event.
        if (!mList.isEmpty()) {
            EventBus.getDefault().post(new TenthEvent(mList.get(0).getFull_address() + "/" + mList.get(0).getId() + "/" + mList.get(0).getStore_id()));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds a top gap of space pixels above every row except the one at adapter position 0, e.g. 10
     * gives 10px between rows and none above the first.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }


}
