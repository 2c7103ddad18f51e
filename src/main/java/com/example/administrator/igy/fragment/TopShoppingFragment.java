/*
 * Shows a two-column grid of shop items loaded page by page from a server, under a header row that
 * holds a banner and links to a category screen and another list screen. onCreateView builds the
 * views through initView and setHeader, then resets the shared list and page counter, requests
 * page 1 through initData and fills the banner through initBanner. The load-more callback raises
 * pageNum and calls initData again, and each successful response is appended to mlist, with
 * lastPage taken from the same response. initView must run before initData and initBanner, because
 * both use views that setHeader looks up.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.TopshopsListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.activity.topshops.TopshopsListActivity;
import com.example.administrator.igy.activity.topshops.classify.ClassifyActivity;
import com.example.administrator.igy.activity.topshops.love.FiveLoveActivity;
import com.example.administrator.igy.adapter.MyAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.view.CustomHeader;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.stx.xhb.xbanner.XBanner;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.Random;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the banner adapter so that the banner calls loadBanner to fill each of its pages.
 */
public class TopShoppingFragment extends Fragment implements XBanner.XBannerAdapter {


    private XBanner banner;
    private ImageView imgSearch;
    private ImageView imgDefault;
    private ArrayList<String> imgesUrl = new ArrayList<>();
    private RecyclerView listView;
    private ImageView imgUp;
    private String[] imglist = new String[]{
            "551f72f07f3811e7a6dcb8975a6f72af.jpg",
            "0ce21a107f3811e7a6dcb8975a6f72af.jpg",
            "89747ce080b811e7932bb8975a6f72af.jpg",
            "23eb2a807f3811e7a6dcb8975a6f72af.jpg",
            "89747ce080b811e7932bb8975a6f72af.jpg",
            "23eb2a807f3811e7a6dcb8975a6f72af.jpg",
    };
    private MyAdapter adapter;
    private XRefreshView xRefreshView;
    /**
     * One-based number of the page to request next, sent as the "pageNum" parameter.
     */
    private int pageNum = 1;
    private LinearLayout llClassify;
    private LinearLayout llLove;
    private GridLayoutManager mLayoutManager;
    private PromptDialog promptDialog;
    /**
     * Every item loaded so far, in server order; item clicks look up the shop id here by position.
     */
    private ArrayList<TopshopsListBean.DataBean.ListBean> mlist = new ArrayList<>();
    /**
     * Taken from the "lastPage" field of each successful response. It stays 0 until the first
     * success, so a load-more before then finds pageNum 1 >= 0 and reports that there is no more
     * data.
     */
    private int lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topshopping, container, false);

        promptDialog = new PromptDialog(getActivity());

        // The adapter has to exist before initView, because setHeader hands the header view to it.
        adapter = new MyAdapter();
        initView(view);
        // A view made again while the fragment lives lists from the first page again.
        mlist.clear();
        pageNum = 1;
        // The request is asynchronous, so the list fills later, in the callback inside initData.
        initData();
        initBanner();

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        llClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ClassifyActivity.class);
                startActivity(intent);
            }
        });

        imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });


        // GridLayoutManager extends LinearLayoutManager, so the grid set in initView takes this
        // branch on every scroll.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();

                // 列表回到顶部时隐藏"回到顶部"按钮
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
                    Log.i("onScrolled: ", firstVisibleItemPosition + "");
                    if (firstVisibleItemPosition == 0) {
                        imgUp.setVisibility(View.GONE);
                    } else {
                        imgUp.setVisibility(View.VISIBLE);
                    }
                }


            }
        });


        // The position indexes mlist, so it must line up with the order in which items were
        // appended.
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent(getContext(), TopShopsDetailAcivity.class);
                intent.putExtra("id", mlist.get(position).getId());
                intent.putExtra("top", "ListView");
                intent.putExtra("bottom", "WebView");
                startActivity(intent);
            }
        });

        llLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FiveLoveActivity.class);
                startActivity(intent);

            }
        });

        // A pull-down refresh requests no data. It only waits two seconds and then ends the
        // refresh animation.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(final boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Random random = new Random();
                        boolean nextBoolean = random.nextBoolean();
                        //必须调用,否则一直出现刷新
                        xRefreshView.stopRefresh();

                    }
                }, 2000);


            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Runs one second after the pull-up gesture and decides from pageNum and lastPage
                // whether another page exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean loadCompleted = xRefreshView.hasLoadCompleted();
                        if (loadCompleted) {

                        }

                        // For example, with lastPage 3 and pageNum 3 an error prompt is shown.
                        // With pageNum 2 the counter becomes 3 and page 3 is requested.
                        if (pageNum >= lastPage) {
                            promptDialog.showError("没有更多数据");
                            xRefreshView.stopLoadMore(true);
                        } else {
                            pageNum++;
                            initData();
                            // Jumps to where the new page starts if each page holds ten items; for
                            // pageNum 3 that is position 20.
                            listView.scrollToPosition((pageNum - 1) * 10);
                            //必须调用,否则一直出现刷新
                            xRefreshView.stopLoadMore(true);
                        }


                    }
                }, 1 * 1000);
            }
        });


        // Opens a search dialog. The keyword it returns is passed to the list screen as the
        // "content" extra.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String keyword) {
                        Intent intent = new Intent(getActivity(), TopshopsListActivity.class);
                        intent.putExtra("content", keyword);
                        intent.putExtra("id", "");
                        startActivity(intent);
                    }
                });
                searchFragment.show(getFragmentManager(), "SearchFragment");
            }
        });
        return view;
    }


    /**
     * 设置头部
     *
     * @param view
     */
    private void setHeader(RecyclerView view) {
        // The list is passed as parent only so the header gets RecyclerView layout params. It is
        // not attached there; the adapter shows it.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topshops_head, view, false);

        // These views live in the header, not in the fragment layout, so they can only be found
        // here. The banner and imgDefault used by initData and initBanner come from this step.
        llClassify = (LinearLayout) header.findViewById(R.id.ll_shops_top_classify);
        llLove = (LinearLayout) header.findViewById(R.id.ll_shops_top_love);
        banner = (XBanner) header.findViewById(R.id.banner_topshops);
        imgDefault = (ImageView) header.findViewById(R.id.img_default_top);
        adapter.setHeaderView(header);
    }

    /**
     * Posts the current pageNum and, on success, appends the returned items to mlist and refreshes
     * the adapter. On a network error it replaces the banner with a no-connection image.
     */
    private void initData() {
        //请求网络，初始化首页数据
        OkGo.<String>post(URL.TOPSHOPSHOMELIST_URL)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();

                        Log.i("onSuccess: ", json);

                        // Any response that arrives restores the banner, even one whose event is
                        // not "200".
                        imgDefault.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);


                        try {
                            JSONObject j1 = new JSONObject(json);
                            // The body is parsed twice. JSONObject reads the status and lastPage,
                            // and Gson maps the whole body to TopshopsListBean for the item list.
                            String event = j1.getString("event");
                            // Any other event value leaves the list, lastPage and pageNum as they
                            // were.
                            if (event.equals("200")) {
                                JSONObject data = j1.getJSONObject("data");
                                // getInt throws if "lastPage" is absent. The catch below then
                                // skips the append, so the page adds nothing.
                                lastPage = data.getInt("lastPage");

                                Gson gson = new Gson();
                                TopshopsListBean topshopsListBean = gson.fromJson(json, TopshopsListBean.class);
                                // Pages accumulate: mlist is cleared only when the view is made, so
                                // each successful page is appended after the earlier ones.
                                mlist.addAll(topshopsListBean.getData().getList());
                                adapter.addDatas(mlist);
                                Log.i("onSuccess: ", mlist.size() + "");
                                adapter.notifyDataSetChanged();

                                //设置header回弹时间
                                xRefreshView.setPinnedTime(1000);
                                xRefreshView.setMoveForHorizontal(true);
                            }


                        } catch (JSONException e) {
                            // A malformed body is only logged. The list keeps what it had and no
                            // error image appears.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        imgDefault.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(R.drawable.nointernet).into(imgDefault);
                        promptDialog.dismiss();

                    }
                });


    }


    private void initView(View view) {
        imgSearch = (ImageView) view.findViewById(R.id.img_top_shop_search);
        listView = (RecyclerView) view.findViewById(R.id.lv_fragment_topshops);
        imgUp = (ImageView) view.findViewById(R.id.img_topshopping_up);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        // Turns on pull-up loading, without which onLoadMore is never called.
        xRefreshView.setPullLoadEnable(true);
        CustomHeader customHeader = new CustomHeader(getActivity(), 1000);
        xRefreshView.setCustomHeaderView(customHeader);

        // 设置recyclerView固定大小,提升性能
        listView.setHasFixedSize(true);
        // Two columns. Because GridLayoutManager is a LinearLayoutManager, the scroll listener's
        // check for the top item still works.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(mLayoutManager);

        // 设置动画
        listView.setItemAnimator(new DefaultItemAnimator());
        // Runs last, after the list and refresh views are found. It relies on the adapter that
        // onCreateView created before calling initView.
        setHeader(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts here and stops in onStop, so the banner only turns pages while the
        // fragment is visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    private void initNetBanner() {


    }

    /**
     * Gives the banner its data, a click listener and an adapter, in that order, each time the
     * view is created.
     */
    private void initBanner() {

        // One placeholder entry gives the banner a single page, also on a view made again. Its
        // value is never read, because loadBanner ignores the model.
        imgesUrl.clear();
        imgesUrl.add("1");

        /**
         * 1.设置图片集合
         */
        banner.setData(imgesUrl, null);
        /**
         * 2.添加轮播事件
         */
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            // Tapping a banner page has no effect.
            @Override
            public void onItemClick(XBanner banner, int position) {
            }
        });
        /**
         * 3.适配器
         */
        banner.setmAdapter(this);

    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        Log.i("loadBanner: ", imgesUrl.size() + "11");
        Glide.with(this).load(R.drawable.banner_home).into((ImageView) view);
    }
}
