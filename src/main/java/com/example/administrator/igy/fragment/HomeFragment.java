/*
 * Runs the app's home tab. It holds a pull-to-refresh list whose header carries an image banner, a
 * two-line notice marquee and shortcut buttons. onCreateView builds the views and then starts four
 * server calls: the banner and list rows by city, the notice titles, a version check that can pop
 * up the newest notice, and nothing else until the user acts. Taps on banner pages and list rows
 * decode a "TYPE#id" goods string and open a store, phone-card or water screen. The water path
 * first checks login, the saved address and the saved store through a default-address request.
 * Refresh clears the shared lists and reloads them, and a FourEvent on EventBus rebuilds the
 * banner.
 */
package com.example.administrator.igy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.HomeBannerImgBean;
import com.example.administrator.igy.Bean.HomeNoticeBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.NoticeActivity;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartActivity;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartDetailActivity;
import com.example.administrator.igy.activity.home.water.DetailActivity;
import com.example.administrator.igy.activity.home.water.NormalAddressActivity;
import com.example.administrator.igy.activity.home.water.NormalAddressListActivity;
import com.example.administrator.igy.activity.home.water.StudentAddressActivity;
import com.example.administrator.igy.activity.home.water.WaterListActivity;
import com.example.administrator.igy.activity.home.water.WaterStoreActivity;
import com.example.administrator.igy.activity.merchant.TestScanActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.mine.mysetting.AddressMessageActivity;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.adapter.HomeListViewAdapter;
import com.example.administrator.igy.adapter.HomeMyAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.FourEvent;
import com.example.administrator.igy.utils.ThreeEvent;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.sunsky.marqueeview.MarqueeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

public class HomeFragment extends Fragment implements XBanner.XBannerAdapter {
    private GridLayoutManager mLayoutManager;
    private List<Integer> imglist = new ArrayList<>();
    private View view;
    private ImageView imgUp,imgDefult;
    private String[] rimg = {"89747ce080b811e7932bb8975a6f72af.jpg", "23eb2a807f3811e7a6dcb8975a6f72af.jpg"};
    private String[] limg = {"551f72f07f3811e7a6dcb8975a6f72af.jpg", "0ce21a107f3811e7a6dcb8975a6f72af.jpg"};
    private String[] text1 = {"111", "222", "333", "444"};
    private String[] text = {"1"};
    private HomeMyAdapter adapter1;
    private int page = 1;
    private List<HomeNoticeBean.DataBean> noticelist = new ArrayList<>();
    private HomeListViewAdapter adapter2;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * City name read from the "city1" preference in onCreateView and sent as the "address"
     * parameter of the banner request. An empty string is sent when no city was saved.
     */
    private String city = "";
    /**
     * Context used for the notice popup, the centered toast and the marquee's notice intents. It
     * is set by the one-argument constructor and then overwritten with the host activity on every
     * onCreateView, so the view-building code never depends on the constructor that was used.
     */
    public Context mcontext;
    /**
     * Banner entries appended by initBannerData from the first element of the response's "data"
     * array. The XBanner click listener and loadBanner both index this list by page position with
     * no offset. Because the success callback appends with addAll, every reload clears it first.
     */
    private List<HomeBannerImgBean.DataBean.AdvertiseListBean> bannerImglist = new ArrayList<>();
    /**
     * Rows shown below the header. The list is handed to HomeListViewAdapter in onCreateView. This
     * class only clears it and appends to it, and never assigns a new list. Row taps read it at
     * list position minus 2.
     */
    private List<HomeBannerImgBean.DataBean.LongImgLisgBean> longList = new ArrayList<>();
    /**
     * Page counter for load-more. It starts at 1, is set back to 1 on pull-to-refresh, and is
     * raised by one before each further banner request in onLoadMore.
     */
    private int pageNum = 1;
    private int lastPage;
    /**
     * Member id from CommonMethod.getUid, taken once in onCreateView. The tap handlers read the id
     * again at tap time instead of using this copy. The value "0" is treated throughout as "not
     * logged in". This field is the member_id for the notice popup query and for readNoticeDetail.
     */
    private String uid = "0";
    /**
     * Id of the notice last opened from the popup. readNoticeDetail sets it from the response and
     * passes it as the "id" extra.
     */
    private String noticeId = "";
    /**
     * Banner inside the list header. It auto-plays between onResume and onStop, and initBannerData
     * toggles it against imgDefult depending on whether banner data arrived.
     */
    private XBanner mBannerNet;
    /**
     * Newest-notice popup made in initNoticeData1. Its close icon calls the dismiss method on this
     * instance, so the field must hold the popup that is on screen.
     */
    private CustomPopWindow popWindow;

    private MarqueeView marqueeView1;
    private String longimg_url;

    private PullToRefreshListView listView;
    private View cycleView;
    private XRefreshView xRefreshView;
    /**
     * Equatorial radius of the WGS-84 ellipsoid in kilometres, so getDistance returns kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;
    /**
     * Marquee pages built by setViewTwoLines, one inflated item_view per two notice titles. The
     * list is cleared before each rebuild and handed whole to marqueeView1.setViews.
     */
    List<View> views1 = new ArrayList<View>();
    private LinearLayout llNotice, llCar, llKTV, llWater;
    private View moreView;
    private TextView tvLocation, tvIcon;
    /**
     * The "flag" preferences file. It supplies city1, latitude and longitude for distances, and
     * the water flow's saved address_ID1, address22, latitude1, longitude1 and store_id1. The
     * water flow also writes goods_id and the address keys back into it.
     */
    private SharedPreferences sp;
    private LinearLayout llMovie;
    /**
     * Message carried by the last FourEvent. It is only logged before the banner is rebuilt.
     */
    private String msg, msg1;
    /**
     * True after a successful banner response and false after a network error. loadBanner uses it
     * to choose between the remote image and the bundled drawable for each page.
     */
    private boolean isInternet = true;
    private ImageView imgMiddle, imgScan;
    private LinearLayout llScan;
    /**
     * Member id read when the water shortcut is tapped. initIdentityCheck and initDefultAddress
     * send it as member_id, so both must only run after that tap handler has set it.
     */
    private String uid1;
    /**
     * Either "STUDENT" or "COMMON". It is set from the bottom menu choice or from the
     * identity-check response. initDefultAddress forwards it to WaterListActivity, or uses it to
     * pick an address screen when the server reports no default address.
     */
    private String identity_name = "";
    /**
     * Single-entry fallback list rebuilt on every initNetBanner call.
     */
    private List<String> imgesUrl;
    /**
     * Icon font applied to tvIcon in initView. It must be loaded before initView runs, which is
     * why onCreateView creates it first.
     */
    private Typeface iconFont;
    private Integer position;
    private PromptDialog promptDialog;


