/*
 * Shows one shop product as a two-page vertical slide, loads its details and spec groups from the
 * server, and takes the user from choosing specs and a quantity to the order screen. onCreate
 * reads the product id from the intent, starts initData, wires the call, share and add-to-cart
 * buttons, and places a top fragment and a web view bottom fragment into the slide. initData fills
 * the price, stock, postage, seller and phone fields, then initSkuData builds up to three tag
 * groups inside a popup view that onCreate inflates once. Tag taps store "groupCode:valueCode"
 * parts in string1 to string3, which the pay button joins and sends through initNum for a stock
 * check before TopShopsOrderActivity opens. A TwentytwoEvent clears the choices, replaces uid and
 * reloads the product.
 */
package com.example.administrator.igy.activity.topshops;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.magicwindow.mlink.annotation.MLinkRouter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.BaseFragment;
import com.example.administrator.igy.Bean.TopShopsDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.fragment.TopShopsDetailBottomWebViewFragment;
import com.example.administrator.igy.fragment.TopShopsDetailTopFragment;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.TwentytwoEvent;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.VerticalSlide;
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

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

@MLinkRouter(keys = {"tostoregoods"})//注册此activity可通过这个Key唤起
public class TopShopsDetailAcivity extends BaseActivity implements View.OnClickListener {
    // Top page of the slide. It is typed as BaseFragment so onClick can call goTop without knowing
    // the concrete fragment.
    private BaseFragment topFragment;
    // Bottom page of the slide. When it is the web view fragment, it is told to load only once the
    // user slides down to it.
    private BaseFragment bottomFragment;
    // Product id. It is sent to the detail request, appended to the share URL and passed to
    // initNum and the order screen.
    private String id;
    // Compared with "ListView" and "WebView" to choose the fragment for each page.
    private String top;
    private String bottom;
    private VerticalSlide verticalSlide;
    private LayoutInflater mLayoutInflater;
    // A new popup is built on each add-to-cart tap; the close icon and a successful stock check
    // dismiss the most recent one.
    private CustomPopWindow popWindow;
    // The progress bar and the pay button both live in the popup view. initNum shows the bar and
    // hides the button while its request runs, then swaps them back on every outcome it handles.
    private ProgressBar mProgressBar;
    private TextView tvPayment;
    private TagFlowLayout mFlowLayout1, mFlowLayout2, mFlowLayout3;
    private LinearLayout llFlowlayout1, llFlowlayout2, llFlowlayout3;
    private TextView tvFlowlayout1, tvFlowlayout2, tvFlowlayout3;
    // Filled by initData. is_postage "0" shows the free-postage label. present_price is shown
    // divided by 100, freight is shown as it is, and stock_sum is only displayed.
    private String is_postage = "";
    private int stock_sum = 0;
    private int present_price = 0;
    private int freight = 0;
    // string1 to string3 each hold one group's "groupCode:valueCode" choice, and "" means no
    // choice yet. string collects the parts of every tap joined by commas. The pay button reads
    // only the three numbered fields.
    private String string = "";
    private String string1 = "";
    private String string2 = "";
    private String string3 = "";
    private String goodsid;
    // Spec groups from the detail reply. Its size, zero to three, decides how many tag rows
    // initSkuData shows and how many choices the pay button requires.
    private List<TopShopsDetailBean.DataBean.SkuListBean> SkuBean = new ArrayList<>();
    // Tag labels for each group. The lists with doubled digits hold the matching value codes at
    // the same index.
    private ArrayList<String> mList1, mList2, mList3;
    private ArrayList<String> mList11, mList22, mList33;
    private String goods_image_url = "";
    // Minimum purchase quantity from the server. It is also the quantity each popup opening starts
    // with.
    private int purchase_num;
    private String mobile;
    // Public static reference to the most recently created instance, assigned in onCreate.
    public static Activity instance;
    private String store_id = "";
    private String msg;
    private String uid;
    // These flags start true, so the pay button is not blocked before any tag row is touched. A
    // row's select listener sets its flag to false when that row's selection becomes empty.
    private boolean isHave1 = true;
    private boolean isHave2 = true;
    private boolean isHave3 = true;

