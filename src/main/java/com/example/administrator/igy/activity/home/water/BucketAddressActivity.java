/*
 * Shows the member's addresses in a paged list fetched from URL.BUCKETADDRESSINFO, with
 * pull-to-refresh, load-more and a right-swipe menu on each row. onCreate sets up the views, then
 * initData posts member_id and pageNum and appends each returned page to mList, which the adapter
 * renders. pageNum and lastPage are shared by the refresh, load-more and error paths: refresh
 * resets to page 1, load-more advances until lastPage, and a failed request steps back a page. The
 * swipe menu item opens BucketOrderListActivity for a row's address only when that address has
 * refund barrels, and the adapter reports errors back through handler.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity2;
import com.example.administrator.igy.Bean.BucketAddressBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BucketAddressAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BucketAddressActivity extends BaseActivity2{
    private ImageView back;
    private TextView tvCommit;
    private TextView tvTotal;
    private LinearLayout baoqian;
    private SwipeMenuRecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Rows from every loaded page, in load order; refresh clears it, each successful response
     * appends one page, and the swipe menu indexes it by adapter position.
     */
    private List<BucketAddressBean.DataBean.ListBean> mList = new ArrayList<>();
    private BucketAddressAdapter adapter;
    /**
     * Page sent with the next request, starting at 1; load-more raises it before requesting, and
     * onError lowers it again after a failed page above 1.
     */
    private int pageNum = 1;
    private String uid;
    private PromptDialog promptDialog;
    /**
     * Last page number reported by the server; it stays 0 until the first successful response, so
     * a load-more before then only reports that there is no more data.
     */
    private int lastPage;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_address);
        //拿uid
        uid=CommonMethod.getUid(this);
        promptDialog=new PromptDialog(this);
        initView();
        //投递到消息队列中加载数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        adapter = new BucketAddressAdapter(mList,this,handler);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新的时候重置为第一页
                pageNum = 1;
                //清除原来数据
                mList.clear();
                //刷新数据
                initData();
                // The list was just cleared, so this shows it empty at once; the new rows appear
                // only when the response calls notifyDataSetChanged again.
                adapter.notifyDataSetChanged();
                // Ends the refresh animation after one second, whatever the request's outcome.
                refreshlayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with lastPage 3, the first two load-mores fetch pages 2 and 3; a third
                // finds pageNum 3 >= 3 and only shows the message.
                if(pageNum>=lastPage){
                    promptDialog.showSuccess("没有更多数据");
                    refreshlayout.finishLoadMore(1000);
                }else {
                    //页数累加
                    pageNum++;
                    //延迟一秒加载
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // initData reads pageNum when it runs, so the delayed request asks for
                            // the page just incremented to.
                            initData();
                        }
                    }, 1000);
                    adapter.notifyDataSetChanged();
                    refreshlayout.finishLoadMore(1000);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests page pageNum for uid. On event "200" it records lastPage and appends the page's
     * rows; any other event shows the server's message, and a JSON parse failure is only printed.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BUCKETADDRESSINFO)
                .params("member_id",uid)
                .params("pageNum",pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                                if (j1.getString("event").equals("200")) {
                                    // Read before the empty check, so lastPage updates even when
                                    // the page has no rows.
                                    lastPage = j1.getJSONObject("data").getInt("lastPage");
                                    // An empty list swaps the list view for the baoqian
                                    // placeholder; a non-empty one hides the placeholder and shows
                                    // the list again.
                                    if(j1.getJSONObject("data").getJSONArray("list").length()==0){
                                        promptDialog.dismissImmediately();
                                        baoqian.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }else {
                                        promptDialog.dismissImmediately();
                                        baoqian.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        // The whole response is parsed a second time into the bean
                                        // for the typed rows; the JSONObject above supplies only
                                        // the event, lastPage and the emptiness check.
                                        BucketAddressBean bucketAddressBean = gson.fromJson(json, BucketAddressBean.class);
                                        mList.addAll(bucketAddressBean.getData().getList());
                                        adapter.notifyDataSetChanged();

                                    }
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
                        // The page that failed is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.img_bucket_back1);
        baoqian = (LinearLayout) findViewById(R.id.ll_bucket_baoqian1);
        tvCommit = (TextView)findViewById(R.id.tv_bucket_commit);
        mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout_bucket_address);
        //取出控件
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rcy_bucket1);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加分割线
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        //间距
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(8));
        mRecyclerView.setLongPressDragEnabled(true); // 开启拖拽排序，默认关闭。
        mRecyclerView.setItemViewSwipeEnabled(false); // 关闭滑动删除。
    }

    /**
     * Gives each child except the one at position 0 a top offset of space pixels, so the first row
     * sits flush with the top of the list.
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
    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The row's menu is closed before the check, so it closes whether or not
                // navigation follows.
                menuBridge.closeMenu();
                // adapterPosition indexes mList directly because this list has no header rows; a
                // refund barrel count of 0 or less shows an error instead of opening the order
                // list.
                if(mList.get(adapterPosition).getRefund_order_barrel()>0){
                    Intent intent = new Intent(BucketAddressActivity.this, BucketOrderListActivity.class);
                    intent.putExtra("address_id",mList.get(adapterPosition).getId());
                    startActivity(intent);
                }else {
                    promptDialog.showError("该地址没有退桶");
                }
            }
        }
    };
    /**
     * 创建菜单：
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // getDimensionPixelSize turns the dp_70 dimension into the item width in pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(BucketAddressActivity.this)
                    .setBackground(R.drawable.selector_blue)
                    .setText("退桶订单")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };
    /**
     * Passed to the adapter in onCreate; a message with what 0 shows the text of obj as an error,
     * and other what values do nothing.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                promptDialog.showError(msg.obj.toString());
            }
        }
    };



}