    // 初始化构造函数：系统重建页面时用无参构造，mcontext 在 onCreateView 里取宿主 Activity
    public HomeFragment() {
    }

    /**
     * Stores the given context only until the view is made, because onCreateView replaces mcontext
     * with getActivity().
     */
    public HomeFragment(Context context) {
        this.mcontext = context;
    }

    /**
     * Builds the view in a fixed order. It inflates the layout, loads the font and dialog,
     * registers on EventBus, reads preferences and creates the adapters. It then clears the lists,
     * finds the views, starts the three initial requests, attaches the adapter and wires the
     * listeners. initView must run before any init*Data call, because those responses touch
     * imgDefult, mBannerNet, listView and marqueeView1. The same view is returned each time
     * onCreateView runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        mcontext = getActivity();
        // Loaded before initView because initView sets this typeface on the location icon text
        // view.
        iconFont = FontManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
        promptDialog = new PromptDialog(getActivity());
        // Registered here and unregistered in onDestroy. A view made again while the fragment
        // lives is already registered. FourEvent arrives in onEventMainThread while the fragment
        // is registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The same preference file is later read again as sp1 inside the water-flow callbacks, so
        // values written there are visible through this sp too.
        sp = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        city = sp.getString("city1", "");
        adapter1 = new HomeMyAdapter();
        // Replaces the field's initial "0" with the stored member id. The notice popup request and
        // readNoticeDetail use this value, while the tap handlers fetch the id afresh.
        uid = CommonMethod.getUid(getActivity());
        ImmersionBar.with(this).init();
        adapter2 = new HomeListViewAdapter(longList, getActivity());
        // A view made again while the fragment lives loads its rows anew, not after the old ones.
        longList.clear();
        bannerImglist.clear();
        // initView must come first: initBannerData, initNoticeData1 and initNoticeData all have
        // callbacks that use views found there.
        initView();
        initBannerData();
        initNoticeData1();
        initNoticeData();
        // The header was added inside initView, and setAdapter comes after it. On ListView before
        // Android 4.4, addHeaderView must precede setAdapter, so this order must be kept.
        listView.setAdapter(adapter2);
        adapter1.notifyDataSetChanged();
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });

        llCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhoneCartActivity.class);
                startActivity(intent);
            }
        });
        // This shortcut opens no screen; it only shows an error prompt.
        llMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.showError("\u6b63\u5728\u5f00\u53d1\u4e2d\uff0c\u656c\u8bf7\u671f\u5f85");

            }
        });
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is read at tap time, so a login made after the fragment was built
                // takes effect. An id of "0" sends the user to LoginActivity instead of the
                // scanner.
                if (CommonMethod.getUid(getActivity()).equals("0")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), TestScanActivity.class));
                }

            }
        });
        llWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field, not a local variable, because initIdentityCheck and
                // initDefultAddress read uid1 when they build their requests.
                uid1 = CommonMethod.getUid(getActivity());
                if (uid1.equals("0")) {
                    // Not cancelable, so the dialog closes only through its single button, which
                    // opens LoginActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(false);
                    builder.setTitle("\u63d0\u793a");
                    builder.setMessage("\u60a8\u8fd8\u6ca1\u767b\u5f55");
                    builder.setNegativeButton("\u73b0\u5728\u53bb\u767b\u5f55", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                } else {

                    // Starts the chain initIdentityCheck, then initDefultAddress, then
                    // WaterListActivity. Each step continues only when its server event is "200".
                    initIdentityCheck();
                }


            }
        });
        imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection 0 on the inner ListView is the first header row, so the list jumps
                // back to the very top.
                listView.getRefreshableView().setSelection(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The first argument is the first visible item index, and 0 means the top header
                // row is showing. The up button is hidden only there and shown at any deeper
                // scroll.
                if (i == 0) {
                    imgUp.setVisibility(View.GONE);
                } else {
                    imgUp.setVisibility(View.VISIBLE);
                }
            }
        });
//       下拉刷新和上拉加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据：清空后立即通知列表和轮播图，重新加载期间或失败后都不再读已清掉的行
                longList.clear();
                adapter2.notifyDataSetChanged();
                bannerImglist.clear();
                // Rebinding the banner to the now-empty bannerImglist keeps it from indexing
                // entries that were removed while the new request is in flight.
                initNetBanner();
                // Reset before initBannerData so a refresh after several load-mores starts paging
                // from 1 again.
                pageNum = 1;
                initBannerData();
                // Cleared before initNoticeData rebuilds the marquee pages. If that request fails,
                // its onError clears the list again and the marquee is not given new pages.
                views1.clear();
                initNoticeData();
                // The one-second delay is fixed and is not tied to either response. Both the
                // list's refresh header and the SmartRefreshLayout close after 1000 ms whatever
                // the requests return.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1000);
                refreshlayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多数据
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();

                        }
                    }, 1000);
                    refreshlayout.finishLoadMore(1000);
                } else {

                    // Cleared because the success callback appends the whole advertise list again
                    // with each page. longList is not cleared, so the new page's rows are added
                    // after the existing ones.
                    bannerImglist.clear();
                    pageNum++;
                    initBannerData();

                    // The request above has only been started, so this refresh shows the list as
                    // it is now. initBannerData's success callback calls notifyDataSetChanged
                    // again once the rows are appended.
                    adapter2.notifyDataSetChanged();

                    refreshlayout.finishLoadMore(1000);

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 and 1 are header rows, so taps on them and taps while longList is
                // empty are ignored.
                if (position >= 2 && longList.size() != 0) {
                    // Data rows start at list position 2, after the header rows that
                    // PullToRefreshListView and initView place in front of the adapter. So
                    // position 2 maps to longList index 0, and every lookup in this handler
                    // subtracts 2. A tap on the cycleView header (position 1) opens nothing.
                    if (longList.get(position - 2).getJump_switch() == 1) {
                        // Splitting on "#" chooses the route. One part means a nearby store opened
                        // with its distance. Two parts mean TYPE#id, for example "SHOP_STORE#42"
                        // gives type "SHOP_STORE" and goods_ID "42". Any other part count opens
                        // nothing.
                        String strings[] = longList.get(position - 2).getGoods_id().split("#");
                        if (strings.length == 1) {
                            String type = strings[0];
                            // The user's position is read from the "latitude"/"longitude"
                            // preferences, and the item's position from the bean. Both are passed
                            // latitude first, matching getDistance's parameter order. Before a
                            // location is saved there is no distance, and no page opens.
                            if (sp.getString("latitude", "").equals("")) {
                                promptDialog.showError("\u5b9a\u4f4d\u5931\u8d25");
                                return;
                            }
                            // Only "latitude" is checked for emptiness above. "longitude" is
                            // parsed on the assumption that it was saved together with it.
                            double x1 = Double.parseDouble(sp.getString("latitude", ""));
                            double y1 = Double.parseDouble(sp.getString("longitude", ""));
                            double x2 = longList.get(position - 2).getLatitude();
                            double y2 = longList.get(position - 2).getLongitude();
                            // The result is in kilometres and rounded to four decimals by
                            // getDistance.
                            double n = getDistance(x1, y1, x2, y2);
                            // The format always gives two decimals and at least one integer digit,
                            // rounding half-even. For example 12.3456 becomes "12.35" and 0.5
                            // becomes "0.50".
                            DecimalFormat df = new DecimalFormat("######0.00");
                            // The loading prompt is shown and then dismissed immediately after
                            // startActivity, so it only covers the moment the intent is being
                            // dispatched.
                            promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                            Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
                            intent.putExtra("store_id", longList.get(position - 2).getStore_id());
                            intent.putExtra("distance", "" + df.format(n));
                            Log.i("onItemClick: ", "" + df.format(n));
                            startActivity(intent);
                            promptDialog.dismissImmediately();

                        } else if (strings.length == 2) {
                            String type = strings[0];
                            String goods_ID = strings[1];
                            if (type.equals("SHOP_STORE")) {
                                //跳转到品牌商店
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                Intent intent = new Intent(getActivity(), TopShopsDetailAcivity.class);
                                intent.putExtra("id1", goods_ID);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (type.equals("PHONECARD_STORE")) {
                                //领取话费卡
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                // Phone-card rows forward the row's own province, city, store and
                                // card type, plus the id from the goods string.
                                Intent intent = new Intent(getActivity(), PhoneCartDetailActivity.class);
                                intent.putExtra("province_id", longList.get(position - 2).getProvince_id());
                                intent.putExtra("city_id", longList.get(position - 2).getCity_id());
                                intent.putExtra("store_id", longList.get(position - 2).getStore_id());
                                intent.putExtra("card_type", longList.get(position - 2).getCard_type());
                                intent.putExtra("id1", goods_ID);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (type.equals("WATER_STORE")) {
                                //桶装水跳转
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                // Read again at tap time and made final so the anonymous callbacks
                                // below can send it. It hides the uid field inside this block.
                                final String uid = CommonMethod.getUid(getActivity());
                                if (uid.equals("0")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setCancelable(false);
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u767b\u5f55");
                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u767b\u5f55", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    // The loading prompt shown just above is closed before the
                                    // login dialog appears, so the two never overlap.
                                    promptDialog.dismissImmediately();
                                    builder.show();

                                } else {
                                    // Branch on whether a water address id is already saved. With
                                    // one saved, the server call only confirms the session and the
                                    // saved store_id1 is used. Without one, the response's "data"
                                    // decides the store and is saved to preferences for later
                                    // taps.
                                    if (!sp.getString("address_ID1", "").isEmpty() && !sp.getString("address_ID1", "").equals("")) {
                                        OkGo.
                                                <String>post(URL.DEFAULTADDRESS_URL)
                                                .params("member_id", uid)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String json = response.body().toString();
                                                        Log.i("onSuccess: ", json);
                                                        try {
                                                            JSONObject j1 = new JSONObject(json);
                                                            // Event "410" sends the user to LoginActivity and
                                                            // shows the server message. Events other than "410"
                                                            // and "200" only show the message.
                                                            if (j1.getString("event").equals("410")) {
                                                                Log.i("onSuccess: ", j1.getString("event"));
                                                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(i);
                                                                Toast.makeText(getActivity(), j1.getString("message"), Toast.LENGTH_SHORT).show();
                                                            } else if (j1.getString("event").equals("200")) {

                                                                // No saved store: the dialog opens
                                                                // WaterStoreActivity seeded from the saved address
                                                                // keys, so the store can be picked near that
                                                                // address.
                                                                if (sp.getString("store_id1", "").isEmpty() || sp.getString("store_id1", "").equals("")) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setCancelable(false);
                                                                    builder.setTitle("\u63d0\u793a");
                                                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u6c34\u5e97");
                                                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u6c34\u5e97", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                            intent.putExtra("isdefult", "true");
                                                                            intent.putExtra("longitude", sp.getString("longitude1",""));
                                                                            intent.putExtra("latitude", sp.getString("latitude1",""));
                                                                            intent.putExtra("address", sp.getString("address22",""));
                                                                            intent.putExtra("addressid",sp.getString("address_ID1",""));
                                                                            startActivity(intent);
                                                                            promptDialog.dismissImmediately();
                                                                        }
                                                                    });
                                                                    builder.show();

                                                                } else {


                                                                    // goods_id is written with commit(), which writes
                                                                    // synchronously, so the value is stored before
                                                                    // DetailActivity starts.
                                                                    SharedPreferences.Editor editor1 = sp.edit();
                                                                    editor1.putString("goods_id", goods_ID);
                                                                    editor1.commit();
                                                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                    intent.putExtra("goods_id", goods_ID);
                                                                    intent.putExtra("top", "ListView");
                                                                    intent.putExtra("bottom", "WebView");
                                                                    intent.putExtra("ID", goods_ID);
                                                                    intent.putExtra("isCombo", "false");
                                                                    // The row's water type chooses three extras. The
                                                                    // first type string sets water to "position1". The
                                                                    // third sets bucket to "MORTGAGE" and business_type
                                                                    // to "COM_PAY_BARREL". The second type and any other
                                                                    // value send empty water and bucket with
                                                                    // "COM_PAY_WATER".
                                                                    if (longList.get(position - 2).getWater_type().equals("\u6876\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "position1");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (longList.get(position - 2).getWater_type().equals("\u652f\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (longList.get(position - 2).getWater_type().equals("\u7a7a\u6876")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "MORTGAGE");
                                                                        intent.putExtra("business_type", "COM_PAY_BARREL");

                                                                    } else {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    }
                                                                    // "#.00" forces two decimals but no integer digit,
                                                                    // so 12 becomes "12.00" and 0.5 becomes ".50".
                                                                    DecimalFormat df = new DecimalFormat("#.00");
                                                                    // The price is divided by 100 inside the
                                                                    // parentheses, before the cast to double. For
                                                                    // example a price of 2500 gives 25, which is sent as
                                                                    // "25.00".
                                                                    Double aDouble = (double) (longList.get(position - 2).getPresent_price() / 100);
                                                                    intent.putExtra("money", "" + df.format(aDouble));
                                                                    intent.putExtra("playmethod", "third");
                                                                    startActivity(intent);
                                                                    promptDialog.dismissImmediately();
                                                                    // Posted after DetailActivity is started, carrying
                                                                    // the saved store id. In the branch without a saved
                                                                    // address, the matching post comes before the saved
                                                                    // values are written.
                                                                    EventBus.getDefault().post(new ThreeEvent(sp.getString("store_id1","")));
                                                                }


                                                            } else {
                                                                Toast.makeText(getActivity(), j1.getString("message"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });

                                    } else {
                                        OkGo.
                                                <String>post(URL.DEFAULTADDRESS_URL)
                                                .params("member_id", uid)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String json = response.body().toString();
                                                        Log.i("onSuccess11111: ", json);
                                                        try {
                                                            final JSONObject j1 = new JSONObject(json);
                                                            // A null "data" means there is no default address.
                                                            // The dialog sends the user to
                                                            // AddressMessageActivity in "selectdefult" mode. No
                                                            // preferences are written.
                                                            if (j1.isNull("data")) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("\u63d0\u793a");
                                                                builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u9ed8\u8ba4\u5730\u5740");
                                                                builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u9ed8\u8ba4\u5730\u5740", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), AddressMessageActivity.class);
                                                                        intent.putExtra("isSelect", "selectdefult");
                                                                        startActivity(intent);
                                                                        promptDialog.dismissImmediately();
                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {
                                                                // Opens the same "flag" file as sp, so the keys
                                                                // written here decide which branch later taps take.
                                                                SharedPreferences sp1 = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor1 = sp1.edit();
                                                                // An address exists but has no store. The dialog
                                                                // passes that address's coordinates, turned from
                                                                // numbers into strings, to WaterStoreActivity. j1 is
                                                                // final so the dialog listener can still read it
                                                                // after this callback returns.
                                                                if (j1.getJSONObject("data").getString("store_id").equals("")) {
                                                                    Log.i("onSuccess1: ", "222");
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setCancelable(false);
                                                                    builder.setTitle("\u63d0\u793a");
                                                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u6c34\u5e97");
                                                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u6c34\u5e97", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                            try {
                                                                                intent.putExtra("isdefult", "true");
                                                                                intent.putExtra("longitude", ""+j1.getJSONObject("data").getDouble("longitude"));
                                                                                intent.putExtra("latitude", ""+j1.getJSONObject("data").getDouble("latitude"));
                                                                                intent.putExtra("address", j1.getJSONObject("data").getString("address"));
                                                                                intent.putExtra("addressid", j1.getJSONObject("data").getString("id"));
                                                                                Log.i("onClick: ", ""+j1.getJSONObject("data").getDouble("longitude"));
                                                                                startActivity(intent);
                                                                                promptDialog.dismissImmediately();
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                    builder.show();

                                                                } else {
                                                                    // Saves the server's default address and store into
                                                                    // preferences along with goods_id. Later taps then
                                                                    // find address_ID1 set and take the shorter branch.
                                                                    // The extras built below match the other branch.
                                                                    EventBus.getDefault().post(new ThreeEvent(j1.getJSONObject("data").getString("store_id")));
                                                                    editor1.putString("address_ID1", j1.getJSONObject("data").getString("id"));
                                                                    editor1.putString("address22", j1.getJSONObject("data").getString("address"));
                                                                    editor1.putString("longitude1", "" + j1.getJSONObject("data").getDouble("longitude"));
                                                                    editor1.putString("latitude1", "" + j1.getJSONObject("data").getDouble("latitude"));
                                                                    editor1.putString("store_id1", "" + j1.getJSONObject("data").getString("store_id"));
                                                                    editor1.putString("goods_id", goods_ID);
                                                                    editor1.commit();
                                                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                    intent.putExtra("goods_id", goods_ID);
                                                                    intent.putExtra("top", "ListView");
                                                                    intent.putExtra("bottom", "WebView");
                                                                    intent.putExtra("ID", goods_ID);
                                                                    intent.putExtra("isCombo", "false");
                                                                    if (longList.get(position - 2).getWater_type().equals("\u6876\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "position1");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (longList.get(position - 2).getWater_type().equals("\u652f\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (longList.get(position - 2).getWater_type().equals("\u7a7a\u6876")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "MORTGAGE");
                                                                        intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                    } else {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    }
                                                                    DecimalFormat df = new DecimalFormat("#.00");
                                                                    Double aDouble = (double) (longList.get(position - 2).getPresent_price() / 100);
                                                                    intent.putExtra("money", "" + df.format(aDouble));
                                                                    intent.putExtra("playmethod", "third");
                                                                    startActivity(intent);
                                                                    promptDialog.dismissImmediately();
                                                                }
                                                            }


                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }

                                }

                            }

                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * First step of the water shortcut: asks the server for the identity of the member in uid1.
     * Event "411" means no identity is set yet, and a bottom menu lets the user pick one of two
     * address screens. Event "200" takes identity_name from the response and continues to
     * initDefultAddress. Any other event shows the server message. Malformed JSON is only printed.
     */
    private void initIdentityCheck() {
        OkGo.
                <String>post(URL.IDENTITYCHECK_URL)
                .params("member_id", uid1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("411")) {
                                //未添加用户信息
                                new BottomMenuFragment(getActivity())
                                        .addMenuItems(new MenuItem("\u5b66\u6821\u7528\u6237")).addMenuItems(new MenuItem("\u666e\u901a\u7528\u6237"))
                                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(TextView menu_item, int position) {
                                                // Menu index 0 is the first added item, which maps
                                                // to "STUDENT". Index 1 maps to "COMMON". The chosen
                                                // value is stored before the address screen opens.
                                                if (position == 0) {
                                                    identity_name = "STUDENT";
                                                    Intent intent = new Intent(getActivity(), StudentAddressActivity.class);
                                                    startActivity(intent);
                                                } else if (position == 1) {
                                                    identity_name = "COMMON";
                                                    Intent intent = new Intent(getActivity(), NormalAddressActivity.class);
                                                    startActivity(intent);
                                                }

                                            }
                                        })
                                        .show();
                            } else if (j1.getString("event").equals("200")) {
                                //用户为此身份
                                identity_name = j1.getJSONObject("data").getString("identity_name");
                                // Called only after identity_name is set, because
                                // initDefultAddress forwards it or branches on it.
                                initDefultAddress();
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
     * Second step of the water shortcut, using a different endpoint from the list-tap flow. It
     * shows a loading prompt, then routes on the event. "410" goes to login. "200" with an empty
     * store asks the user to pick a store, and "200" with a store opens WaterListActivity. "411"
     * means no default address and opens an address screen chosen by identity_name. Any other
     * event shows the message.
     */
    private void initDefultAddress() {
        promptDialog.showLoading("");
        OkGo.
                <String>post(URL.DEFAULTADDRESS2_URL)
                .params("member_id", uid1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            final JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("410")) {
                                promptDialog.dismissImmediately();
                                Log.i("onSuccess999: ", j1.getString("event"));
                                Intent i = new Intent(
                                        getActivity(), LoginActivity.class);
                                startActivity(i);
                                Toast.makeText(getActivity(),
                                        j1.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            } else if (j1.getString("event").equals("200")) {


                                // Here the coordinates are read with getString and passed
                                // unchanged, whereas the list and banner flows read them with
                                // getDouble.
                                if (j1.getJSONObject("data").getString("store_id").equals("")) {
                                    promptDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setCancelable(false);
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u6c34\u5e97");
                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u6c34\u5e97", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                intent.putExtra("isdefult", "true");
                                                intent.putExtra("longitude", j1.getJSONObject("data").getString("longitude"));
                                                intent.putExtra("latitude", j1.getJSONObject("data").getString("latitude"));
                                                intent.putExtra("address", j1.getJSONObject("data").getString("address"));
                                                intent.putExtra("addressid", j1.getJSONObject("data").getString("id"));
                                                startActivity(intent);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // Forwards the identity from initIdentityCheck together with
                                    // the default address, store id and address id. Unlike the tap
                                    // flows, nothing is saved to preferences.
                                    Intent intent = new Intent(
                                            getActivity(),
                                            WaterListActivity.class);
                                    intent.putExtra("identity_name", identity_name);
                                    intent.putExtra("address",
                                            j1.getJSONObject("data").getString(
                                                    "address"));
                                    intent.putExtra("store_id1",
                                            j1.getJSONObject("data").getString(
                                                    "store_id"));
                                    intent.putExtra("addressid",
                                            j1.getJSONObject("data").getString(
                                                    "id"));
                                    startActivity(intent);
                                    promptDialog.dismissImmediately();

                                }

                            } else if (j1.getString("event").equals("411")) {
                                //                                没有默认地址
                                promptDialog.dismiss();
                                // Uses mcontext and is centered on screen before it is shown.
                                Toast toast = Toast.makeText(mcontext,
                                        "\u60a8\u8fd8\u6ca1\u6709\u9ed8\u8ba4\u5730\u5740",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Only "STUDENT" and "COMMON" open a screen. With any other
                                // identity the user sees just the toast.
                                if (identity_name.equals("STUDENT")) {
                                    Intent i = new Intent(
                                            getActivity(),
                                            StudentAddressActivity.class);
                                    startActivity(i);
                                } else if (identity_name.equals("COMMON")) {
                                    Intent i = new Intent(
                                            getActivity(),
                                            NormalAddressListActivity.class);
                                    i.putExtra("isSelect", "2");
                                    startActivity(i);
                                }
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //查询是否有最新公告
    private void initNoticeData1() {
        // Fetches the server's version and queries the newest notice only when the installed
        // version is not older. Both version names have their dots removed and are parsed as
        // integers. For example installed "1.2.3" gives 123 and server "1.2.4" gives 124, so no
        // notice is queried. The catch takes any Exception, so a version that does not parse as an
        // int also ends here quietly.
        OkGo.<String>post(URL.VERSIONS_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            String Version = CommonMethod.getVersionName(getActivity());
                            Version = Version.replace(".", "");
                            int i = Integer.parseInt(Version);
                            JSONObject j1 = new JSONObject(json);
                            String s1 = j1.getJSONObject("data").getString("versionName");
                            s1 = s1.replace(".", "");
                            int i1 = Integer.parseInt(s1);
                            if (i >= i1) {
                                OkGo.<String>post(URL.HOMENOTICEFIND_URL)
                                        .params("member_id", uid)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {

                                                String json = response.body().toString();
                                                Log.i("onSuccess: ", json);
                                                try {
                                                    final JSONObject j1 = new JSONObject(json);
                                                    if (j1.getString("event").equals("200")) {
                                                        // Event "200" with a null "data" means there is no
                                                        // unread notice, and no popup is built.
                                                        if (!j1.isNull("data")) {
                                                            View popview = LayoutInflater.from(mcontext).inflate(R.layout.dialog_home, null);
                                                            final TextView tvTitle = (TextView) popview.findViewById(R.id.tv_dialog_notice_title);
                                                            ImageView imgDismiss = (ImageView) popview.findViewById(R.id.img_dialog_notice_dismiss);
                                                            TextView tvDetail = (TextView) popview.findViewById(R.id.tv_dialog_notice_detail);
                                                            // The popup dims the background to half brightness,
                                                            // spans the full width and closes on outside touch.
                                                            // It is shown centered and shifted 80 pixels up.
                                                            popWindow = new CustomPopWindow.PopupWindowBuilder(mcontext)
                                                                    .setView(popview)
                                                                    .enableBackgroundDark(true) // 弹出popWindow时，背景是否变暗
                                                                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                                                                    .setBgDarkAlpha(0.5f) // 控制亮度
                                                                    .setFocusable(true)
                                                                    .setOutsideTouchable(true)

                                                                    .create()
                                                                    .showAtLocation(popview, Gravity.CENTER, 0, -80);
                                                            imgDismiss.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    popWindow.dissmiss();
                                                                }
                                                            });

                                                            tvTitle.setText(j1.getJSONObject("data").getString("title"));
                                                            // Tapping the detail text marks the notice read on
                                                            // the server and opens it, using the uid taken in
                                                            // onCreateView.
                                                            tvDetail.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    readNoticeDetail(uid);
                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Asks the server for the notice for this member. On "200" it keeps the returned id in
     * noticeId and opens NoticeWbeActivity with style "1" and that id. Otherwise it shows the
     * server message.
     */
    private void readNoticeDetail(String uid) {
        OkGo.<String>post(URL.HOMENOTICEREAD_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                Intent intent = new Intent(getContext(), NoticeWbeActivity.class);
                                noticeId = j1.getJSONObject("data").getString("id");
                                intent.putExtra("style", "1");
                                intent.putExtra("id", noticeId);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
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
     * Great-circle distance by the haversine formula on a sphere of EARTH_RADIUS. Inputs are
     * degrees, latitude before longitude for each point. The result is kilometres rounded to four
     * decimals. For example, (0,0) to (0,1) gives a = 0 and b = one degree in radians. The asin
     * and sin cancel, so s = 0.0174533 × 6378.137 = 111.3195.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        // Longitude difference in radians. Its sign does not matter because it is only used
        // squared after the sine.
        double b = lng1 * Math.PI / 180.0 - lng2
                * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 111.319491 × 10000 = 1113194.91, which rounds to 1113195 and
        // divides back to 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private void setHeader(RecyclerView view) {
    }

    /**
     * Loads the banner and the list rows for the current city. The request asks OkGo to retry up
     * to ten times. On "200" it appends data[0]'s advertise list to bannerImglist and its
     * long-image list to longList, rebuilds the banner and refreshes the list. The default image
     * is shown instead of the banner on a non-200 reply or a network error. Callers clear both
     * lists first, because this method only appends.
     */
    private void initBannerData() {
        Log.i("initBannerData: ", "111");
        OkGo.
                <String>post(URL.HOMEBANNERIMG_URL)
                .params("address", city)
                .retryCount(10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Set before parsing, so pages drawn after this reply use remote images.
                        isInternet = true;
                        String json = response.body().toString();
                        Log.i("onSuccess999: ", json);
                        Gson gson = new Gson();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                Log.i("initBannerData: ", "222");
                                imgDefult.setVisibility(View.GONE);
                                mBannerNet.setVisibility(View.VISIBLE);
                                promptDialog.dismiss();
                                // This reads data[0].longImgLisg[0] before Gson parses the body.
                                // An empty long-image array throws JSONException here, and neither
                                // list is appended to.
                                longimg_url = j1.getJSONArray("data").getJSONObject(0).getJSONArray("longImgLisg").getJSONObject(0).getString("image_url");
                                // The same body is parsed twice: org.json for the event and the
                                // first image, and Gson for the typed lists.
                                HomeBannerImgBean homeBannerImgBean = gson.fromJson(json, HomeBannerImgBean.class);
                                bannerImglist.addAll(homeBannerImgBean.getData().get(0).getAdvertiseList());
                                longList.addAll(homeBannerImgBean.getData().get(0).getLongImgLisg());
                                initNetBanner();
                                adapter2.notifyDataSetChanged();
                                // Closes the pull-to-refresh header one second after the rows are
                                // shown.
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();

                                    }
                                }, 1000);
                            } else {
                                imgDefult.setVisibility(View.VISIBLE);
                                mBannerNet.setVisibility(View.GONE);
                                promptDialog.showError(j1.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        // Cleared so that loadBanner draws the bundled drawable instead of remote
                        // images.
                        isInternet = false;
                        imgDefult.setVisibility(View.VISIBLE);
                        mBannerNet.setVisibility(View.GONE);

                    }
                });

    }

    /**
     * Loads the notice titles for the marquee. On "200" it collects every "title" in order, pairs
     * them into pages and hands the pages to marqueeView1. An empty array yields no pages. A
     * network error clears views1 but does not call setViews.
     */
    private void initNoticeData() {
        OkGo.
                <String>post(URL.HOMENOTICE_URL)
                .retryCount(10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismiss();
                                JSONArray datas = j1.getJSONArray("data");
                                List<String> info = new ArrayList<String>();
                                if (datas.length() > 0) {
                                    for (int i=0;i<datas.length();i++){
                                        info.add(datas.getJSONObject(i).getString("title"));
                                    }
                                }
                                setViewTwoLines(info);
                                marqueeView1.setViews(views1);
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
                        promptDialog.showError("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        views1.clear();
                    }
                });

    }

    /**
     * The marquee flips only while the fragment is started. onStop stops it, so the two calls stay
     * paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        marqueeView1.startFlipping();
    }

    /**
     * Banner auto-play starts on resume but stops in onStop rather than in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView1.stopFlipping();
        mBannerNet.stopAutoPlay();
    }

    /**
     * Builds one marquee page per two titles. The loop steps by 2: tv1 gets title i and tv2 gets
     * title i+1, or the first title when i+1 is past the end. For example titles A, B, C give
     * pages (A,B) and (C,A). An empty list gives no pages. Both halves of every page open
     * NoticeActivity.
     */
    private void setViewTwoLines(final List<String> info) {
        views1.clear();
        for (int i = 0; i < info.size(); i += 2) {
            // A final copy of the loop index so the click listener can read it.
            final int position = i;
            moreView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, NoticeActivity.class);
                    startActivity(intent);
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (info.size() > position + 1) {
                        Intent intent = new Intent(mcontext, NoticeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mcontext, NoticeActivity.class);
                        startActivity(intent);
                    }

                }
            });
            tv1.setText(info.get(i).toString());
            if (info.size() > i + 1) {
                tv2.setText(info.get(i + 1).toString());

            } else {
                tv2.setText(info.get(0).toString());

            }
            views1.add(moreView);
        }
    }

    /**
     * Binds bannerImglist to the banner, sets its click routing and sets this fragment as the page
     * loader. It runs after each banner reply, on refresh with the emptied list, and on each
     * FourEvent. The click handler follows the same goods-string routing as the list rows. Here
     * the banner page position indexes bannerImglist directly, with no header offset.
     */
    private void initNetBanner() {
        imgesUrl = new ArrayList<>();
        imgesUrl.add("http://shop-img.mall.example/0ce21a107f3811e7a6dcb8975a6f72af.jpg");


        if (bannerImglist.size() < 0) {
            mBannerNet.setData(imgesUrl, null);
        } else {
            mBannerNet.setData(bannerImglist, null);
            // The listener is set again on each call. Every handler reads bannerImglist when it
            // runs, not a copy taken here.
            mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, final int position) {
                    if (bannerImglist.get(position).getJump_switch() == 1) {
                        // As in the list handler: one part opens a nearby store with its distance,
                        // and "TYPE#id" opens the matching screen. Any other part count opens
                        // nothing.
                        String strings[] = bannerImglist.get(position).getGoods_id().split("#");
                        if (strings.length == 1) {
                            String type = strings[0];
                            if (sp.getString("latitude", "").equals("")) {
                                promptDialog.showError("\u5b9a\u4f4d\u5931\u8d25");
                                return;
                            }
                            double x1 = Double.parseDouble(sp.getString("latitude", ""));
                            double y1 = Double.parseDouble(sp.getString("longitude", ""));
                            double x2 = bannerImglist.get(position).getLatitude();
                            double y2 = bannerImglist.get(position).getLongitude();
                            double n = getDistance(x1, y1, x2, y2);
                            DecimalFormat df = new DecimalFormat("######0.00");
                            promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                            Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
                            intent.putExtra("store_id", bannerImglist.get(position).getStore_id());
                            intent.putExtra("distance", "" + df.format(n));
                            Log.i("onItemClick: ", "" + sp.getString("latitude", ""));
                            Log.i("onItemClick: ", "" + sp.getString("longitude", ""));
                            Log.i("onItemClick: ", "" + df.format(n));
                            Log.i("onItemClick: ", "" + bannerImglist.get(position).getLatitude());
                            Log.i("onItemClick: ", "" + bannerImglist.get(position).getLongitude());
                            startActivity(intent);
                            promptDialog.dismissImmediately();
                        } else if (strings.length == 2) {
                            String type = strings[0];
                            String goods_ID = strings[1];
                            if (type.equals("SHOP_STORE")) {
                                //跳转到品牌商店
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                Intent intent = new Intent(getActivity(), TopShopsDetailAcivity.class);
                                intent.putExtra("id1", goods_ID);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (type.equals("PHONECARD_STORE")) {
                                //领取话费卡
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                Intent intent = new Intent(getActivity(), PhoneCartDetailActivity.class);
                                intent.putExtra("province_id", bannerImglist.get(position).getProvince_id());
                                intent.putExtra("city_id", bannerImglist.get(position).getCity_id());
                                intent.putExtra("store_id", bannerImglist.get(position).getStore_id());
                                intent.putExtra("card_type", bannerImglist.get(position).getCard_type());
                                intent.putExtra("id1", goods_ID);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (type.equals("WATER_STORE")) {
                                //桶装水跳转
                                promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
                                final String uid = CommonMethod.getUid(getActivity());
                                if (uid.equals("0")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setCancelable(false);
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u767b\u5f55");
                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u767b\u5f55", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    promptDialog.dismissImmediately();
                                    builder.show();

                                } else {
                                    if (!sp.getString("address_ID1", "").isEmpty() && !sp.getString("address_ID1", "").equals("")) {
                                        // A final copy so the anonymous response callback can
                                        // capture the id from the goods string.
                                        final String goods_ID1 = goods_ID;
                                        OkGo.
                                                <String>post(URL.DEFAULTADDRESS_URL)
                                                .params("member_id", uid)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String json = response.body().toString();
                                                        Log.i("onSuccess: ", json);
                                                        try {
                                                            JSONObject j1 = new JSONObject(json);
                                                            if (j1.getString("event").equals("410")) {
                                                                Log.i("onSuccess: ", j1.getString("event"));
                                                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(i);
                                                                Toast.makeText(getActivity(), j1.getString("message"), Toast.LENGTH_SHORT).show();
                                                            } else if (j1.getString("event").equals("200")) {

                                                                if (sp.getString("store_id1", "").isEmpty() || sp.getString("store_id1", "").equals("")) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setCancelable(false);
                                                                    builder.setTitle("\u63d0\u793a");
                                                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u6c34\u5e97");
                                                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u6c34\u5e97", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                            intent.putExtra("isdefult", "true");
                                                                            intent.putExtra("longitude", sp.getString("longitude1",""));
                                                                            intent.putExtra("latitude", sp.getString("latitude1",""));
                                                                            intent.putExtra("address", sp.getString("address22",""));
                                                                            intent.putExtra("addressid",sp.getString("address_ID1",""));
                                                                            startActivity(intent);
                                                                            promptDialog.dismissImmediately();
                                                                        }
                                                                    });
                                                                    builder.show();

                                                                } else {


                                                                    SharedPreferences.Editor editor1 = sp.edit();
                                                                    editor1.putString("goods_id", goods_ID1);
                                                                    editor1.commit();
                                                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                    intent.putExtra("goods_id", goods_ID1);
                                                                    intent.putExtra("top", "ListView");
                                                                    intent.putExtra("bottom", "WebView");
                                                                    intent.putExtra("ID", goods_ID1);
                                                                    intent.putExtra("isCombo", "false");
                                                                    // Water type and price come from the banner entry at
                                                                    // the tapped position. The extras match the list-row
                                                                    // flow exactly.
                                                                    if (bannerImglist.get(position).getWater_type().equals("\u6876\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "position1");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (bannerImglist.get(position).getWater_type().equals("\u652f\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (bannerImglist.get(position).getWater_type().equals("\u7a7a\u6876")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "MORTGAGE");
                                                                        intent.putExtra("business_type", "COM_PAY_BARREL");

                                                                    } else {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    }
                                                                    DecimalFormat df = new DecimalFormat("#.00");
                                                                    Double aDouble = (double) (bannerImglist.get(position).getPresent_price() / 100);
                                                                    intent.putExtra("money", "" + df.format(aDouble));
                                                                    intent.putExtra("playmethod", "third");
                                                                    startActivity(intent);
                                                                    promptDialog.dismissImmediately();
                                                                    EventBus.getDefault().post(new ThreeEvent(sp.getString("store_id1","")));
                                                                }


                                                            } else {
                                                                Toast.makeText(getActivity(), j1.getString("message"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });

                                    } else {
                                        // Same final copy for the branch without a saved address.
                                        // That branch saves the server's address and store to
                                        // preferences.
                                        final String goods_ID1 = goods_ID;
                                        OkGo.
                                                <String>post(URL.DEFAULTADDRESS_URL)
                                                .params("member_id", uid)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String json = response.body().toString();
                                                        Log.i("onSuccess11111: ", json);
                                                        try {
                                                            final JSONObject j1 = new JSONObject(json);
                                                            if (j1.isNull("data")) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("\u63d0\u793a");
                                                                builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u9ed8\u8ba4\u5730\u5740");
                                                                builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u9ed8\u8ba4\u5730\u5740", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), AddressMessageActivity.class);
                                                                        intent.putExtra("isSelect", "selectdefult");
                                                                        startActivity(intent);
                                                                        promptDialog.dismissImmediately();
                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {
                                                                SharedPreferences sp1 = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor1 = sp1.edit();
                                                                if (j1.getJSONObject("data").getString("store_id").equals("")) {
                                                                    Log.i("onSuccess1: ", "222");
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setCancelable(false);
                                                                    builder.setTitle("\u63d0\u793a");
                                                                    builder.setMessage("\u60a8\u8fd8\u6ca1\u9009\u62e9\u6c34\u5e97");
                                                                    builder.setNegativeButton("\u73b0\u5728\u53bb\u9009\u62e9\u6c34\u5e97", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                            try {
                                                                                intent.putExtra("isdefult", "true");
                                                                                intent.putExtra("longitude", ""+j1.getJSONObject("data").getDouble("longitude"));
                                                                                intent.putExtra("latitude", ""+j1.getJSONObject("data").getDouble("latitude"));
                                                                                intent.putExtra("address", j1.getJSONObject("data").getString("address"));
                                                                                intent.putExtra("addressid", j1.getJSONObject("data").getString("id"));
                                                                                Log.i("onClick: ", ""+j1.getJSONObject("data").getDouble("longitude"));
                                                                                startActivity(intent);
                                                                                promptDialog.dismissImmediately();
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                    builder.show();
                                                                } else {
                                                                    EventBus.getDefault().post(new ThreeEvent(j1.getJSONObject("data").getString("store_id")));
                                                                    editor1.putString("address_ID1", j1.getJSONObject("data").getString("id"));
                                                                    editor1.putString("address22", j1.getJSONObject("data").getString("address"));
                                                                    editor1.putString("longitude1", "" + j1.getJSONObject("data").getDouble("longitude"));
                                                                    editor1.putString("latitude1", "" + j1.getJSONObject("data").getDouble("latitude"));
                                                                    editor1.putString("store_id1", "" + j1.getJSONObject("data").getString("store_id"));
                                                                    editor1.putString("goods_id", goods_ID1);
                                                                    editor1.commit();
                                                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                    intent.putExtra("goods_id", goods_ID1);
                                                                    intent.putExtra("top", "ListView");
                                                                    intent.putExtra("bottom", "WebView");
                                                                    intent.putExtra("ID", goods_ID1);
                                                                    intent.putExtra("isCombo", "false");
                                                                    if (bannerImglist.get(position).getWater_type().equals("\u6876\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "position1");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (bannerImglist.get(position).getWater_type().equals("\u652f\u88c5\u6c34")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    } else if (bannerImglist.get(position).getWater_type().equals("\u7a7a\u6876")) {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "MORTGAGE");
                                                                        intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                    } else {
                                                                        intent.putExtra("water", "");
                                                                        intent.putExtra("bucket", "");
                                                                        intent.putExtra("business_type", "COM_PAY_WATER");
                                                                    }
                                                                    DecimalFormat df = new DecimalFormat("#.00");
                                                                    Double aDouble = (double) (bannerImglist.get(position).getPresent_price() / 100);
                                                                    intent.putExtra("money", "" + df.format(aDouble));
                                                                    intent.putExtra("playmethod", "third");
                                                                    startActivity(intent);
                                                                    promptDialog.dismissImmediately();
                                                                }

                                                            }


                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }

                                }

                            }

                        }
                    }
                }
            });
        }


        // Registers this fragment as XBanner's page loader, so loadBanner draws each page.
        mBannerNet.setmAdapter(this);
    }

    /**
     * Finds the refresh layout, up button and list in the fragment's own layout. Everything else
     * lives in the separately inflated cycleView header, so those views are looked up on
     * cycleView, not on view. It ends by adding that header to the inner ListView, and it must run
     * before listView.setAdapter in onCreateView.
     */
    private void initView() {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_home);
        imgUp = (ImageView) view.findViewById(R.id.img_hometop_up);
        listView = (PullToRefreshListView) view
                .findViewById(R.id.fragment_home_listView);
        cycleView = View.inflate(getActivity(), R.layout.layout_home_cyclerimges, null);

        llNotice = (LinearLayout) cycleView.findViewById(R.id.ll_home_notice);
        tvLocation = (TextView) cycleView.findViewById(R.id.tv_location);
        tvIcon = (TextView) cycleView.findViewById(R.id.iv_location);
        // Needs iconFont already loaded; onCreateView loads it before calling this method.
        tvIcon.setTypeface(iconFont);
        imgScan = (ImageView) cycleView.findViewById(R.id.img_scan);
        marqueeView1 = (MarqueeView) cycleView.findViewById(R.id.upview1);
        llKTV = (LinearLayout) cycleView.findViewById(R.id.home_middle_KTV);
        llWater = (LinearLayout) cycleView.findViewById(R.id.home_middle_catering);
        llCar = (LinearLayout) cycleView.findViewById(R.id.home_middle_hairdressing);
        llMovie = (LinearLayout) cycleView.findViewById(R.id.home_middle_movie);
        llScan = (LinearLayout) cycleView.findViewById(R.id.home_middle_scan);
        mBannerNet = (XBanner) cycleView.findViewById(R.id.banner_1);
        imgDefult = (ImageView) cycleView.findViewById(R.id.img_home_defult);

        listView.getRefreshableView().addHeaderView(cycleView);


    }

    @Subscribe
    public void onEventMainThread(FourEvent event) {
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        initNetBanner();

    }

    /**
     * XBanner calls this for each page to draw. The model argument is ignored, and the image name
     * is read from bannerImglist at the same position. When the last banner request failed, every
     * page shows the bundled banner_home drawable instead.
     */
    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        if (isInternet) {
            Glide.with(this)
                    .load("http://img-cdn.example/advertisement/page/" + bannerImglist.get(position).getImage_url()).into(((ImageView) view));

        } else {
            Glide.with(this)
                    .load(R.drawable.banner_home).into((ImageView) view);
        }
    }

    /**
     * Pairs with the guarded register in onCreateView. Registration lasts for the fragment's whole
     * life, not only while its view exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