    private String cityName;
    private String provinceName;

    private FloatingActionButton fab;
    private PromptDialog promptDialog;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_detail);
        verticalSlide = (VerticalSlide) findViewById(R.id.dragLayout);
        // Preferences file "flag". The share button reads its "islogin" key.
        sp = getSharedPreferences("flag", Context.MODE_PRIVATE);
        //设置状态栏字体颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.05f)
                .init();
        // Registered here so onEventMainThread receives TwentytwoEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        promptDialog = new PromptDialog(this);
        // The add-to-cart handler treats a uid of "0" as logged out and compares the uid with
        // store_id to stop owners ordering from themselves.
        uid = CommonMethod.getUid(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);

        RadioButton btnCall, btnShare;
        RadioButton btnShoppingCart;
        TextView btnAddShoppingCart;
        btnShoppingCart = (RadioButton) findViewById(R.id.rbn_details_shoppingcart);
        btnAddShoppingCart = (TextView) findViewById(R.id.rgn_details_addshoppingcart);
        btnShare = (RadioButton) findViewById(R.id.rbn_details_share);
        btnCall = (RadioButton) findViewById(R.id.rbn_details_call);


        mList1 = new ArrayList<String>();
        mList2 = new ArrayList<String>();
        mList3 = new ArrayList<String>();
        mList11 = new ArrayList<String>();
        mList22 = new ArrayList<String>();
        mList33 = new ArrayList<String>();

        LayoutInflater inflater = LayoutInflater.from(this);
        // The popup view is inflated only once, with no parent. Every popup widget, including the
        // three flow layouts, is looked up from it, so initSkuData can fill the tags before the
        // popup ever shows. Each new popWindow then reuses this same view and keeps its tag
        // selections.
        final View popview = inflater.inflate(R.layout.popupwindow_topshops, null);
        mProgressBar = (ProgressBar) popview.findViewById(R.id.id_pop_top_progressBar);
        tvPayment = (TextView) popview.findViewById(R.id.tv_pop_topshops_payment);
        final TextView tvPopMoney = (TextView) popview.findViewById(R.id.tv_pop_topshops_money);
        final TextView tvPopPostage = (TextView) popview.findViewById(R.id.tv_pop_topshops_postage);
        final TextView tvPopInventory = (TextView) popview.findViewById(R.id.tv_pop_topshops_inventory);
        final ImageView imgTitle = (ImageView) popview.findViewById(R.id.img_pop_topshops);
        ImageView imgDismiss = (ImageView) popview.findViewById(R.id.tv_pop_topshops_dismiss);
        ImageView imgSubtract = (ImageView) popview.findViewById(R.id.img_pop_topshops_subtract);
        ImageView imgAdd = (ImageView) popview.findViewById(R.id.img_pop_topshops_add);
        // The quantity lives only as this view's text. Plus and minus parse and rewrite it, and
        // the pay button sends the text as the quantity.
        TextView tvNum = (TextView) popview.findViewById(R.id.tv_pop_topshops_num);


        mFlowLayout1 = (TagFlowLayout) popview.findViewById(R.id.afl_cotent1);
        mFlowLayout2 = (TagFlowLayout) popview.findViewById(R.id.afl_cotent2);
        mFlowLayout3 = (TagFlowLayout) popview.findViewById(R.id.afl_cotent3);
        llFlowlayout1 = (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout1);
        llFlowlayout2 = (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout2);
        llFlowlayout3 = (LinearLayout) popview.findViewById(R.id.ll_topshops_flowlayout3);
        tvFlowlayout1 = (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout1);
        tvFlowlayout2 = (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout2);
        tvFlowlayout3 = (TextView) popview.findViewById(R.id.tv_topshops_pop_flowlayout3);
        instance = this;
        // Both variables refer to the same launch intent. An "id1" extra fixes the layout to a
        // list top page and a web view bottom page; otherwise the caller supplies "id", "top" and
        // "bottom".
        Intent intent1 = getIntent();
        Intent intent = getIntent();
        String id2 = intent1.getStringExtra("id1");
        if (id2 != null) {
            id = id2;
            top = "ListView";
            bottom = "WebView";
        } else {
            id = intent.getStringExtra("id");
            top = intent.getStringExtra("top");
            bottom = intent.getStringExtra("bottom");
        }

        // The detail request is asynchronous, so the handlers wired below can run before its reply
        // arrives. Until then mobile is null, store_id is "" and the price and stock fields are 0.
        initData();

        //拨打电话
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number shows an error prompt instead of the menu.
                if (mobile != null && !mobile.equals("")) {
                    new BottomMenuFragment(TopShopsDetailAcivity.this).addMenuItems(
                            new MenuItem(mobile)).setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView menu_item, int position) {
                            // The menu holds a single item, the number itself, at position 0.
                            if (position == 0) {
                                Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                                //检查拨打电话的权限
                                int checkCallPhonePermission = ActivityCompat.checkSelfPermission(TopShopsDetailAcivity.this, Manifest.permission.CALL_PHONE);
                                // No permission request is made here; the call starts only when
                                // CALL_PHONE has already been granted.
                                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(mIntent);
                                }
                            }
                        }
                    }).show();
                } else {
                    promptDialog.showError("抱歉,该商户没有联系方式");
                }
            }
        });

        //分享
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing checks the "islogin" preference. Add-to-cart uses the uid check instead.
                if (sp.getString("islogin", "").equals("true")) {
                    showData();
                } else {
                    Intent intent = new Intent(TopShopsDetailAcivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //加入购物车
        btnAddShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uid "0" sends the user to login, and the popup does not open.
                if (uid.equals("0")) {
                    Intent intent = new Intent(TopShopsDetailAcivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Owners ordering from their own store stop here with an error prompt.
                    if (uid.equals(store_id)) {
                        promptDialog.showError("自己不能给自己店铺下单");
                    } else {
                        // Each opening resets the quantity to purchase_num; for example, a minimum
                        // of 2 shows "2" even if the last popup ended at 5.
                        tvNum.setText(purchase_num + "");
                        Glide.with(TopShopsDetailAcivity.this).load("http://shop-img.example/shopGoods/Img/" + goods_image_url).into(imgTitle);
                        // The price is stored as an integer and divided by 100; for example, 1999
                        // shows as "¥  19.99".
                        tvPopMoney.setText("¥  " + present_price / 100.0);
                        tvPopInventory.setText("库存:" + stock_sum);
                        if (is_postage.equals("0")) {
                            tvPopPostage.setText("包邮");
                        } else {
                            tvPopPostage.setText("邮费:" + freight + "元");
                        }

                        mLayoutInflater = LayoutInflater.from(TopShopsDetailAcivity.this);
                        // The popup is full width and wrap-content high, anchored to the bottom of
                        // the tapped view's window, and it dims the background to half brightness.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(TopShopsDetailAcivity.this)
                                .setView(popview)
                                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setBgDarkAlpha(0.5f) // 控制亮度
                                .setFocusable(true)
                                .setOutsideTouchable(true)
                                .create().showAtLocation(view, Gravity.BOTTOM, 0, 0);

                        // These listeners are set again on every opening, which replaces the
                        // earlier ones. Plus has no upper limit here; the stock limit is checked
                        // later by initNum against the server's figure.
                        imgAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int AddNum = Integer.parseInt(tvNum.getText().toString());
                                AddNum++;
                                tvNum.setText(AddNum + "");
                            }
                        });

                        imgSubtract.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int SubNum = Integer.parseInt(tvNum.getText().toString());
                                // Minus stops at the minimum. With purchase_num 2, "3" becomes
                                // "2", and at "2" a toast repeats the minimum instead.
                                if (SubNum > purchase_num) {
                                    SubNum--;
                                    tvNum.setText(SubNum + "");
                                } else {
                                    Toast.makeText(TopShopsDetailAcivity.this, "购买数量必须大于" + purchase_num, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        imgDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popWindow.dissmiss();
                            }
                        });
                        tvPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A row whose selection was emptied blocks payment, and rows that
                                // do not exist keep their flag true. Each existing group then
                                // needs a non-empty choice. The choices are joined in group order,
                                // for example "a:x,b:y" for two groups, and a product without
                                // groups sends "".
                                if (isHave1 && isHave2 && isHave3) {
                                    if (SkuBean.size() == 0) {
                                        initNum(id, "", tvNum.getText().toString());
                                    } else if (SkuBean.size() == 1) {
                                        if (string1.equals("")) {
                                            Toast.makeText(TopShopsDetailAcivity.this, "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        } else {
                                            initNum(id, string1, tvNum.getText().toString());
                                        }
                                    } else if (SkuBean.size() == 2) {
                                        if (string1.equals("") || string2.equals("")) {
                                            Toast.makeText(TopShopsDetailAcivity.this, "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        } else {
                                            initNum(id, string1 + "," + string2, tvNum.getText().toString());
                                        }
                                    } else if (SkuBean.size() == 3) {
                                        if (string1.equals("") || string2.equals("") || string3.equals("")) {
                                            Toast.makeText(TopShopsDetailAcivity.this, "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                        } else {
                                            initNum(id, string1 + "," + string2 + "," + string3, tvNum.getText().toString());
                                        }
                                    }
                                } else {
                                    Toast.makeText(TopShopsDetailAcivity.this, "请选择完整的属性", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });

        // The same bundle, holding the id, is given to both fragments. They replace the contents
        // of R.id.first and R.id.drag_second, and the transaction is committed during onCreate.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // topFragment is only assigned when top is "ListView"; the "id1" launch path always meets
        // this.
        if ("ListView".equals(top)) {
            topFragment = new TopShopsDetailTopFragment();
        }
        bundle.putString("id", id);
        topFragment.setArguments(bundle);
        transaction.replace(R.id.first, topFragment);
        if ("WebView".equals(bottom)) {
            bottomFragment = new TopShopsDetailBottomWebViewFragment();
            // The web view fragment's initView runs when the slide shows the next page, so the
            // bottom page loads only when the user reaches it.
            verticalSlide.setOnShowNextPageListener(new VerticalSlide.OnShowNextPageListener() {
                @Override
                public void onShowNextPage() {
                    ((TopShopsDetailBottomWebViewFragment) bottomFragment).initView();
                }
            });
        }
        bundle.putString("id", id);
        bottomFragment.setArguments(bundle);
        transaction.replace(R.id.drag_second, bottomFragment);
        transaction.commit();
    }


    /**
     * 弹出分享
     */
    private void showData() {
        // The product id is appended to the share URL path, and no parameters are sent. The
        // loading prompt opened here is closed only by a reply with event "200", or replaced by
        // the error prompt otherwise.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.TOPSHOPSSHARE_URL+id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ", json);
                try {
                    final JSONObject j1 = new JSONObject(json);
                    // Event "200" means success. Any other event shows the server's "message" in
                    // an error prompt.
                    if (j1.getString("event").equals("200")) {
                        promptDialog.dismiss();
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        oks.setTitle(j1.getJSONObject("data").getString("title"));
                        oks.setImageUrl(j1.getJSONObject("data").getString("image"));
                        oks.setText(j1.getJSONObject("data").getString("info"));
                        // The share link is the server's relative "url" with URL.prefix in front.
                        oks.setUrl(URL.prefix + j1.getJSONObject("data").getString("url"));

                        //设置平台分享需要替换的内容
                        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                try {
                                    paramsToShare.setText(j1.getJSONObject("data").getString("info"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        //启动分享
                        oks.show(TopShopsDetailAcivity.this);
                    } else {
                        promptDialog.showError(j1.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // Posts the id, then reads the reply twice: Gson for the spec list and JSONObject for the
        // scalar fields. A missing field makes getString or getInt throw; the exception is
        // printed, fields assigned earlier keep their new values, and initSkuData is skipped.
        OkGo.<String>post(URL.TOPSHOPSDETAIL_URL)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            final JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismiss();
                                Gson gson = new Gson();
                                TopShopsDetailBean topShopsDetailBean = gson.fromJson(json, TopShopsDetailBean.class);
                                // isNull is true both for a missing key and for JSON null, and
                                // then the list stays as it was. addAll appends, which is why the
                                // event handler clears SkuBean before it reloads.
                                if (!j1.getJSONObject("data").isNull("skuList")) {
                                    SkuBean.addAll(topShopsDetailBean.getData().getSkuList());
                                }

                                goods_image_url = j1.getJSONObject("data").getString("goods_image_url");
                                is_postage = j1.getJSONObject("data").getString("is_postage");
                                stock_sum = j1.getJSONObject("data").getInt("stock_sum");
                                present_price = j1.getJSONObject("data").getInt("present_price");
                                freight = j1.getJSONObject("data").getInt("freight");
                                store_id = j1.getJSONObject("data").getString("store_id");
                                purchase_num = j1.getJSONObject("data").getInt("purchase_num");
                                mobile = j1.getJSONObject("data").getString("mobile");

                                // Runs only after every scalar field is set, so the tags are built
                                // once the detail is complete.
                                initSkuData();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Zero groups hides all three tag rows, and one to three groups shows that many rows. For each
    // shown group it titles the row, copies value names and codes into that group's lists, resets
    // every value's select flag to false, and sets an adapter, a tap listener and a select
    // listener on its flow layout.
    private void initSkuData() {
        if (SkuBean.size() == 0) {
            llFlowlayout1.setVisibility(View.GONE);
            llFlowlayout2.setVisibility(View.GONE);
            llFlowlayout3.setVisibility(View.GONE);
        } else if (SkuBean.size() == 1) {
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.GONE);
            llFlowlayout3.setVisibility(View.GONE);
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            for (int i = 0; i < SkuBean.get(0).getList().size(); i++) {
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater = LayoutInflater.from(this);
            // Each tag is a TextView inflated from R.layout.tv with attachToRoot false, so the
            // flow layout adds the view itself.
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // Toggles the tapped value's select flag, then always overwrites string1 with the
            // tapped value, whatever the flag now is. For example, group code "a" and value code
            // "x" give "a:x". string is reset to the same text, so the first group starts a new
            // string each time.
            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string1 = "";
                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());
                    if (SkuBean.get(0).getList().get(position).isSelect()) {
                        string1 = "";
                    }
                    string1 = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    string = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    return true;
                }
            });
            // The flow layout passes the positions that are still selected. An empty set means the
            // last selection in this row was removed, so isHave1 turns false and the pay button
            // refuses until a tag is picked again.
            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave1 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave1 = true;
                    }
                }
            });
        } else if (SkuBean.size() == 2) {
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.VISIBLE);
            llFlowlayout3.setVisibility(View.GONE);
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            for (int i = 0; i < SkuBean.get(0).getList().size(); i++) {
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater = LayoutInflater.from(this);
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);
                    return tv;
                }
            });
            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string1 = "";
                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());
                    if (SkuBean.get(0).getList().get(position).isSelect()) {
                        string1 = "";
                    }
                    string1 = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    string = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave1 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave1 = true;
                    }
                }
            });
            // The second group follows the same pattern, but its taps append to string, so it
            // grows: "a:x", then "a:x,b:y", then "a:x,b:y,b:z" after another tap in this row.
            // string2 holds only the latest tap.
            tvFlowlayout2.setText(SkuBean.get(1).getName());
            for (int i = 0; i < SkuBean.get(1).getList().size(); i++) {
                mList2.add(SkuBean.get(1).getList().get(i).getName());
                mList22.add(SkuBean.get(1).getList().get(i).getCode());
                SkuBean.get(1).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater2 = LayoutInflater.from(this);
            mFlowLayout2.setAdapter(new TagAdapter<String>(mList2) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater2.inflate(R.layout.tv,
                            mFlowLayout2, false);
                    tv.setText(s);
                    return tv;
                }
            });
            mFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string2 = "";
                    SkuBean.get(1).getList().get(position).setSelect(!SkuBean.get(1).getList().get(position).isSelect());
                    // Whatever the toggled flag is, string2 ends as the tapped value's code pair
                    // two lines below.
                    if (!SkuBean.get(1).getList().get(position).isSelect()) {
                        string2 = "";
                    }
                    string2 = SkuBean.get(1).getCode() + ":" + SkuBean.get(1).getList().get(position).getCode();
                    string = string + "," + SkuBean.get(1).getCode() + ":" + SkuBean.get(1).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave2 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave2 = true;
                    }
                }
            });
        } else if (SkuBean.size() == 3) {
            llFlowlayout1.setVisibility(View.VISIBLE);
            llFlowlayout2.setVisibility(View.VISIBLE);
            llFlowlayout3.setVisibility(View.VISIBLE);
            tvFlowlayout1.setText(SkuBean.get(0).getName());
            for (int i = 0; i < SkuBean.get(0).getList().size(); i++) {
                mList1.add(SkuBean.get(0).getList().get(i).getName());
                mList11.add(SkuBean.get(0).getList().get(i).getCode());
                SkuBean.get(0).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater = LayoutInflater.from(this);
            mFlowLayout1.setAdapter(new TagAdapter<String>(mList1) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout1, false);
                    tv.setText(s);
                    return tv;
                }
            });
            mFlowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string1 = "";
                    SkuBean.get(0).getList().get(position).setSelect(!SkuBean.get(0).getList().get(position).isSelect());
                    if (SkuBean.get(0).getList().get(position).isSelect()) {
                        string1 = "";
                    }
                    string1 = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    string = SkuBean.get(0).getCode() + ":" + SkuBean.get(0).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave1 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave1 = true;
                    }
                }
            });
            tvFlowlayout2.setText(SkuBean.get(1).getName());
            for (int i = 0; i < SkuBean.get(1).getList().size(); i++) {
                mList2.add(SkuBean.get(1).getList().get(i).getName());
                mList22.add(SkuBean.get(1).getList().get(i).getCode());
                SkuBean.get(1).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater2 = LayoutInflater.from(this);
            mFlowLayout2.setAdapter(new TagAdapter<String>(mList2) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater2.inflate(R.layout.tv,
                            mFlowLayout2, false);
                    tv.setText(s);
                    return tv;
                }
            });
            mFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string2 = "";
                    SkuBean.get(1).getList().get(position).setSelect(!SkuBean.get(1).getList().get(position).isSelect());
                    if (!SkuBean.get(1).getList().get(position).isSelect()) {
                        string2 = "";
                    }
                    string2 = SkuBean.get(1).getCode() + ":" + SkuBean.get(1).getList().get(position).getCode();
                    string = string + "," + SkuBean.get(1).getCode() + ":" + SkuBean.get(1).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave2 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave2 = true;
                    }
                }
            });

            // The third group mirrors the second: string3 holds its latest tap and string gains
            // one more comma-separated part per tap.
            tvFlowlayout3.setText(SkuBean.get(2).getName());
            for (int i = 0; i < SkuBean.get(2).getList().size(); i++) {
                mList3.add(SkuBean.get(2).getList().get(i).getName());
                mList33.add(SkuBean.get(2).getList().get(i).getCode());
                SkuBean.get(2).getList().get(i).setSelect(false);
            }

            final LayoutInflater mInflater3 = LayoutInflater.from(this);
            mFlowLayout3.setAdapter(new TagAdapter<String>(mList3) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater3.inflate(R.layout.tv,
                            mFlowLayout3, false);
                    tv.setText(s);
                    return tv;
                }
            });
            mFlowLayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    string3 = "";
                    SkuBean.get(2).getList().get(position).setSelect(!SkuBean.get(2).getList().get(position).isSelect());
                    if (!SkuBean.get(2).getList().get(position).isSelect()) {
                        string3 = "";
                    }
                    string3 = SkuBean.get(2).getCode() + ":" + SkuBean.get(2).getList().get(position).getCode();
                    string = string + "," + SkuBean.get(2).getCode() + ":" + SkuBean.get(2).getList().get(position).getCode();
                    return true;
                }
            });
            mFlowLayout3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.isEmpty()) {
                        isHave3 = false;
                        Toast.makeText(TopShopsDetailAcivity.this, "请至少选择一个规格", Toast.LENGTH_SHORT).show();
                    } else {
                        isHave3 = true;
                    }
                }
            });
        }
    }

    // Checks stock on the server before the order screen opens. It posts goods_id, properties in
    // the joined "code:value" form and quantity as text, and the pay button stays hidden until a
    // reply or an error arrives.
    private void initNum(final String id, final String properties, final String quantity) {
        mProgressBar.setVisibility(View.VISIBLE);
        tvPayment.setVisibility(View.GONE);
        OkGo.<String>post(URL.TOPSHOPSNEXT_URL)
                .params("goods_id", id)
                .params("properties", properties)
                .params("quantity",quantity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            final JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                mProgressBar.setVisibility(View.GONE);
                                tvPayment.setVisibility(View.VISIBLE);
                                int Num = Integer.parseInt(quantity);
                                // The server returns stock as a string. For example, quantity "5"
                                // with stock "3" shows a "stock too low" toast and the popup stays
                                // open, while quantity "2" opens the order screen.
                                int total = Integer.parseInt(j1.getJSONObject("data").getString("stock"));
                                if (Num > total) {
                                    Toast.makeText(TopShopsDetailAcivity.this, "抱歉,库存不足", Toast.LENGTH_SHORT).show();
                                } else {
                                    mProgressBar.setVisibility(View.GONE);
                                    tvPayment.setVisibility(View.VISIBLE);
                                    // The order screen receives the same id, properties and
                                    // quantity that were checked, so it orders exactly what passed
                                    // the stock check.
                                    Intent intent = new Intent(TopShopsDetailAcivity.this,TopShopsOrderActivity.class);
                                    intent.putExtra("id",id);
                                    intent.putExtra("properties",properties);
                                    intent.putExtra("quantity",quantity);
                                    startActivity(intent);
                                    // Dismissed after startActivity, so coming back shows the
                                    // detail page without the popup.
                                    popWindow.dissmiss();
                                }
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                tvPayment.setVisibility(View.VISIBLE);
                                Toast.makeText(TopShopsDetailAcivity.this, j1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without a field it needs restores the pay button too.
                            mProgressBar.setVisibility(View.GONE);
                            tvPayment.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mProgressBar.setVisibility(View.GONE);
                        tvPayment.setVisibility(View.VISIBLE);
                        Toast.makeText(TopShopsDetailAcivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        bottomFragment.goTop();
        verticalSlide.goTop(new VerticalSlide.OnGoTopListener() {
            @Override
            public void goTop() {
                topFragment.goTop();
            }
        });
    }

    // No threadMode is given, so EventBus delivers this on the thread that posted the event,
    // whatever the method's name suggests.
    @Subscribe
    public void onEventMainThread(TwentytwoEvent event) {
        // Clears the choices and lists before reloading. initData appends to SkuBean and
        // initSkuData appends to the tag lists, so without this the groups and tags would appear
        // twice.
        string = "";
        string1 = "";
        string2 = "";
        string3 = "";
        SkuBean.clear();
        mList1.clear();
        mList2.clear();
        mList3.clear();
        mList11.clear();
        mList22.clear();
        mList33.clear();

        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
        // The event's message becomes the new uid, so later add-to-cart taps use it for the login
        // and own-store checks.
        uid = msg;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Closes any open prompt at once, then finishes without calling the superclass.
        promptDialog.dismissImmediately();
        finish();
    }
}
