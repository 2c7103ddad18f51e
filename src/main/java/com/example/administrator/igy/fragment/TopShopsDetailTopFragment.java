/*
 * Loads one goods item's details by the id passed in the fragment arguments, shows them in a
 * header nested inside two lists, and runs a bottom pop-up where the buyer picks up to three
 * property groups and a quantity before ordering. onCreateView builds every view, wires the click
 * listeners and calls initData. initData posts the id and, on a "200" reply, fills the header and
 * the shared fields (price, stock, freight, store, minimum quantity), then calls initNetBanner and
 * initSkuData to build the banner and the pop-up's tag rows. The tag listeners keep per-group
 * selection strings and isHave flags; the pay button reads them and hands the joined codes to
 * initNum, which checks stock before opening the order screen. An event-bus event clears the lists
 * and selections, replaces uid with the event message and calls initData again.
 */
package com.example.administrator.igy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseFragment;
import com.example.administrator.igy.Bean.TopShopsDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.topshops.TopShopsCommentActivity;
import com.example.administrator.igy.activity.topshops.TopShopsOrderActivity;
import com.example.administrator.igy.activity.topshops.TopshopsShopsActivity;
import com.example.administrator.igy.adapter.TopShopsDetailTopAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.ColorUtil;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.TwentytwoEvent;
import com.example.zhouwei.library.CustomPopWindow;
import com.fyales.tagcloud.library.TagBaseAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.vertical.VerticalListView;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情的头部Fragment
 */
public class TopShopsDetailTopFragment extends BaseFragment implements XBanner.XBannerAdapter{


    /**
     * Outer vertical list. mLinearHead is its only header, and goTop scrolls this list.
     */
    private VerticalListView listview;
    private PromptDialog promptDialog;
    private Typeface iconFont;
    private Bundle bundle;
    private XBanner mBannerNet;
    /**
     * Header text views, written only by initData after a successful detail reply.
     */
    private TextView title,money,sales_volume,tvComment,tvLove,tvPostage,tvShopsName,tvShopsNum;
    /**
     * id comes from the "id" argument and is sent to both endpoints. uid starts from CommonMethod
     * and is later replaced by the event message. A uid of "0" sends the buyer to login, and a uid
     * equal to store_id blocks ordering from one's own store.
     */
    private String id,uid;
    private String image_url;
    private TagCloudLayout mContainer;
    private TagBaseAdapter mAdapter;
    private CustomPopWindow popWindow;
    private LayoutInflater mLayoutInflater;
    protected Activity mActivity;
    private TextView tvPayment;

    private RelativeLayout rlProperty,rlInto;
    private ImageView imgShops;
    private TagFlowLayout mFlowLayout1,mFlowLayout2,mFlowLayout3;
    /**
     * mList1..3 hold the display names of each property group's values, and mList11..33 hold the
     * matching codes at the same index. initSkuData appends to them, so the event handler clears
     * them before each reload.
     */
    private ArrayList<String> mList1,mList2,mList3,mList11,mList22,mList33;
    private TextView tvFlowlayout1,tvFlowlayout2,tvFlowlayout3;
    private ProgressBar mProgressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root holds only the outer list. Everything else is inflated separately and attached
        // as headers below.
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        listview = (VerticalListView)rootView.findViewById(R.id.listView);
        //注册（视图重建时已注册过）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uid= CommonMethod.getUid(getActivity());
        //对话框
        promptDialog = new PromptDialog(getActivity());
        iconFont= FontManager.getTypeface(getContext(), "fontawesome-webfont.ttf");
        bundle=getArguments();
        // Requires arguments carrying "id". Without a Bundle, this call throws before any view is
        // built.
        id=bundle.getString("id");

        LayoutInflater mflater = LayoutInflater.from(getContext());

