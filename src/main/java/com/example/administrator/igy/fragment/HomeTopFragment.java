package com.example.administrator.igy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.HomeBannerImgBean;
import com.example.administrator.igy.Bean.HomeNoticeBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.BottomSearchActivity;
import com.example.administrator.igy.activity.bottomshops.ShopsBottomListActivity;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.NoticeActivity;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartDetailActivity;
import com.example.administrator.igy.activity.home.water.DetailActivity;
import com.example.administrator.igy.activity.home.water.WaterStoreActivity;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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

/**
 * Implements XBannerAdapter so that the carousel calls loadBanner back for each page it draws;
 * initNetBanner registers this fragment as that adapter again each time it rebinds the data.
 */
public class HomeTopFragment extends Fragment implements XBanner.XBannerAdapter {
    /**
     * Carousel inside the list header. After a failed banner request it is hidden behind
     * imgDefault, and the next successful response shows it again.
     */
    private XBanner mBannerNet;
    private View view;
    public Context mcontext;
    /**
     * Icon font applied to the two icon labels of each ticker page. It is loaded in onCreateView
     * before initNoticeData starts, so it is set by the time the notice response builds the pages.
     */
    private Typeface iconFont;
    /**
     * Built over longList. Rows change by editing longList and then calling notifyDataSetChanged,
     * as the pull-down, pull-up and banner-response paths all do.
     */
    private HomeListViewAdapter adapter2;
    /**
     * Pull-to-refresh wrapper; getRefreshableView returns the inner ListView, which takes the
     * header view and the jump back to the top.
     */
    private PullToRefreshListView listView;
    /**
     * Shortcut rows found in the header view rather than in the fragment layout, so initView must
     * run before their click listeners are set in onCreateView.
     */
    private LinearLayout llNotice,llCatering,llHairdressing,llMovie;
    /**
     * Last message carried by a FourEvent; it is only logged before the carousel is rebound.
     */
    private String msg;
    /**
     * Ticker pages, two titles per page. setViewTwoLines clears and refills it before each call to
     * setViews, so a second notice response replaces the pages instead of adding to them.
     */
    List<View> views1=new ArrayList<>();
    private MarqueeView marqueeView1;
    /**
     * The "flag" preferences file. This fragment reads the city, the user's latitude and
     * longitude, and the cached default address with its id, coordinates and water store; it
     * writes the chosen goods id and the address details learned from the server.
     */
    private SharedPreferences sp;
    /**
     * imgUp is the back-to-top arrow shown once the list has left its first row; imgDefault is the
     * no-connection picture that stands in for the carousel after a failed banner request.
     */
    private ImageView imgUp,imgDefault;
    private GridLayoutManager mLayoutManager;
    private List<Integer> imglist = new ArrayList<>();
    private String[] rimg = {"89747ce080b811e7932bb8975a6f72af.jpg","23eb2a807f3811e7a6dcb8975a6f72af.jpg",};
    private String[] limg = {"551f72f07f3811e7a6dcb8975a6f72af.jpg", "0ce21a107f3811e7a6dcb8975a6f72af.jpg",};
    private String[] text1={"111","222","333","444"};
    private String[] text={"1"};
    private XRefreshView xRefreshView;
    private String msg1;
    private HomeMyAdapter adapter1;
    /**
     * cycleView is the list header holding the carousel, ticker, shortcuts and search entry;
     * moreView is only the ticker page inflated last in setViewTwoLines.
     */
    private View cycleView,moreView;
    private int page=1;
    /**
     * Upper bound for pull-up loading, compared with pageNum; when pageNum has reached it, a
     * pull-up only reports that there is no more data and closes the indicator.
     */
    private int lastPage;
    /**
     * Shared prompt for loading spinners and error messages. Success responses dismiss it, and
     * each tap route dismisses it after starting the screen it guarded.
     */
    private PromptDialog promptDialog;
    private List<HomeNoticeBean.DataBean> noticelist= new ArrayList<>();
    /**
     * City read from the "city1" preference and sent as the address parameter of the banner
     * request; it is the empty string when none is stored.
     */
    private String city="";
    /**
     * Carousel entries taken from the advertiseList of the first data element. loadBanner and the
     * carousel tap handler index it by page position, so it has to match what was last handed to
     * setData.
     */
    private List<HomeBannerImgBean.DataBean.AdvertiseListBean> bannerImglist= new ArrayList<>();
    /**
     * List rows taken from the longImgLisg of the first data element. The row tap handler maps
     * list position p to index p - 2 of this list.
     */
    private List<HomeBannerImgBean.DataBean.LongImgLisgBean> longList= new ArrayList<>();
    /**
     * Image address of the first long-image row, read straight from the JSON before the Gson parse
     * of the same body.
     */
    private String longimg_url;
    /**
     * Pull-up page counter: reset to 1 on pull-down and raised by one on each pull-up that goes on
     * to load.
     */
    private int pageNum=1;
    /**
     * Notice popup created by initNoticeData1; its close icon and a successful readNoticeDetail
     * dismiss it.
     */
    private CustomPopWindow popWindow;
    /**
     * Member id sent with both notice requests. It starts as "0" until onCreateView reads it, and
     * the water path treats "0" as signed out.
     */
    private String uid="0";
    private ImageView imgMiddle;
    /**
     * Id of the notice returned by readNoticeDetail, handed to the notice page as the "id" extra.
     */
    private String noticeId="";
    private Integer position;

