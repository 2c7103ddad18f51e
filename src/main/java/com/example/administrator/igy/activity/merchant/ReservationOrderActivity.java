package com.example.administrator.igy.activity.merchant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.ReservationOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.ReservationOrderAdapter;
import com.example.administrator.igy.http.URL;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.linzhuowei.d3dialog.D3EditDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

public class ReservationOrderActivity extends BaseActivity1 implements ReservationOrderAdapter.Callback {

    private RecyclerView.ItemDecoration mItemDecoration;
    private List<ReservationOrderBean.DataBean.ListBean> listData = new ArrayList<>();//声明订单数据集合
    private ReservationOrderAdapter mAdapter;              //适配器

    private ImageView back;      //返回
    private String store_id = "";
    private XRecyclerView mRecyclerView;
    private String uid;
    private PromptDialog promptDialog;
    private int lastPage;

    private int pageNum = 1;
    private TextView tvAffirm;      //确认接单
    private TextView tvRefuse;      //拒绝接单
    private EditText editAffirm;        //确认备注
    private EditText editAffirm1;       //拒绝备注
    private D3EditDialog mD3EditDialog;
    private Integer position;
    private long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime1;
    private CustomPopWindow popWindow;
    private LinearLayout baoqian;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_reservation_order);
        promptDialog = new PromptDialog(this);
        store_id = getIntent().getStringExtra("store_id");
        initView();
        initData();
        mAdapter = new ReservationOrderAdapter(listData, this, this);
        mRecyclerView.setAdapter(mAdapter);

        //退出
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
                promptDialog.dismissImmediately();
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                listData.clear();
                initData();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setNoMore(true);
                        }
                    }, 1000);
                } else {
                    pageNum++;
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 1000);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.img_off_shops_reservation_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcy_merchant_reservation_order);
        baoqian= (LinearLayout) findViewById(R.id.ll_merchant_reservation_order_baoqian);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //刷新属性
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setPadding(0, 5, 0, 5);
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.SHOPRESERVATIONORDER)
                .params("shop_id", store_id)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        JSONObject j1;
                        try {
                            j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                lastPage = data.getInt("lastPage");
                                JSONArray newsArray = data.getJSONArray("list");
                                if (newsArray.length() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mRecyclerView.loadMoreComplete();
                                    mRecyclerView.refreshComplete();
                                } else {
                                    baoqian.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    ReservationOrderBean reservationOrderBean = gson.fromJson(json, ReservationOrderBean.class);
                                    listData.addAll(reservationOrderBean.getData().getList());
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.loadMoreComplete();
                                            mRecyclerView.refreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else {
                                promptDialog.showError(j1.getString("message"));
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * 创建一个RecyclerView的Item分隔线
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * 点击
     */
    @Override
    public void click(View view) {
        position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.img_item_reservation_order_dianhua:
                new BottomMenuFragment(this).addMenuItems(
                        new MenuItem(listData.get(position).getPhone())
                ).setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView menu_item, int position) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + listData.get(ReservationOrderActivity.this.position).getPhone()));
                                if (ActivityCompat.checkSelfPermission(ReservationOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                } else {
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.img_item_reservation_order_queren:
                View popview = LayoutInflater.from(this).inflate(R.layout.pop_reservation, null);
                popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(popview)
                        .enableBackgroundDark(true)
                        .size(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT)
                        .setBgDarkAlpha(0.5f)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .create()
                        .showAtLocation(view, Gravity.CENTER, 0, 0);
                tvAffirm = (TextView) popview.findViewById(R.id.tv_pop_reservation_affirm);
                editAffirm = (EditText) popview.findViewById(R.id.et_pop_reservation);
                tvAffirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dissmiss();
                        View view1 = getWindow().peekDecorView();
                        if (view1 != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            Log.i("onClick: ", "111");
                            initAffirm(editAffirm.getText().toString());
                        }
                    }
                });
                break;
            case R.id.img_item_reservation_order_jujue:

                View popview1 = LayoutInflater.from(this).inflate(R.layout.pop_reservation_jujue, null);
                popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(popview1)
                        .enableBackgroundDark(true)
                        .size(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT)
                        .setBgDarkAlpha(0.5f)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .create()
                        .showAtLocation(view, Gravity.CENTER, 0, 0);
                tvRefuse = (TextView) popview1.findViewById(R.id.tv_pop_reservation_refuse);
                editAffirm1 = (EditText) popview1.findViewById(R.id.et_pop_reservation_jujue);
                tvRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dissmiss();
                        View view1 = getWindow().peekDecorView();
                        if (view1 != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime1 > MIN_CLICK_DELAY_TIME) {
                            lastClickTime1 = currentTime;
                            initRefuse(editAffirm1.getText().toString());
                        }
                    }
                });
                break;
        }
    }




    /**
     * 拒绝接单
     */
    private void initRefuse(String site_remark) {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.SHOPRESERVATIONORDERREFUSE)
                .params("info_id", listData.get(position).getInfo_id())
                .params("shop_id", listData.get(position).getShop_id())
                .params("refuse_type", "")
                .params("refuse_remark", site_remark)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        JSONObject j1;
                        try {
                            j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("提交成功");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        pageNum = 1;
                                        listData.clear();
                                        initData();
                                    }
                                }, 1000);

                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 确认接单
     */
    private void initAffirm(String site_remark) {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.SHOPRESERVATIONORDERACCEPT)
                .params("info_id", listData.get(position).getInfo_id())
                .params("shop_id", listData.get(position).getShop_id())
                .params("site_remark", site_remark + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        JSONObject j1;
                        try {
                            j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("提交成功");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        pageNum = 1;
                                        listData.clear();
                                        initData();
                                    }
                                }, 1000);

                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

}