        // Inflated with no parent. It becomes the outer list's header near the end of this method,
        // and it contains the inner ListView that carries the detail header.
        LinearLayout mLinearHead = (LinearLayout) mflater.inflate(R.layout.fragment_topshops_detail_top, null);
        //ListView
        ListView listView = (ListView) mLinearHead.findViewById(R.id.lv_topshops_top_detail);
        //listview适配器
        TopShopsDetailTopAdapter adapter1 = new TopShopsDetailTopAdapter(getActivity());
        //头部View 表示到ListView里面
        View Layouthead = View.inflate(getContext(), R.layout.layout_topshops_detail_head, null);
        //头部页面
        ImageView back = (ImageView) Layouthead.findViewById(R.id.img_topshop_details_back);
        // The banner lives in the detail header. initNetBanner fills it, and onResume/onStop start
        // and stop its auto play.
        mBannerNet = (XBanner) Layouthead.findViewById(R.id.details_topshops_banner);
        title= (TextView) Layouthead.findViewById(R.id.tv_topshops_details_title);
        money= (TextView) Layouthead.findViewById(R.id.tv_topshops_details_money);
        sales_volume= (TextView) Layouthead.findViewById(R.id.tv_topshops_details_num);
        TextView icon= (TextView) Layouthead.findViewById(R.id.tv_topshops_detail_icon);
        tvComment= (TextView) Layouthead.findViewById(R.id.tv_topshops_comment);
        RelativeLayout rlComment= (RelativeLayout) Layouthead.findViewById(R.id.rl_topshops_comment);
        tvLove= (TextView) Layouthead.findViewById(R.id.tv_topshops_details_love);
        rlProperty= (RelativeLayout) Layouthead.findViewById(R.id.rl_topshops_property);
        tvPostage= (TextView) Layouthead.findViewById(R.id.tv_topshops_detail_postage);
        rlInto= (RelativeLayout) Layouthead.findViewById(R.id.rl_topshops_intoshops);
        imgShops= (ImageView) Layouthead.findViewById(R.id.img_topshops_detail_shops_img);
        tvShopsName= (TextView) Layouthead.findViewById(R.id.tv_topshops_detail_shops_name);
        tvShopsNum= (TextView) Layouthead.findViewById(R.id.tv_topshops_detail_shops_num);
        // The icon text view relies on this font to draw its glyph.
        icon.setTypeface(iconFont);
        // These lists must exist before initData runs, because initSkuData (called from its reply)
        // appends to them.
        mList1=new ArrayList<>();
        mList2=new ArrayList<>();
        mList3=new ArrayList<>();
        mList11=new ArrayList<>();
        mList22=new ArrayList<>();
        mList33=new ArrayList<>();
        //popwinodw布局{popupwindow_topshops.xml}
        final View popview = inflater.inflate(R.layout.popupwindow_topshops, null);
        // popview is inflated once and reused on every opening of the pop-up. Its tag rows, typed
        // quantity and chosen tags therefore persist between openings, while the click listeners
        // below are set again on each opening.
        mProgressBar= (ProgressBar) popview.findViewById(R.id.id_pop_top_progressBar);
        tvPayment= (TextView) popview.findViewById(R.id.tv_pop_topshops_payment);

        final TextView tvPopMoney= (TextView) popview.findViewById(R.id.tv_pop_topshops_money);
        final TextView tvPopPostage= (TextView) popview.findViewById(R.id.tv_pop_topshops_postage);
        final TextView tvPopInventory = (TextView) popview.findViewById(R.id.tv_pop_topshops_inventory);


        final ImageView imgTitle = (ImageView) popview.findViewById(R.id.img_pop_topshops);
        final ImageView imgDismiss= (ImageView) popview.findViewById(R.id.tv_pop_topshops_dismiss);
        final ImageView imgSubtract= (ImageView) popview.findViewById(R.id.img_pop_topshops_subtract);
        final ImageView imgAdd= (ImageView) popview.findViewById(R.id.img_pop_topshops_add);
        final TextView tvNum= (TextView) popview.findViewById(R.id.tv_pop_topshops_num);
        // The three tag rows are filled by initSkuData. Group 1 of SkuBean goes to row 1, and so
        // on.
        mFlowLayout1= (TagFlowLayout) popview.findViewById(R.id.afl_cotent1);
        mFlowLayout2= (TagFlowLayout) popview.findViewById(R.id.afl_cotent2);
        mFlowLayout3= (TagFlowLayout) popview.findViewById(R.id.afl_cotent3);
        // The row containers are declared further down. initSkuData shows only as many of them as
        // there are property groups.
        llFlowlayout1= (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout1);
        llFlowlayout2= (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout2);
        llFlowlayout3= (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout3);
        tvFlowlayout1= (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout1);
        tvFlowlayout2= (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout2);
        tvFlowlayout3= (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout3);
        // Layouthead becomes the header of the inner ListView, which itself sits inside
        // mLinearHead, the header of the outer list.
        listView.addHeaderView(Layouthead);
        listView.setAdapter(adapter1);