    /**
     * mcontext is used to inflate the notice popup and the marquee items, and to start the notice
     * screen from them. It is the host activity, taken again in onCreateView, so the no-argument
     * constructor that the system uses to restore the fragment leaves nothing unset.
     */
    public HomeTopFragment(){
    }

    /**
     * Keeps the given context only until onCreateView replaces it with the host activity.
     */
    public HomeTopFragment(Context mcontext){
        this.mcontext=mcontext;
    }
    /**
     * initView inflates the header and adds it to the ListView before setAdapter is called here,
     * since older ListView versions accept header views only before an adapter is set. The three
     * requests then start, and listeners are attached to the header's views, the back-to-top
     * arrow, the scroll position and the pull and tap gestures.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hometop, container, false);
        mcontext = getActivity();
        // The font file is resolved by FontManager against the host activity; the ticker pages
        // apply the result to their icon labels.
        iconFont = FontManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
        // Prompt bound to the host activity; it is made before any request starts, since every
        // request callback can show or dismiss it.
        promptDialog = new PromptDialog(getActivity());
        // Paired with the unregister in onDestroy. A view made again while the fragment lives is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Same preferences file that the tap handlers read for location and address data.
        sp = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        city=sp.getString("city1","");
        adapter1 = new HomeMyAdapter();
        // Signed-in member id from CommonMethod, read once per view. A sign-in made later reaches
        // the notice requests only when the view is made again, while the water path reads the id
        // afresh on each tap.
        uid= CommonMethod.getUid(getActivity());
        adapter2 = new HomeListViewAdapter(longList,getActivity());
        // A view made again while the fragment lives loads its rows anew, not after the old ones.
        longList.clear();
        bannerImglist.clear();
        initView();
        // The three requests start in parallel: ads and rows, the version-gated notice popup, and
        // the ticker titles. Their callbacks can arrive in any order and touch separate views.
        initBannerData();
        initNoticeData1();
        initNoticeData();
        // Set after initView has added the header, so the header stays in front of the data rows.
        listView.setAdapter(adapter2);
        adapter1.notifyDataSetChanged();
        // The header's notice row opens the full notice list.
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NoticeActivity.class);

                startActivity(intent);
            }
        });
       // Opens the shop list for one fixed category: the classify extra is the category identifier
       // and the title extra is its display name.
       llCatering.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(getActivity(), ShopsBottomListActivity.class);
               intent.putExtra("classify","d732f9f0-092d-11e7-a71f-00e066eee599");
               intent.putExtra("title","餐饮美食");
               startActivity(intent);
           }
       });
        // Same list screen as the catering shortcut, with another category identifier and title.
        llHairdressing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ShopsBottomListActivity.class);
                intent.putExtra("classify","2404f620-092e-11e7-a725-00e066eee599");
                intent.putExtra("title","美容美发");
                startActivity(intent);
            }
        });
        // Opens no screen; it only shows an error prompt saying the feature is still in
        // development.
        llMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.showError("正在开发中，敬请期待");
            }
        });
        //搜索商家
        cycleView.findViewById(R.id.tv_hometop_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BottomSearchActivity.class));
            }
        });
        // Selecting row 0 of the inner ListView brings the header back into view; the scroll
        // listener then hides the arrow again.
        imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.getRefreshableView().setSelection(0);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // i is the first visible row, so the arrow shows only while row 0 is scrolled out of
            // view. Example: scrolling until row 3 sits at the top gives i = 3 and shows imgUp;
            // scrolling back to the top gives i = 0 and hides it.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (i == 0) {
                    imgUp.setVisibility(View.GONE);
                } else {
                    imgUp.setVisibility(View.VISIBLE);

                }
            }
        });
        // Enables both gestures: pulling down reloads from the first page, pulling up asks for the
        // next one.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // initBannerData appends to both lists. Clearing them first keeps a pull-down from
                // duplicating banners and rows; the list and the banner are told at once, so
                // neither reads a row that has gone while the reload runs or after it fails.
                longList.clear();
                adapter2.notifyDataSetChanged();
                bannerImglist.clear();
                // Hands the just-emptied list to the carousel, which holds no ads until the
                // response rebinds it.
                initNetBanner();
                // Resets the page counter so later pull-ups count from page 1 again.
                pageNum=1;
                initBannerData();

            }

            // When pageNum has reached lastPage, the prompt reports no more data and the indicator
            // closes one second later, letting the pull animation finish. Otherwise bannerImglist
            // is emptied because the response refills it in full, while longList keeps its rows
            // and the response appends the returned rows after them.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if(pageNum>=lastPage){
                    promptDialog.showSuccess("没有更多数据");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }else {
                    bannerImglist.clear();
                    pageNum++;
                    initBannerData();
                    // Redraws the list right away with its current rows; the response callback
                    // redraws it again after appending.
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions include two header rows in front of the data, with cycleView
                // being one of them. Position 2 is longList index 0. A tap on cycleView
                // (position 1) opens nothing. Only rows whose jump_switch is 1 navigate anywhere.
                if(position>=2&&longList.get(position-2).getJump_switch()==1) {
                    // goods_id holds either one part, a store id, or two parts, a store type and a
                    // goods id joined by "#". Example: "WATER_STORE#abc" gives type WATER_STORE
                    // and goods id abc. Any other number of parts opens nothing.
                    String[] strings = longList.get(position - 2).getGoods_id().split("#");
                    if (strings.length == 1) {
                        String store_id = strings[0];
                        // Stored coordinates are strings. They are parsed here to measure the
                        // distance from the user to the row's store. Before a location is stored
                        // there is no distance, and no page opens.
                        if (sp.getString("latitude", "").equals("")) {
                            promptDialog.showError("定位失败");
                            return;
                        }
                        // The stored user position is the first point and the row's store the
                        // second. The result is in kilometres with four decimals, such as 2.3456,
                        // and is passed to the shop page as text.
                        double lat2 = Double.parseDouble(sp.getString("latitude", ""));
                        double lon2 = Double.parseDouble(sp.getString("longitude", ""));
                        double distance = getDistance(lat2, lon2, longList.get(position - 2).getLatitude(), longList.get(position - 2).getLongitude());
                        // The spinner is dismissed right after startActivity returns, since
                        // startActivity only queues the new screen and does not wait for it.
                        promptDialog.showLoading("正在加载");
                        Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
                        intent.putExtra("store_id", longList.get(position - 2).getStore_id());
                        intent.putExtra("distance", "" + distance);
                        startActivity(intent);
                        promptDialog.dismiss();
                    } else if (strings.length == 2) {
                        String storetype = strings[0];
                        String goods_ID = strings[1];
                        // A SHOP_STORE item opens the shop goods page with only the goods id from
                        // goods_id.
                        if (storetype.equals("SHOP_STORE")) {
                            promptDialog.showLoading("正在加载");
                            Intent intent1 = new Intent(getActivity(), TopShopsDetailAcivity.class);
                            intent1.putExtra("id1", goods_ID);
                            startActivity(intent1);
                            promptDialog.dismiss();
                        } else if (storetype.equals("PHONECARD_STORE")) {
                            promptDialog.showLoading("正在加载");
                            Intent intent = new Intent(getActivity(), PhoneCartDetailActivity.class);
                            intent.putExtra("province_id", longList.get(position - 2).getProvince_id());
                            intent.putExtra("city_id", longList.get(position - 2).getCity_id());
                            intent.putExtra("store_id", longList.get(position - 2).getStore_id());
                            intent.putExtra("card_type", longList.get(position - 2).getCard_type());
                            intent.putExtra("id1", goods_ID);
                            startActivity(intent);
                            promptDialog.dismiss();
                        } else if (storetype.equals("WATER_STORE")) {
                            promptDialog.showLoading("正在加载");
                            String userId = CommonMethod.getUid(getActivity());
                            // A uid of "0" is treated as signed out. The dialog cannot be
                            // cancelled and has one button, so leaving it opens the sign-in
                            // screen.
                            if (userId.equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage("您还没登录");
                                builder.setNegativeButton("现在去登录", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                // The spinner is dismissed first so that it is gone before the
                                // dialog appears.
                                promptDialog.dismiss();
                                builder.show();

                            } else {
                                // With a cached address id, the request only serves as a session
                                // check and the water store comes from the cached "store_id1".
                                // Without one, the else branch asks the server for the default
                                // address and caches it.
                                if (!sp.getString("address_ID1", "").isEmpty() && !sp.getString("address_ID1", "").equals("")) {
                                    OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                                            .params("member_id", userId)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                    String body = response.body().toString();
                                                    Log.i("onSuccess: ", body);
                                                    JSONObject jsonObject = null;
                                                    try {
                                                        jsonObject = new JSONObject(body);
                                                        // Event 410 opens the sign-in screen and shows the
                                                        // server's message; event 200 continues; any other
                                                        // event only shows the message.
                                                        if (jsonObject.getString("event").equals("410")) {
                                                            Log.i("onSuccess: ", jsonObject.getString("event"));
                                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                            startActivity(intent);
                                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                                        } else if (jsonObject.getString("event").equals("200")) {
                                                            // No cached store: the dialog sends the cached
                                                            // address text, its coordinates and its id to the
                                                            // store picker, with isdefult set to "true".
                                                            if (sp.getString("store_id1", "").isEmpty() || sp.getString("store_id1", "").equals("") == true) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("提示");
                                                                builder.setMessage("您还没选择水店");
                                                                builder.setNegativeButton("现在去选择水店", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                        intent.putExtra("isdefult", "true");
                                                                        intent.putExtra("longitude", sp.getString("longitude1", ""));
                                                                        intent.putExtra("latitude", sp.getString("latitude1", ""));
                                                                        intent.putExtra("address", sp.getString("address22", ""));
                                                                        intent.putExtra("addressid", sp.getString("address_ID1", ""));
                                                                        startActivity(intent);
                                                                        promptDialog.dismiss();

                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {

                                                                // commit writes synchronously, so goods_id is
                                                                // already stored when the detail screen is started.
                                                                SharedPreferences.Editor edit = sp.edit();
                                                                edit.putString("goods_id", goods_ID);
                                                                edit.commit();
                                                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                intent.putExtra("goods_id", goods_ID);
                                                                intent.putExtra("top", "ListView");
                                                                intent.putExtra("bottom", "WebView");
                                                                intent.putExtra("ID", goods_ID);
                                                                intent.putExtra("isCombo", "false");
                                                                // The water type picks the extras: barrelled water
                                                                // sets water to "position1", an empty barrel sets
                                                                // bucket to MORTGAGE with the COM_PAY_BARREL
                                                                // business type, and bottled water or any other type
                                                                // gets neither, with COM_PAY_WATER.
                                                                if (longList.get(position - 2).getWater_type().equals("桶装水")) {
                                                                    intent.putExtra("water", "position1");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (longList.get(position - 2).getWater_type().equals("支装水")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (longList.get(position - 2).getWater_type().equals("空桶")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "MORTGAGE");
                                                                    intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                } else {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                }

                                                                // present_price is divided by 100 and shown with two
                                                                // decimals. Example: 1550 gives "15.50"; because "#"
                                                                // needs no digit before the point, 50 gives ".50".
                                                                DecimalFormat df = new DecimalFormat("#.00");
                                                                Double aDouble = Double.valueOf(longList.get(position - 2).getPresent_price() / 100.0);

                                                                intent.putExtra("money", "" + df.format(aDouble));
                                                                intent.putExtra("playmethod", "third");
                                                                startActivity(intent);
                                                                promptDialog.dismiss();
                                                                // Posts the cached store id to EventBus subscribers
                                                                // after the detail screen has been started.
                                                                EventBus.getDefault().post(new ThreeEvent(sp.getString("store_id1", "")));

                                                            }
                                                        } else {
                                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                } else {
                                    // No cached address: a null data field means no default
                                    // address, an empty store_id means no water store, and
                                    // otherwise the address is cached and the product page opens.
                                    OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                                            .params("member_id", userId)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                    String body = response.body().toString();
                                                    Log.i("onSuccess11111: ", body);
                                                    try {
                                                        final JSONObject jsonObject = new JSONObject(body);
                                                        if (jsonObject.isNull("data") == true) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                            builder.setCancelable(false);
                                                            builder.setTitle("提示");
                                                            builder.setMessage("您还没选择默认地址");
                                                            builder.setNegativeButton("现在去选择默认地址", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent = new Intent(getContext(), AddressMessageActivity.class);
                                                                    intent.putExtra("isSelect", "selectdefult");
                                                                    startActivity(intent);
                                                                    promptDialog.dismiss();

                                                                }
                                                            });
                                                            builder.show();
                                                        } else {
                                                            // A local reader of the same "flag" file; inside
                                                            // this branch it shadows the field of the same name.
                                                            SharedPreferences sp = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
                                                            final SharedPreferences.Editor edit = sp.edit();
                                                            if (jsonObject.getJSONObject("data").getString("store_id").equals("")) {
                                                                Log.i("onSuccess1: ", "222");

                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("提示");
                                                                builder.setMessage("您还没选择水店");
                                                                builder.setNegativeButton("现在去选择水店", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                        // The address fields are read when the button is
                                                                        // pressed, from the response kept as a final local.
                                                                        // If one is missing, the JSONException is only
                                                                        // logged and the store picker does not open.
                                                                        try {
                                                                            intent.putExtra("isdefult", "true");
                                                                            intent.putExtra("longitude", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                            intent.putExtra("latitude", jsonObject.getJSONObject("data").getDouble("latitude") + "");
                                                                            intent.putExtra("address", jsonObject.getJSONObject("data").getString("address"));
                                                                            intent.putExtra("addressid", jsonObject.getJSONObject("data").getString("id"));
                                                                            Log.i("onClick: ", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                            startActivity(intent);
                                                                            promptDialog.dismiss();

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {
                                                                // The store id is posted to subscribers and then
                                                                // cached together with the address id, text,
                                                                // coordinates and goods id, so the next tap takes
                                                                // the cached-address branch above.
                                                                EventBus.getDefault().post(new ThreeEvent(jsonObject.getJSONObject("data").getString("store_id")));
                                                                edit.putString("address_ID1", jsonObject.getJSONObject("data").getString("id"));
                                                                edit.putString("address22", jsonObject.getJSONObject("data").getString("address"));
                                                                // Coordinates are stored as text made by
                                                                // concatenation, so 116.4 becomes "116.4"; the
                                                                // cached-address branch reads them back as strings
                                                                // for the store picker.
                                                                edit.putString("longitude1", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                edit.putString("latitude1", jsonObject.getJSONObject("data").getDouble("latitude") + "");
                                                                edit.putString("store_id1", jsonObject.getJSONObject("data").getString("store_id") + "");
                                                                edit.putString("goods_id", goods_ID);
                                                                edit.commit();
                                                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                intent.putExtra("goods_id", goods_ID);
                                                                intent.putExtra("top", "ListView");
                                                                intent.putExtra("bottom", "WebView");
                                                                intent.putExtra("ID", goods_ID);
                                                                intent.putExtra("isCombo", "false");
                                                                if (longList.get(position - 2).getWater_type().equals("桶装水")) {
                                                                    intent.putExtra("water", "position1");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (longList.get(position - 2).getWater_type().equals("支装水")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (longList.get(position - 2).getWater_type().equals("空桶")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "MORTGAGE");
                                                                    intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                } else {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                }
                                                                DecimalFormat df = new DecimalFormat("#.00");
                                                                Double aDouble = Double.valueOf(longList.get(position - 2).getPresent_price() / 100.0);

                                                                intent.putExtra("money", "" + df.format(aDouble));
                                                                intent.putExtra("playmethod", "third");
                                                                startActivity(intent);
                                                                promptDialog.dismiss();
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
        return view;
    }

    /**
     * Shows the unread-notice popup only when the installed version is at least the server's. Both
     * version names lose their dots and are compared as integers: "2.1.3" gives 213, so against a
     * server "2.1.0" (210) the notice request runs, while "2.0.9" (209) against 210 skips it. A
     * failed parse or a missing field lands in the outer catch and nothing is shown.
     */
    private void initNoticeData1() {
        OkGo.<String>post(URL.VERSIONS_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess: ", body);
                        try {
                            String versionName = CommonMethod.getVersionName(getActivity()).replace(".", "");
                            int i = Integer.parseInt(versionName);
                        JSONObject jsonObject=new JSONObject(body);

                            String versionName1 = jsonObject.getJSONObject("data").getString("versionName").replace(".", "");
                            int j = Integer.parseInt(versionName1);
                        if (i >= j) {
                            OkGo.<String>post(URL.HOMENOTICEFIND_URL)
                                    .params("member_id", uid)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                            String body1 = response.body().toString();
                                            Log.i("onSuccess: ", body1);
                                            try {
                                                JSONObject jsonObject1=new JSONObject(body1);
                                                // The popup appears only for event 200 with a
                                                // non-null data object; any other answer shows
                                                // nothing at all.
                                                if(jsonObject1.getString("event").equals("200")&&jsonObject1.isNull("data")==false){

                                                        // Inflated with mcontext, which onCreateView has
                                                        // already set to the host activity.
                                                        View popview= LayoutInflater.from(mcontext).inflate(R.layout.dialog_home,null);
                                                        TextView tvtitle=(TextView)popview.findViewById(R.id.tv_dialog_notice_title);
                                                        ImageView img=(ImageView) popview.findViewById(R.id.img_dialog_notice_dismiss);
                                                        TextView tvdetail=(TextView)popview.findViewById(R.id.tv_dialog_notice_detail);

                                                        // The popup takes full width and wrap-content
                                                        // height. It is centred, raised by 80 px,
                                                        // over a background dimmed to 0.5.
                                                        popWindow=new CustomPopWindow.PopupWindowBuilder(mcontext).setView(popview).enableBackgroundDark(true).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                                                .setBgDarkAlpha(0.5f).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(popview, Gravity.CENTER,0,-80);
                                                        // The close icon only dismisses the popup; it sends
                                                        // no request.
                                                        img.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                popWindow.dissmiss();
                                                            }
                                                        });
                                                    // Only the notice title goes into the popup; the
                                                    // body is shown by the notice page.
                                                    tvtitle.setText(jsonObject1.getJSONObject("data").getString("title"));
                                                    // Tapping the detail text calls readNoticeDetail,
                                                    // which opens the notice page and closes this popup
                                                    // on success.
                                                    tvdetail.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            readNoticeDetail(uid);

                                                        }
                                                    });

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
     * Posts the member id to the notice-read endpoint. On event 200 it opens the notice page with
     * style "1" and the id from the response, then dismisses popWindow, which initNoticeData1 must
     * have created first; any other event shows the server message and leaves the popup open.
     */
    private void readNoticeDetail(String uid) {
        OkGo.<String>post(URL.HOMENOTICEREAD_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body1 = response.body().toString();
                        Log.i("onSuccess: ", body1);
                        try {
                            JSONObject jsonObject=new JSONObject(body1);
                            if(jsonObject.getString("event").equals("200")){
                                Intent intent=new Intent(getContext(),NoticeWbeActivity.class);
                                noticeId=jsonObject.getJSONObject("data").getString("id");
                                intent.putExtra("style","1");
                                intent.putExtra("id",noticeId);
                                startActivity(intent);
                                popWindow.dissmiss();
                            }else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Great-circle distance in kilometres by the haversine formula on a sphere of EARTH_RADIUS.
     * Example: from (30, 120) to (31, 120), a = π/180 ≈ 0.017453 and b = 0, so s ≈ 0.017453 ×
     * 6378.137 ≈ 111.3195.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.PI * lat1 / 180.0;
        double radLat2 = Math.PI * lat2 / 180.0;
        double a = radLat1 - radLat2;
        double b = Math.PI * lng1 / 180.0 - Math.PI * lng2 / 180.0;
        // Twice the arcsine of the root of the haversine term gives the central angle in radians;
        // the longitude term is scaled by the cosines of both latitudes.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 111.31949 becomes 1113194.9, rounds to 1113195, and divides
        // back to 111.3195.
        return Math.round(s * 10000) / 10000.0;
    }


    // 地球半径
    private static final double EARTH_RADIUS = 6378.137;


    /**
     * Requests the main-column ads and rows for the stored city, retried up to 10 times. A 200
     * response appends to bannerImglist and longList, so callers clear the lists first when they
     * want a fresh set; any other event shows the server message and ends the pull.
     */
    private void initBannerData() {
        OkGo.<String>post(URL.HOMEBANNERIMG_URL)
                .params("address", city)
                .params("colimn", "MAIN")
                .retryCount(10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess999: ", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("event").equals("200")) {
                                // A success reverses the no-connection state that onError may have
                                // left behind.
                                imgDefault.setVisibility(View.GONE);
                                mBannerNet.setVisibility(View.VISIBLE);
                                promptDialog.dismiss();
                                // If data or the first element's longImgLisg is an empty array,
                                // this throws JSONException, and the catch skips the rest of this
                                // branch, appends included.
                                longimg_url=jsonObject.getJSONArray("data").getJSONObject(0).getJSONArray("longImgLisg").getJSONObject(0).getString("image_url");
                                Gson gson = new Gson();
                                HomeBannerImgBean homeBannerImgBean = gson.fromJson(body, HomeBannerImgBean.class);
                                // Only the first element of data is used; any further elements are
                                // not read.
                                bannerImglist.addAll(homeBannerImgBean.getData().get(0).getAdvertiseList());
                                longList.addAll( homeBannerImgBean.getData().get(0).getLongImgLisg());
                                // Rebinds the carousel to the updated bannerImglist before the
                                // list is redrawn.
                                initNetBanner();

                                adapter2.notifyDataSetChanged();
                                // The pull indicator closes one second after the rows are redrawn
                                // rather than at once.
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                    }
                                }, 1000);

                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                                listView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request swaps the banner for the no-connection image and ends
                        // the pull indicator.
                        listView.onRefreshComplete();
                        imgDefault.setVisibility(View.VISIBLE);
                        mBannerNet.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(R.drawable.nointernet).into(imgDefault);

                        promptDialog.showError("请检查网络");


                    }
                });
    }

    /**
     * Fetches notice titles for the ticker, retried up to 10 times. A 200 response collects each
     * title in order and rebuilds views1, so an empty data array gives no pages; any other event
     * shows the server message.
     */
    private void initNoticeData() {
        OkGo.<String>post(URL.HOMENOTICE_URL)
                .retryCount(10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess: ", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<String> list = new ArrayList<String>();
                                if(jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(jsonArray.getJSONObject(i).getString("title"));
                                    }
                                }
                                setViewTwoLines(list);
                                // setViews takes the pages just rebuilt; flipping itself starts in
                                // onStart.
                                marqueeView1.setViews(views1);

                            }else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");

                    }
                });


    }

    /**
     * Packs titles two per ticker page. With five titles the pages are (0,1), (2,3) and (4,0): an
     * odd last title is paired with the first title again. An empty list leaves views1 empty.
     */
    private void setViewTwoLines(List<String> list) {
        views1.clear();
        for (int i = 0; i < list.size(); i=i+2) {

                // Copied into a final local so the second row's click listener can capture it.
                final int position=i;
                // Inflated with mcontext, which onCreateView set to the host activity.
                moreView = View.inflate(mcontext, R.layout.item_view, null);
                TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
                TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
                TextView icon1 = (TextView) moreView.findViewById(R.id.tv_home_notice_icon1);
                icon1.setTypeface(iconFont);
                TextView icon2 = (TextView) moreView.findViewById(R.id.tv_home_notice_icon2);
                icon2.setTypeface(iconFont);
                // Either row of a page opens the notice list, not one particular notice.
                moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mcontext,NoticeActivity.class);
                        startActivity(intent);
                    }
                });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.size()>position+1){
                        Intent intent=new Intent(mcontext,NoticeActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(mcontext,NoticeActivity.class);
                        startActivity(intent);
                    }
                }
            });
                // The loop steps by two, so i is always even, and i + 1 is checked before the
                // second title is read.
                tv1.setText(list.get(i).toString());
                if(list.size()>i+1){
                    tv2.setText(list.get(i+1).toString());
                }else {
                    tv2.setText(list.get(0).toString());
                }


                views1.add(moreView);

        }
    }
    /**
     * 轮播图
     */
    private List<Integer> imgesUrl = new ArrayList<>();
    /**
     * Finds the fragment's own views, then inflates the header layout on its own and adds it to
     * the inner ListView; the carousel, ticker, shortcuts and fallback image all live in that
     * header.
     */
    private void initView() {
        imgUp = (ImageView) view.findViewById(R.id.img_hometop_up);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_home_listView);
        cycleView = View.inflate(getActivity(), R.layout.layout_home_cycleimages, null);
        llNotice = (LinearLayout) cycleView.findViewById(R.id.ll_home_notice);
        marqueeView1 = (MarqueeView) cycleView.findViewById(R.id.upview1);
        llCatering = (LinearLayout) cycleView.findViewById(R.id.home_middle_catering);
        llHairdressing = (LinearLayout) cycleView.findViewById(R.id.home_middle_hairdressing);
        llMovie = (LinearLayout) cycleView.findViewById(R.id.home_middle_movie);
        imgDefault= (ImageView)cycleView.findViewById(R.id.img_default_home);
        mBannerNet = (XBanner) cycleView.findViewById(R.id.banner_1);
        // Adding the header before setAdapter keeps it working on ListView versions that accept
        // headers only before an adapter is set.
        listView.getRefreshableView().addHeaderView(cycleView);

        }

    @Subscribe
    public void onEventMainThread(FourEvent event) {
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        initNetBanner();

    }

    /**
     * Hands the current bannerImglist to the carousel, with null for its tips, then registers the
     * tap handler and this fragment as page loader again, so each rebind leaves one handler
     * reading the same list.
     */
    private void initNetBanner() {
        imgesUrl=new ArrayList<>();
            mBannerNet.setData(bannerImglist, null);
        Log.i("initNetBanner: ", bannerImglist.size()+"11");

        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Carousel positions index bannerImglist directly, with no header offset; only
                // entries whose jump_switch is 1 open anything.
                if(bannerImglist.get(position).getJump_switch()==1) {
                    // Same goods_id format as the list rows: one part is a store id, two parts are
                    // a store type and a goods id.
                    String[] strings = bannerImglist.get(position).getGoods_id().split("#");
                    if (strings.length == 1) {
                        String store_id = strings[0];
                        if (sp.getString("latitude", "").equals("")) {
                            promptDialog.showError("定位失败");
                            return;
                        }
                        // The stored user position is the first point and the ad's store the
                        // second; the kilometre result goes to the shop page as text.
                        double lat2 = Double.parseDouble(sp.getString("latitude", ""));
                        double lon2 = Double.parseDouble(sp.getString("longitude", ""));
                        double distance = getDistance(lat2, lon2, bannerImglist.get(position).getLatitude(), bannerImglist.get(position).getLongitude());
                        promptDialog.showLoading("正在加载");
                        Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
                        intent.putExtra("store_id", bannerImglist.get(position).getStore_id());
                        intent.putExtra("distance", "" + distance);
                        startActivity(intent);
                        promptDialog.dismiss();
                    } else if (strings.length == 2) {
                        String storetype = strings[0];
                        String goods_ID = strings[1];
                        // The routing below mirrors the list row handler, reading the same fields
                        // from the ad entry instead of the row.
                        if (storetype.equals("SHOP_STORE")) {
                            promptDialog.showLoading("正在加载");
                            Intent intent1 = new Intent(getActivity(), TopShopsDetailAcivity.class);
                            intent1.putExtra("id1", goods_ID);
                            startActivity(intent1);
                            promptDialog.dismiss();
                        } else if (storetype.equals("PHONECARD_STORE")) {
                            promptDialog.showLoading("正在加载");
                            Intent intent = new Intent(getActivity(), PhoneCartDetailActivity.class);
                            intent.putExtra("province_id", bannerImglist.get(position).getProvince_id());
                            intent.putExtra("city_id", bannerImglist.get(position).getCity_id());

                            intent.putExtra("store_id", bannerImglist.get(position).getStore_id());
                            intent.putExtra("card_type", bannerImglist.get(position).getCard_type());
                            intent.putExtra("id1", goods_ID);
                            startActivity(intent);
                            promptDialog.dismiss();
                        } else if (storetype.equals("WATER_STORE")) {
                            promptDialog.showLoading("正在加载");
                            String userId = CommonMethod.getUid(getActivity());
                            // Same signed-out check and uncancellable sign-in dialog as in the
                            // list handler.
                            if (userId.equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage("您还没登录");
                                builder.setNegativeButton("现在去登录", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                promptDialog.dismiss();
                                builder.show();

                            } else {
                                // Cached address id: the request only checks the session, and the
                                // water store comes from "store_id1".
                                if (!sp.getString("address_ID1", "").isEmpty() && !sp.getString("address_ID1", "").equals("")) {
                                    OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                                            .params("member_id", userId)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                    String body = response.body().toString();
                                                    Log.i("onSuccess: ", body);
                                                    JSONObject jsonObject = null;
                                                    try {
                                                        jsonObject = new JSONObject(body);
                                                        // Event 410 leads to sign-in, 200 continues, and any
                                                        // other event only shows the server message.
                                                        if (jsonObject.getString("event").equals("410")) {
                                                            Log.i("onSuccess: ", jsonObject.getString("event"));
                                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                            startActivity(intent);
                                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                                        } else if (jsonObject.getString("event").equals("200")) {
                                                            // No cached store: the store picker gets the cached
                                                            // address text, coordinates and id.
                                                            if (sp.getString("store_id1", "").isEmpty() || sp.getString("store_id1", "").equals("") == true) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("提示");
                                                                builder.setMessage("您还没选择水店");
                                                                builder.setNegativeButton("现在去选择水店", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                        intent.putExtra("isdefult", "true");
                                                                        intent.putExtra("longitude", sp.getString("longitude1", ""));
                                                                        intent.putExtra("latitude", sp.getString("latitude1", ""));
                                                                        intent.putExtra("address", sp.getString("address22", ""));
                                                                        intent.putExtra("addressid", sp.getString("address_ID1", ""));
                                                                        startActivity(intent);
                                                                        promptDialog.dismiss();

                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {
                                                                // Stored synchronously before the detail screen is
                                                                // started.
                                                                SharedPreferences.Editor edit = sp.edit();
                                                                edit.putString("goods_id", goods_ID);
                                                                edit.commit();
                                                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                intent.putExtra("goods_id", goods_ID);
                                                                intent.putExtra("top", "ListView");
                                                                intent.putExtra("bottom", "WebView");
                                                                intent.putExtra("ID", goods_ID);
                                                                intent.putExtra("isCombo", "false");
                                                                // Same water-type mapping as the list rows:
                                                                // barrelled water, empty barrel, or the
                                                                // COM_PAY_WATER default.
                                                                if (bannerImglist.get(position).getWater_type().equals("桶装水")) {
                                                                    intent.putExtra("water", "position1");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (bannerImglist.get(position).getWater_type().equals("支装水")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (bannerImglist.get(position).getWater_type().equals("空桶")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "MORTGAGE");
                                                                    intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                } else {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                }
                                                                // Price divided by 100 with two decimals, so 899
                                                                // gives "8.99".
                                                                DecimalFormat df = new DecimalFormat("#.00");
                                                                Double aDouble = Double.valueOf(bannerImglist.get(position).getPresent_price() / 100.0);
                                                                intent.putExtra("money", "" + df.format(aDouble));
                                                                intent.putExtra("playmethod", "third");
                                                                startActivity(intent);
                                                                promptDialog.dismiss();
                                                                // The cached store id is posted to subscribers after
                                                                // the detail screen is started.
                                                                EventBus.getDefault().post(new ThreeEvent(sp.getString("store_id1", "")));

                                                            }
                                                        } else {
                                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                } else {
                                    // No cached address: null data asks for a default address, an
                                    // empty store_id asks for a store, and otherwise the address
                                    // is cached and the page opens.
                                    OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                                            .params("member_id", userId)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                    String body = response.body().toString();
                                                    Log.i("onSuccess11111: ", body);
                                                    try {
                                                        final JSONObject jsonObject = new JSONObject(body);
                                                        if (jsonObject.isNull("data") == true) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                            builder.setCancelable(false);
                                                            builder.setTitle("提示");
                                                            builder.setMessage("您还没选择默认地址");
                                                            builder.setNegativeButton("现在去选择默认地址", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent = new Intent(getContext(), AddressMessageActivity.class);
                                                                    intent.putExtra("isSelect", "selectdefult");
                                                                    startActivity(intent);
                                                                    promptDialog.dismiss();

                                                                }
                                                            });
                                                            builder.show();
                                                        } else {
                                                            // Local reader of the same "flag" file, shadowing
                                                            // the field inside this branch.
                                                            SharedPreferences sp = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
                                                            final SharedPreferences.Editor edit = sp.edit();
                                                            if (jsonObject.getJSONObject("data").getString("store_id").equals("")) {
                                                                Log.i("onSuccess1: ", "222");
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                builder.setCancelable(false);
                                                                builder.setTitle("提示");
                                                                builder.setMessage("您还没选择水店");
                                                                builder.setNegativeButton("现在去选择水店", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(getContext(), WaterStoreActivity.class);
                                                                        // Address fields are read from the kept response
                                                                        // when the button is pressed; a parse failure is
                                                                        // only logged and nothing opens.
                                                                        try {
                                                                            intent.putExtra("isdefult", "true");
                                                                            intent.putExtra("longitude", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                            intent.putExtra("latitude", jsonObject.getJSONObject("data").getDouble("latitude") + "");
                                                                            intent.putExtra("address", jsonObject.getJSONObject("data").getString("address"));
                                                                            intent.putExtra("addressid", jsonObject.getJSONObject("data").getString("id"));
                                                                            Log.i("onClick: ", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                            startActivity(intent);
                                                                            promptDialog.dismiss();

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                builder.show();
                                                            } else {
                                                                // Posts the store id, then caches the address
                                                                // details so the next tap takes the cached-address
                                                                // branch.
                                                                EventBus.getDefault().post(new ThreeEvent(jsonObject.getJSONObject("data").getString("store_id")));
                                                                edit.putString("address_ID1", jsonObject.getJSONObject("data").getString("id"));
                                                                edit.putString("address22", jsonObject.getJSONObject("data").getString("address"));
                                                                edit.putString("longitude1", jsonObject.getJSONObject("data").getDouble("longitude") + "");
                                                                edit.putString("latitude1", jsonObject.getJSONObject("data").getDouble("latitude") + "");
                                                                edit.putString("store_id1", jsonObject.getJSONObject("data").getString("store_id") + "");
                                                                edit.putString("goods_id", goods_ID);
                                                                edit.commit();
                                                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                                intent.putExtra("goods_id", goods_ID);
                                                                intent.putExtra("top", "ListView");
                                                                intent.putExtra("bottom", "WebView");
                                                                intent.putExtra("ID", goods_ID);
                                                                intent.putExtra("isCombo", "false");
                                                                if (bannerImglist.get(position).getWater_type().equals("桶装水")) {
                                                                    intent.putExtra("water", "position1");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (bannerImglist.get(position).getWater_type().equals("支装水")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                } else if (bannerImglist.get(position).getWater_type().equals("空桶")) {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "MORTGAGE");
                                                                    intent.putExtra("business_type", "COM_PAY_BARREL");
                                                                } else {
                                                                    intent.putExtra("water", "");
                                                                    intent.putExtra("bucket", "");
                                                                    intent.putExtra("business_type", "COM_PAY_WATER");
                                                                }
                                                                DecimalFormat df = new DecimalFormat("#.00");
                                                                Double aDouble = Double.valueOf(bannerImglist.get(position).getPresent_price() / 100.0);
                                                                intent.putExtra("money", "" + df.format(aDouble));
                                                                intent.putExtra("playmethod", "third");
                                                                startActivity(intent);
                                                                promptDialog.dismiss();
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
        // Registered after setData so the carousel draws its pages through loadBanner.
        mBannerNet.setmAdapter(this);
    }

    /**
     * Called by the carousel for each page; position indexes bannerImglist. The entry's image_url
     * is appended to a fixed advertisement image path and loaded into the page view through Glide
     * bound to this fragment, so loads follow the fragment's lifecycle.
     */
    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {

         Glide.with(this).load("http://images.example/advertisement/page/"+bannerImglist.get(position).getImage_url()).into((ImageView) view);
        }
    /**
     * The ticker flips from onStart until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        marqueeView1.startFlipping();

    }

    /**
     * Carousel autoplay runs from onResume; onStop, not onPause, stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBannerNet.startAutoPlay();

    }

    /**
     * Stops both animations while the screen is hidden; onStart and onResume start them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        marqueeView1.stopFlipping();
        mBannerNet.stopAutoPlay();
    }

    /**
     * Unregisters in onDestroy, not onDestroyView, matching the isRegistered check in
     * onCreateView, so a view made again keeps a single subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
