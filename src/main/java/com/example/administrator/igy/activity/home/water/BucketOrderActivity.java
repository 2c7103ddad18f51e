/*
 * Previews a barrel order for one address and then places it, using the store_id, address_id,
 * quantity and barrel_data extras passed in by the calling screen. initData sends those four
 * values to URL.BUCKETCOMMITINFO and fills the header (address, contact, mobile), the total and
 * the barrel list from the reply. A successful preview unlocks the commit button through isClick,
 * while any failure locks it and closes the screen after a second. The commit button rebuilds the
 * barrel list as a JSON array of ids, and initCommit posts it with the same values to
 * URL.BUCKETCREATINFO, opening BucketSuccessActivity on success. Pull-to-refresh clears the list
 * and repeats the preview request.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity2;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.BucketOrderBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BucketOrderAdapter;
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
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BucketOrderActivity extends BaseActivity2{
    private XRecyclerView mRecyclerView;
    /**
     * Barrels from the latest preview; refresh clears it before reloading, and commit reads each
     * row's barrel_id from it.
     */
    private List<BucketOrderBean.DataBean.BarrelDataBean> mList = new ArrayList<>();
    private RecyclerView.ItemDecoration mItemDecoration;
    private BucketOrderAdapter adapter;
    private ImageView back;
    private TextView tvCommit,tvTotal,tvName,tvPhone,tvAddress;
    private String uid;
    private PromptDialog promptDialog;
    private String store_id;
    private String address_id;
    /**
     * The intent extras are kept as strings and sent unchanged to both requests.
     */
    private String quantity;
    private View header;
    /**
     * Gate for commit: true only after a preview answered with event "200", and false after a
     * rejected or failed preview.
     */
    private boolean isClick = false;
    /**
     * barrel_data as received from the caller; only the preview request sends it, while commit
     * sends ids rebuilt from mList instead.
     */
    private String barrel_data;
    /**
     * Rebuilt on each commit click, holding one map per barrel.
     */
    private List<Map<String, String>> par;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_order);
        uid=CommonMethod.getUid(this);
        promptDialog=new PromptDialog(this);
        //拿到上页面传过来的四个参数
        Intent intent = getIntent();
        store_id=intent.getStringExtra("store_id");
        address_id=intent.getStringExtra("address_id");
        quantity=intent.getStringExtra("quantity");
        barrel_data=intent.getStringExtra("barrel_data");
        initView();
        // Runs before the adapter is created; its callback fires later on the main thread, after
        // setAdapter below.
        initData();
        //设置头部信息
        mRecyclerView.addHeaderView(header);
        //适配器适配，设置参数
        adapter = new BucketOrderAdapter(mList,this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //清除原来数据
                mList.clear();
                initData();
                // The list was cleared above, so this shows it empty until the new response
                // appends rows; refreshComplete is called from initData's success path.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onLoadMore() {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Clicks before a successful preview, or after a failed one, only ask the user to
                // refresh.
                if(isClick){
                    promptDialog.showLoading("");
                    par = new ArrayList<>();
                    for(int i = 0;i<mList.size();i++){
                        Map<String,String> par1 = new HashMap<>();
                        par1.put("id",mList.get(i).getBarrel_id());
                        par.add(par1);
                    }
                    // JSONArray wraps each map as an object; for example, two barrels with ids "5"
                    // and "9" give [{"id":"5"},{"id":"9"}].
                    JSONArray jsonArray = new JSONArray(par);
                    initCommit(jsonArray.toString());
                }else {
                    promptDialog.showError("请再次刷新页面");
                }
            }
        });
    }

    /**
     * Creates the order with the same store, member, address and quantity as the preview, but
     * sends IDdata, the JSON id array, as barrel_data. Event "200" opens BucketSuccessActivity;
     * other events and network errors show an error in place of the loading dialog from the click,
     * and a JSON parse failure is only printed.
     */
    private void initCommit(String IDdata) {
        OkGo.<String>post(URL.BUCKETCREATINFO)
                .params("store_id",store_id)
                .params("member_id",uid)
                .params("address_id",address_id)
                .params("quantity",quantity)
                .params("barrel_data",IDdata)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        try {
                            JSONObject j1=new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                // The dismiss is queued on the main thread, so it runs after
                                // startActivity below has been called in this same callback.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        promptDialog.dismissImmediately();
                                    }
                                });
                                // This activity does not finish itself here.
                                Intent intent = new Intent(BucketOrderActivity.this,BucketSuccessActivity.class);
                               startActivity(intent);
                            }else {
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
     * Sends the four extras to the preview endpoint. On event "200" it enables commit, fills the
     * header and total, appends the barrels and ends the refresh animation a second later; a
     * rejected or failed request disables commit, shows the error and closes the screen after one
     * second.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BUCKETCOMMITINFO)
                .params("store_id",store_id)
                .params("member_id",uid)
                .params("address_id",address_id)
                .params("quantity",quantity)
                .params("barrel_data",barrel_data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        try {
                            JSONObject j1=new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                isClick = true;
                                tvCommit.setBackgroundColor(Color.parseColor("#35bb8a"));
                                promptDialog.showSuccess("加载成功");
                                tvAddress.setText("地址："+j1.getJSONObject("data").getString("full_address"));
                                tvName.setText("姓名："+j1.getJSONObject("data").getString("contact"));
                                tvPhone.setText("手机："+j1.getJSONObject("data").getString("mobile"));
                                // total_price is divided by 100.0 to give a decimal string; for
                                // example, 1250 becomes "12.5" and 1200 becomes "12.0".
                                tvTotal.setText(j1.getJSONObject("data").getInt("total_price")/100.0+"");
                                Gson gson = new Gson();
                                BucketOrderBean bucketOrderBean = gson.fromJson(json,BucketOrderBean.class);
                                // Appended, not replaced: the list is empty here only on the first
                                // load or after onRefresh cleared it.
                                mList.addAll(bucketOrderBean.getData().getBarrel_data());
                                adapter.notifyDataSetChanged();
                                //延迟一秒结束刷新
                                mRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecyclerView.refreshComplete();
                                    }
                                }, 1000);
                            }else {
                                isClick = false;
                                tvCommit.setBackgroundColor(Color.parseColor("#adadad"));
                                promptDialog.showError(j1.getString("message"));
                                // Closes the screen one second after the error is shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isClick = false;
                        tvCommit.setBackgroundColor(Color.parseColor("#adadad"));
                        promptDialog.showError("请检查网络");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    }
                });
    }


    private void initView() {
        back=(ImageView)findViewById(R.id.tv_bucket_order_back);
        tvTotal=(TextView)findViewById(R.id.tv_bucket_order_total);
        tvCommit=(TextView)findViewById(R.id.tv_bucket_order_commit);
        mRecyclerView=(XRecyclerView)findViewById(R.id.rcy_bucket_order);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //刷新的设置
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(13);
        mRecyclerView.setLoadingMoreProgressStyle(13);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Padding is in pixels: 5 above and 5 below the footer.
        mRecyclerView.getDefaultFootView().setPadding(0,5,0,5);
        //添加分割线
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        //间距
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(8));
        //设置头部
        header = LayoutInflater.from(this).inflate(R.layout.layout_bucket_order_heard, null, false);
        tvName=(TextView)header.findViewById(R.id.tv_bucket_order_name);
        tvPhone=(TextView)header.findViewById(R.id.tv_bucket_order_phone);
        tvAddress=(TextView)header.findViewById(R.id.tv_bucket_order_address);
    }

    /**
     * Gives each child except the one at position 0 a top offset of space pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }


    //创建分割线
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Draws the row dividers in R.color.divider_color.
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }
}