        // The request is asynchronous, so the fields the click handlers read (store_id,
        // purchase_num, price, is_postage) keep their initial values until the reply has been
        // handled.
        initData();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Opens the store page with the store id and name. Both are empty strings until the detail
        // reply has arrived.
        rlInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getActivity(),TopshopsShopsActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("store_name",store_name);
                startActivity(intent);
            }
        });
        rlProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The branch order matters: login is checked first, then ownership, and only a
               // logged-in buyer of another store reaches the pop-up.
               if(uid.equals("0")){


                   Intent intent = new Intent(getActivity(), LoginActivity.class);
                   startActivity(intent);

               }else if(uid.equals(store_id)){
                      promptDialog.showError("自己不能给自己店铺下单");
               } else {
                   // The quantity always starts at purchase_num, the minimum, each time the pop-up
                   // opens. Before the reply arrives this is 0.
                   tvNum.setText(purchase_num+"");

                        Glide.with(getActivity()).load("http://shop-img.mall.example/shopGoods/Img/"+goods_image_url).into(imgTitle);
                        // The price is kept in hundredths. For example, 1990 / 100.0 shows "¥
                        // 19.9", because double formatting drops the trailing zero.
                        tvPopMoney.setText("¥  " + present_price / 100.0);
                        tvPopInventory.setText("库存:"+stock_sum);
                        // is_postage "0" means free shipping. Any other value shows the freight as
                        // a whole number.
                        if(is_postage.equals("0")){
                            tvPopPostage.setText("包邮");
                        }else {
                            tvPopPostage.setText("运费:"+freight+"元");
                        }
                        //获取当前view的容器
                        mLayoutInflater = LayoutInflater.from(getActivity());
                        //创建并显示popWindow
                        popWindow= new CustomPopWindow.PopupWindowBuilder(getActivity())
                                .setView(popview)
                                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                                .size(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
                                .setBgDarkAlpha(0.5f) // 控制亮度
                                .setFocusable(true)
                                .setOutsideTouchable(true)
                                .create()
                                .showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        //加
                        imgAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The count is read back from the text view rather than from a
                                // field. No upper limit applies here; the stock limit is enforced
                                // later by initNum.
                                int num = Integer.parseInt(tvNum.getText().toString());
                                num++;
                                tvNum.setText(num+"");
                            }
                        });
                        //减
                        imgSubtract.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int num = Integer.parseInt(tvNum.getText().toString());

                                // Lowers the count only while it is above the minimum. With
                                // purchase_num 2, a shown 3 becomes 2, and a shown 2 stays and
                                // shows the toast.
                                if(num>purchase_num){
                                    num -- ;
                                    tvNum.setText(num+"");
                                }else {
                                    Toast.makeText(getActivity(), "购买数量必须大于"+purchase_num, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        //取消
                        imgDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the window created by the latest opening, because
                                // popWindow is reassigned each time the pop-up is shown.
                                popWindow.dissmiss();
                            }
                        });

                        //下单
                        tvPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The isHave flags start true and go false only when a group's tag
                                // set is emptied. So an untouched group still passes here, and the
                                // per-count checks below catch it through its empty selectedProps
                                // string.
                                if(isHave1&&isHave2&&isHave3){
                                    // The number of property groups decides how many selection
                                    // strings must be non-empty and how they are joined. For two
                                    // groups holding "a:1" and "b:3", the properties sent are
                                    // "a:1,b:3". More than three groups match no branch, and the
                                    // tap does nothing.
                                    if(SkuBean.size()==0){
                                        //没规格
                                        initNum(id,"",tvNum.getText().toString());

                                    }else if(SkuBean.size()==1){
                                        //一个规格
                                        if(selectedProps1.equals("")){
                                            Toast.makeText(getActivity(), "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        }else{

                                            // A single group sends its "groupCode:valueCode" pair
                                            // alone, with no comma.
                                            initNum(id,selectedProps1,tvNum.getText().toString());

                                        }

                                    }else if(SkuBean.size()==2){

                                        Log.i("onClick111: ",selectedProps1+","+selectedProps2);
                                        if(selectedProps1.equals("")||selectedProps2.equals("")){
                                            Toast.makeText(getActivity(), "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        }else{

                                            // Group order in the joined string follows SkuBean
                                            // order: group 1's pair comes first.
                                            initNum(id,selectedProps1+","+selectedProps2,tvNum.getText().toString());

                                        }


                                    }else if(SkuBean.size()==3){
                                        if(selectedProps1.equals("")||selectedProps2.equals("")||selectedProps3.equals("")){
                                            Toast.makeText(getActivity(), "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        }else{


                                            // Three pairs are joined with commas, for example
                                            // "a:1,b:2,c:4".
                                            initNum(id,selectedProps1+","+selectedProps2+","+selectedProps3,tvNum.getText().toString());


                                        }

                                    }

                                }else{
                                    Toast.makeText(getActivity(), "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }

            }
        });
        // Attaches the detail header to the outer list. The adapter set next contributes no rows
        // of its own.
        listview.addHeaderView(mLinearHead);
        // MyAdapter's list starts empty and the class has no way to add to it, so the outer list
        // shows only its header.
        listview.setAdapter(new MyAdapter());

        //评论
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),TopShopsCommentActivity.class);
                // Uses the goods_id from the detail reply, which is empty until that reply has
                // been handled.
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Checks stock for the chosen goods, properties and quantity. The pay button is hidden and the
     * progress bar shown while the request runs; any answer, an unreadable one or a failed request
     * shows the button again. The order screen opens only when the server answers event "200" and
     * the quantity does not exceed the returned stock. A reply that comes after the page has gone
     * is dropped.
     */
    private void initNum(final String id, final String properties, final String quantity) {

        mProgressBar.setVisibility(View.VISIBLE);
        tvPayment.setVisibility(View.GONE);
        // Sends the goods id, the comma-joined property codes (empty when there are no groups) and
        // the quantity text.
        OkGo.<String>post(URL.TOPSHOPSNEXT_URL)
                .params("goods_id",id)
                .params("properties",properties)
                .params("quantity",quantity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1 =new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                mProgressBar.setVisibility(View.GONE);
                                tvPayment.setVisibility(View.VISIBLE);
                                // The quantity is the text from the pop-up, which the plus and
                                // minus buttons keep numeric.
                                int Num= Integer.parseInt(quantity);

                                // The server returns stock as a string inside "data", so it is
                                // parsed to an int here.
                                int total=Integer.parseInt(j1.getJSONObject("data").getString("stock"));

                                // For example, quantity 5 with stock 3 shows the out-of-stock
                                // toast, while quantity 3 with stock 3 proceeds, because only a
                                // strictly greater quantity is refused.
                                if(Num>total){

                                    Toast.makeText(getActivity(), "抱歉,库存不足", Toast.LENGTH_SHORT).show();

                                }else{
                                    mProgressBar.setVisibility(View.GONE);
                                    tvPayment.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(getActivity(),TopShopsOrderActivity.class);
                                    intent.putExtra("id",id);
                                    intent.putExtra("properties",properties);
                                    intent.putExtra("quantity",quantity);
                                    startActivity(intent);
                                    // The pop-up closes only after the order screen has been
                                    // started. On a refusal it stays open so the quantity can be
                                    // changed.
                                    popWindow.dissmiss();
                                }


                            }else {
                                mProgressBar.setVisibility(View.GONE);
                                tvPayment.setVisibility(View.VISIBLE);
                                // Shows whatever message the server sent with its non-"200" event.
                                Toast.makeText(getActivity(), j1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                            tvPayment.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (getActivity() == null) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        tvPayment.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Banner images. loadBanner indexes this list by banner position, so it must hold the same
     * items as the list given to the banner. It is appended to on each load and cleared by the
     * event handler.
     */
    private List<TopShopsDetailBean.DataBean.ImageListBean> imgBean=new ArrayList<TopShopsDetailBean.DataBean.ImageListBean>();
    /**
     * Property groups from the reply. Its size (0 to 3 are handled) decides which tag rows show
     * and how the pay button builds the properties string.
     */
    private List<TopShopsDetailBean.DataBean.SkuListBean> SkuBean=new ArrayList<TopShopsDetailBean.DataBean.SkuListBean>();
    private  List<TopShopsDetailBean.DataBean> DataBean=new ArrayList<>();
    /**
     * Goods id taken from the detail reply and passed to the comment screen.
     */
    private String goods_id="";
    /**
     * Price in hundredths, divided by 100.0 wherever it is shown.
     */
    private int present_price=0;
    /**
     * Freight, shown as a whole number followed by the currency word.
     */
    private int freight=0;
    /**
     * Total stock, shown in the pop-up as the inventory line. The per-property stock check in
     * initNum uses the server's answer instead.
     */
    private int stock_sum=0;
    /**
     * Shipping flag as a string. "0" means free shipping.
     */
    private String is_postage="";
    /**
     * Running string built by the tag listeners. A tap in group 1 resets it to that pair, and taps
     * in groups 2 and 3 append. Tapping group 1, then group 2 twice, gives "a:1,b:1,b:2".
     */
    private String selectedProps="";
    /**
     * Last tapped pair of group 1 as "groupCode:valueCode". It stays empty until the first tap and
     * is reset by the event handler. Groups 2 and 3 follow the same rule below.
     */
    private String selectedProps1="";
    private String selectedProps2="";
    private String selectedProps3="";
    private int position2=-1;
    /**
     * Store id and name are used by the store-page button, and the id is also compared with uid to
     * block ordering from one's own store.
     */
    private String store_id="";
    private String store_name="";
    /**
     * Relative image path of the goods. The pop-up appends it to the goods image base address.
     */
    private String goods_image_url="";
    /**
     * Minimum purchase quantity. It is the pop-up's starting count and the floor for the minus
     * button. It is 0 until the reply arrives.
     */
    private int purchase_num;
    //数据初始化
    private void initData() {

        Log.i("initData: ",id+"1");

        // Posts the goods id. Every field below is filled in the callback, after onCreateView has
        // already returned.
        OkGo.<String>post(URL.TOPSHOPSDETAIL_URL)
                .params("id",id)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the page has gone is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        String json=response.body().toString();

                        Log.i("onSuccess888: ",json);
                        try {
                            JSONObject j1 =new JSONObject(json);
                            Gson gson= new Gson();
                            // Gson maps the same reply to a bean for the lists, while single
                            // fields are read from j1 directly.
                            TopShopsDetailBean topShopsDetailBean = gson.fromJson(json, TopShopsDetailBean.class);
                            // Only event "200" updates the page. Any other event leaves every
                            // field and view as it was, with no message.
                            if(j1.getString("event").equals("200")){
                                // A null skuList leaves SkuBean empty, which makes initSkuData
                                // hide all three tag rows and lets the pay button send empty
                                // properties.
                                if(!j1.getJSONObject("data").isNull("skuList")){
                                    SkuBean.addAll(topShopsDetailBean.getData().getSkuList());
                                }
                                // Appends rather than replaces, which is why the event handler
                                // clears imgBean before calling this method again.
                                imgBean.addAll(topShopsDetailBean.getData().getImage_list());
                                initNetBanner(imgBean);

                                // Falls back to the launcher icon when the store has no image.
                                if(j1.getJSONObject("data").isNull("store_image_url")){
                                    imgShops.setImageResource(R.mipmap.ic_launcher);
                                }else {
                                    Glide.with(getActivity()).load("http://shop-img.mall.example/"+j1.getJSONObject("data").getString("store_image_url")).into(imgShops);
                                }
                                goods_id=j1.getJSONObject("data").getString("goods_id");
                                // The review count is shown inside the comment entry's label.
                                tvComment.setText("产品评价("+j1.getJSONObject("data").getInt("commentCount")+")");
                                goods_image_url=j1.getJSONObject("data").getString("goods_image_url");
                                store_name=j1.getJSONObject("data").getString("store_name");
                                store_id=j1.getJSONObject("data").getString("store_id");
                                tvShopsName.setText(j1.getJSONObject("data").getString("store_name"));
                                tvShopsNum.setText(j1.getJSONObject("data").getString("store_goodsCount")+"件商品");
                                //是否包邮
                                is_postage=j1.getJSONObject("data").getString("is_postage");

                                // Stock, price, freight and minimum quantity are stored in fields
                                // because the pop-up reads them when it opens.
                                stock_sum= j1.getJSONObject("data").getInt("stock_sum");
                                title.setText(j1.getJSONObject("data").getString("name"));
                                present_price=j1.getJSONObject("data").getInt("present_price");
                                freight=j1.getJSONObject("data").getInt("freight");
                                // For example, 12345 is shown as "¥  123.45".
                                money.setText("¥  "+ j1.getJSONObject("data").getInt("present_price")/100.0);
                                tvLove.setText( j1.getJSONObject("data").getDouble("score")+"");
                                sales_volume.setText("销量:"+j1.getJSONObject("data").getInt("sales_volume"));
                                purchase_num =j1.getJSONObject("data").getInt("purchase_num");
                                // Must run after SkuBean has been filled above, because it sizes
                                // the tag rows from it.
                                initSkuData();
                                // Only "0" and "1" set the label. Any other value leaves the
                                // layout's own text in place.
                                if(j1.getJSONObject("data").getString("is_postage").equals("0")){
                                    tvPostage.setText("包邮");
                                }else if(j1.getJSONObject("data").getString("is_postage").equals("1")){
                                    tvPostage.setText("运费: "+j1.getJSONObject("data").getInt("freight")+"元");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                });
    }


    /**
     * Builds the pop-up's property rows from SkuBean. For each group it sets the title, copies
     * value names and codes into the lists, clears every value's select flag, installs a
     * TagAdapter that inflates R.layout.tv per name, records the tapped code in a tag-click
     * listener, and tracks emptiness in a select listener. Zero groups hide all rows, and more
     * than three leave the rows untouched.
     */
    private void initSkuData() {

        // No property groups: all three rows are hidden and the pay button sends empty properties.
        if(SkuBean.size()==0){

            llFlowlayout1.setVisibility(View.GONE);
            llFlowlayout2.setVisibility(View.GONE);
            llFlowlayout3.setVisibility(View.GONE);

        }else if(SkuBean.size()==1){
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.GONE);
            llFlowlayout3.setVisibility(View.GONE);

            // Row title is the group name. The tags below show value names, while the listeners
            // use codes.
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            // Resets each value's select flag, so the first tap on a tag toggles it from
            // unselected.
            for(int i=0;i<SkuBean.get(0).getList().size();i++){
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater= LayoutInflater.from(getActivity());
            // The adapter renders the names in mList1, so tag position equals the index into the
            // group's value list.
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    // Inflating with the row as parent but not attaching gives the tag the row's
                    // layout params and leaves adding it to the flow layout.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // Whatever the toggled state, the final assignment leaves selectedProps1 as
            // "groupCode:valueCode" of the last tapped tag. For group code "c" and value code "r",
            // it becomes "c:r".
            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    selectedProps1="";

                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());

                    if(SkuBean.get(0).getList().get(position).isSelect()){
                        selectedProps1="";
                    }

                    selectedProps1=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();
                    selectedProps=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();
                    return true;
                }
            });

            // The library reports the set of selected positions after a change. An empty set turns
            // isHave1 false, which makes the pay button refuse with a toast until a tag is
            // selected again.
            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave1=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    }else{
                        isHave1=true;
                    }
                }
            });


        }else if(SkuBean.size()==2){
            // Two groups: rows 1 and 2 are shown and row 3 is hidden. Row 1 is built exactly as in
            // the one-group case.
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.VISIBLE);
            llFlowlayout3.setVisibility(View.GONE);
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            for(int i=0;i<SkuBean.get(0).getList().size();i++){
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater= LayoutInflater.from(getActivity());
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);

                    return tv;
                }
            });

            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedProps1="";

                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());

                    if(SkuBean.get(0).getList().get(position).isSelect()){
                        selectedProps1="";
                    }
                    selectedProps1=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();
                    selectedProps=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();

                    return true;
                }
            });

            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave1=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    }else{
                        isHave1=true;
                    }
                }
            });

            // Second group: the same steps as group 1, using index 1 of SkuBean and the second set
            // of lists.
            tvFlowlayout2.setText(SkuBean.get(1).getName());
            for(int i=0;i<SkuBean.get(1).getList().size();i++){
                mList2.add(SkuBean.get(1).getList().get(i).getName());
                mList22.add(SkuBean.get(1).getList().get(i).getCode());
                SkuBean.get(1).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater2= LayoutInflater.from(getActivity());
            mFlowLayout2.setAdapter(new TagAdapter<String>(mList2)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) mInflater2.inflate(R.layout.tv,
                            mFlowLayout2, false);
                    tv.setText(s);

                    return tv;
                }
            });

            // Leaves selectedProps2 as the last tapped pair of group 2, and appends that pair to
            // the running selectedProps string.
            mFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedProps2="";


                    SkuBean.get(1).getList().get(position).setSelect(!SkuBean.get(1).getList().get(position).isSelect());


                    if(!SkuBean.get(1).getList().get(position).isSelect()){
                        selectedProps2="";
                    }
                    selectedProps2=SkuBean.get(1).getCode()+":"+SkuBean.get(1).getList().get(position).getCode();
                    selectedProps=selectedProps+","+SkuBean.get(1).getCode()+":"+SkuBean.get(1).getList().get(position).getCode();
                    return true;
                }
            });

            // Controls isHave2, which the pay button checks together with the other two flags.
            mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave2=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();

                    }else{
                        isHave2=true;
                    }
                }
            });

        }else if(SkuBean.size()==3){
            // Three groups: all rows are shown. Rows 1 and 2 are built as above, and row 3 repeats
            // the pattern with index 2.
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.VISIBLE);
            llFlowlayout3.setVisibility(View.VISIBLE);
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            for(int i=0;i<SkuBean.get(0).getList().size();i++){
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater= LayoutInflater.from(getActivity());
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);

                    return tv;
                }
            });

            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedProps1="";

                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());

                    if(SkuBean.get(0).getList().get(position).isSelect()){
                        selectedProps1="";
                    }

                    selectedProps1=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();
                    selectedProps=SkuBean.get(0).getCode()+":"+SkuBean.get(0).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave1=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    }else{
                        isHave1=true;
                    }
                }
            });

            tvFlowlayout2.setText(SkuBean.get(1).getName());
            for(int i=0;i<SkuBean.get(1).getList().size();i++){
                mList2.add(SkuBean.get(1).getList().get(i).getName());
                mList22.add(SkuBean.get(1).getList().get(i).getCode());
                SkuBean.get(1).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater2= LayoutInflater.from(getActivity());
            mFlowLayout2.setAdapter(new TagAdapter<String>(mList2)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) mInflater2.inflate(R.layout.tv,
                            mFlowLayout2, false);
                    tv.setText(s);

                    return tv;
                }
            });

            mFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedProps2="";

                    SkuBean.get(1).getList().get(position).setSelect(!SkuBean.get(1).getList().get(position).isSelect());

                    if(!SkuBean.get(1).getList().get(position).isSelect()){
                        selectedProps2="";
                    }
                    selectedProps2=SkuBean.get(1).getCode()+":"+SkuBean.get(1).getList().get(position).getCode();
                    selectedProps=selectedProps+","+SkuBean.get(1).getCode()+":"+SkuBean.get(1).getList().get(position).getCode();
                    return true;
                }
            });

            mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave2=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    }else{
                        isHave2=true;
                    }
                }
            });

            // Third group: its names and codes fill mList3 and mList33.
            tvFlowlayout3.setText(SkuBean.get(2).getName());
            for(int i=0;i<SkuBean.get(2).getList().size();i++){
                mList3.add(SkuBean.get(2).getList().get(i).getName());
                mList33.add(SkuBean.get(2).getList().get(i).getCode());
                SkuBean.get(2).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater3= LayoutInflater.from(getActivity());
            mFlowLayout3.setAdapter(new TagAdapter<String>(mList3)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) mInflater3.inflate(R.layout.tv,
                            mFlowLayout3, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // Leaves selectedProps3 as the last tapped pair of group 3, and appends it to
            // selectedProps.
            mFlowLayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectedProps3="";
                    SkuBean.get(2).getList().get(position).setSelect(!SkuBean.get(2).getList().get(position).isSelect());

                    if(!SkuBean.get(2).getList().get(position).isSelect()){
                        selectedProps3="";
                    }
                    selectedProps3=SkuBean.get(2).getCode()+":"+SkuBean.get(2).getList().get(position).getCode();
                    selectedProps=selectedProps+","+SkuBean.get(2).getCode()+":"+SkuBean.get(2).getList().get(position).getCode();
                    return true;
                }
            });
            // Controls isHave3. With fewer than three groups it stays true, so the pay check is
            // unaffected.
            mFlowLayout3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    if(selectPosSet.isEmpty()){
                        isHave3=false;
                        Toast.makeText(getActivity(), "请至少选择一个规格", Toast.LENGTH_SHORT).show();

                    }else{
                        isHave3=true;
                    }
                }
            });
        }


    }

    /**
     * Each flag starts true and changes only through its row's select listener.
     */
    private boolean isHave1=true;

    private boolean isHave2=true;

    private boolean isHave3=true;

    /**
     * Scrolls the outer list to the top, delegating to the vertical list's own goTop.
     */
    @Override
    public void goTop() {
        listview.goTop();
    }



    private LinearLayout  llFlowlayout1,llFlowlayout2,llFlowlayout3;

    /**
     * Gives the banner the image list with no tip texts, attaches a click listener that does
     * nothing, and sets this fragment as the adapter, so each page is drawn through loadBanner.
     */
    private void initNetBanner(final List<TopShopsDetailBean.DataBean.ImageListBean> mBean) {

        mBannerNet.setData(mBean,null);//第二个参数为提示文字资源集合

        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {

            }
        });

        mBannerNet.setmAdapter(this);
    }


    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // Loads by position from imgBean rather than from the model argument. The image path is
        // appended to the goods image base address.
        Glide.with(this).load("http://shop-img.mall.example/shopGoods/Img/"+imgBean.get(position).getImage_url()).into((ImageView) view);
    }

    /**
     * Resets all selection state and lists before calling initData, because the reload appends to
     * them. The pop-up's tag rows are rebuilt by initSkuData when the reply arrives.
     */
    @Subscribe
    public void onEventMainThread(TwentytwoEvent event) {
        imgBean.clear();
        selectedProps = "";
        selectedProps1 ="";
        selectedProps2 ="";
        selectedProps3 ="";

        // SkuBean must be emptied before initData re-adds the groups, or the group count would
        // double and no branch in initSkuData would match.
        SkuBean.clear();
        mList1.clear();
        mList2.clear();
        mList3.clear();
        mList11.clear();
        mList22.clear();
        mList33.clear();
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        // The event message becomes the new uid, so the login and own-store checks use it from now
        // on.
        uid=msg;
        initData();

    }
    /**
     * Holds the last event message, which is also copied into uid.
     */
    private String msg;
    @Override
    public void onResume() {
        // Banner auto play runs only while the fragment is visible; it starts here and stops in
        // onStop.
        super.onResume();
        //开始轮播
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        // Stops the banner's auto play started in onResume.
        super.onStop();
        //结束轮播
        mBannerNet.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plain text-row adapter for the outer list. Rows get a white text color and a background from
     * ColorUtil each time they are bound.
     */
    private class MyAdapter extends BaseAdapter{
        private List<String> strings;

        public MyAdapter() {
            strings = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public String getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // The platform's simple_list_item_1 has a TextView as its root, which is why the
                // view can be cast directly below.
                convertView = View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
            }
           TextView textView = (TextView) convertView;
            textView.setText(getItem(position));
            textView.setTextColor(Color.WHITE);
            // A new background color is computed on every bind, including for reused views.
            textView.setBackgroundColor(ColorUtil.generateBeautifulColor());
            return convertView;
        }

    }
}
