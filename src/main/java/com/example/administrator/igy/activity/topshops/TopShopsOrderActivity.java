/*
 * Runs checkout for one goods item: it fetches an order preview, lets the user change the delivery
 * address, creates the order and hands over to a payment screen. onCreate reads the goods id,
 * properties and quantity extras and the user id, registers with EventBus, and calls initData,
 * which posts these to the check endpoint, fills the views and copies the server's values into
 * fields. A commit tap runs initCreatOrder, which sends those stored fields rather than the extras
 * and starts TopShopsPlayActivity. The address screen reports back through two EventBus events:
 * SixteenEvent carries the address id and SeventeenEvent carries display text. Choosing a channel
 * in the payment popup runs initThirdCommit, which hands the server's charge to Ping++, and
 * onActivityResult routes the payment outcome.
 */
package com.example.administrator.igy.activity.topshops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity2;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.mysetting.AddressMessageActivity;
import com.example.administrator.igy.activity.play.DefeatedActivity;
import com.example.administrator.igy.activity.play.TopshopsSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.SeventeenEvent;
import com.example.administrator.igy.utils.SixteenEvent;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pingplusplus.android.Pingpp;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TopShopsOrderActivity extends BaseActivity2 {
    /**
     * Static reference to the latest instance, set in initView, so other screens can reach this
     * activity.
     */
    public static Activity instance = null;
    private ImageView back, img;
    private TextView tvTitle, tvMoney, tvNum, tvAllMoney, tvFreight, tvCommit, tvPropertu;
    private TextView tvPhone, tvName, tvAddress, tvStoreName;
    private RelativeLayout rlAddress;
    /**
     * uid is the logged-in member id. id, properties1 and quantity1 are the raw intent extras sent
     * with the preview request. msg1 holds the last SeventeenEvent text.
     */
    private String uid, id, properties1, quantity1, msg1;
    private PromptDialog promptDialog;
    private int quantity = 0;
    /**
     * Values copied from the preview reply and reused by initCreatOrder and initThirdCommit.
     * order_id is filled once the order is created, and channel is filled when a payment row is
     * tapped.
     */
    private String memberId = "", goods_id = "", properties = "", address_id = "", order_id = "",
            channel = "", storeName = "", goodsName = "";
    /**
     * Order total in the server's units, which the views divide by 100. It is sent unchanged as
     * the payment amount.
     */
    private long total_price = 0;
    /**
     * Address id chosen on the address screen and delivered by SixteenEvent. While it is empty,
     * the preview's address_id is used.
     */
    private String msg = "";

    private CustomPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_order);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        // Registered before any request so address events posted while this screen is open reach
        // the handlers below. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        properties1 = intent.getStringExtra("properties");
        quantity1 = intent.getStringExtra("quantity");
        initView();
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promptDialog.dismissImmediately();
                finish();
            }
        });


        // Opens the address list in select mode. It is started without a result request, so this
        // screen learns of a chosen address only through the EventBus handlers.
        rlAddress.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent=new Intent(TopShopsOrderActivity.this, AddressMessageActivity.class);
                intent.putExtra("isSelect","phoneSelect");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.TOPSHOPSCHACK_URL)
                .params("goods_id", id)
                .params("member_id", uid)
                .params("properties", properties1)
                .params("quantity", quantity1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the screen was closed has nothing to show.
                        if (isDestroyed()) {
                            return;
                        }
                        String string = response.body().toString();
                        Log.i("onSuccess: ", string);
                        try {
                            JSONObject j1 = new JSONObject(string);
                            String string1 = j1.getString("event");
                            if (string1.equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                JSONObject data = j1.getJSONObject("data");
                                // A null address_id in the preview means the member has no
                                // delivery address. The member is sent to the address screen and
                                // this checkout closes, so an order cannot be created without one.
                                if (data.isNull("address_id")) {
                                    Intent intent = new Intent(TopShopsOrderActivity.this, AddressMessageActivity.class);
                                    intent.putExtra("isSelect","phoneSelect");
                                    Toast.makeText(TopShopsOrderActivity.this, "您还没有收货地址", Toast.LENGTH_SHORT).show();
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //存在这个值
                                    if (data.isNull("properties_name")) {
                                        //没有这个值
                                        tvPropertu.setVisibility(View.GONE);
                                    } else {
                                        tvPropertu.setText("属性" + data.getString("properties_name"));
                                    }
                                    tvName.setText("收件人:" + data.getString("contact"));
                                    tvTitle.setText(data.getString("goodsName"));
                                    // Prices arrive in hundredths and are divided by 100 for
                                    // display, so a present_price of 1999 shows as "¥ 19.99".
                                    tvMoney.setText("¥ " + data.getDouble("present_price") / 100);
                                    tvAllMoney.setText("消费总额: ¥ " + data.getDouble("total_price") / 100);

                                    tvNum.setText("X" + data.getInt("quantity"));
                                    // The quantity and the ids below come from the server's reply,
                                    // and these stored values, not the intent extras, are what
                                    // initCreatOrder sends.
                                    quantity = data.getInt("quantity");
                                    tvPhone.setText(data.getString("mobile"));
                                    memberId = data.getString("member_id");
                                    tvStoreName.setText(data.getString("storeName"));
                                    goods_id = data.getString("goods_id");
                                    properties = data.getString("properties");
                                    address_id = data.getString("address_id");
                                    storeName = data.getString("storeName");
                                    goodsName = data.getString("goodsName");
                                    // total_price is kept as a long in the server's units for the
                                    // order screen and the payment amount.
                                    total_price = data.getLong("total_price");

                                    // The image address is the fixed base path followed by the
                                    // reply's image_url.
                                    Glide.with(TopShopsOrderActivity.this)
                                            .load("http://shop-img.mall.example/shopGoods/Img/" + j1.getJSONObject("data").getString("image_url"))
                                            .into(img);
                                    // A freight of exactly the string "0" shows as free shipping.
                                    // Any other value is shown as the fee text.
                                    if (data.getString("freight").equals("0")) {
                                        tvFreight.setText("包邮");
                                    } else {
                                        tvFreight.setText("邮费:" + data.getString("freight"));
                                    }
                                    tvAddress.setText("地址:" + data.getString("address"));
                                }
                            } else {
                                // For a non-"200" event only a generic error is shown, the screen
                                // stays open and the fields keep their defaults.
                                promptDialog.showError("加载失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });

        // Attached as soon as the preview request is sent. initCreatOrder reads the fields that
        // the preview reply fills in.
        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                initCreatOrder();
            }
        });


    }

    private void initCreatOrder() {
        promptDialog.showLoading("正在加载");
        // An address picked through SixteenEvent replaces the preview's address_id. It also stays
        // in address_id for any later commit.
        if (!msg.equals("")) {
            address_id = msg;
        }
        OkGo.<String>post(URL.TOPSHOPSCREAT_URL)
                .params("goods_id", goods_id)
                .params("member_id", memberId)
                .params("address_id", address_id)
                .params("properties", properties)
                .params("quantity", quantity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body().toString();
                        Log.i("onSuccess: ", string);
                        try {
                            JSONObject j1 = new JSONObject(string);
                            String event = j1.getString("event");
                            if (event.equals("200")) {
                                // On success the loading prompt is dismissed and the play screen
                                // gets order_num, order_id, total_price as text, and a body made
                                // as "[" + storeName + "]" + goodsName + "x" + quantity. For
                                // example, store A, goods Tea and quantity 2 give "[A]Teax2". This
                                // screen stays open underneath.
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                order_id = data.getString("order_id");
                                Intent intent=new Intent(TopShopsOrderActivity.this,TopShopsPlayActivity.class);
                                intent.putExtra("order_num",data.getString("order_num"));
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("total_price",""+total_price);
                                intent.putExtra("body","["+storeName+"]"+goodsName+"x"+quantity);
                                startActivity(intent);
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    //点击选择支付方式
    private void initPopupWindow() {

        // Inflates a payment-method layout and shows it as a dimmed bottom popup anchored to
        // tvCommit. Each of its three rows sets channel, starts the charge request and closes the
        // popup. channel has to be set before initThirdCommit because that request reads the field
        // when it is built.
        View popview = LayoutInflater.from(this).inflate(R.layout.activity_play_method, null);
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popview)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置显示的大小，不设置就默认包裹内容
                .setBgDarkAlpha(0.5f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(tvCommit, Gravity.BOTTOM, 0, 0);

        //处理popWindow 显示内容
        RelativeLayout rlWX = (RelativeLayout) popview.findViewById(R.id.rl_play_method_wx);
        RelativeLayout rlAlipay = (RelativeLayout) popview.findViewById(R.id.rl_play_method_alipay);
        RelativeLayout rlYL = (RelativeLayout) popview.findViewById(R.id.rl_play_method_yl);

        rlWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "wx";
                initThirdCommit();
                // The popup closes right after the request starts, because the request runs
                // asynchronously.
                popWindow.dissmiss();
            }
        });
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "alipay";
                initThirdCommit();
                popWindow.dissmiss();
            }
        });
        rlYL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "upacp";
                initThirdCommit();
                popWindow.dissmiss();
            }
        });

    }

    private void initThirdCommit() {
        // Asks the server for a payment charge for order_id in the chosen channel, with the amount
        // in the server's units and the same body text as the order screen. On event "200" the
        // returned data object is passed as JSON text to Pingpp.createPayment, and the outcome
        // comes back in onActivityResult. It needs order_id from initCreatOrder and channel from
        // the popup.
        OkGo.<String>post(URL.THIRDPLAY_URL)
                .params("business_type", "BUY_SHOP")
                .params("order_id", order_id)
                .params("amount", total_price)
                .params("channel", channel)
                .params("subject", "爱公益商城")
                .params("body", "[" + storeName + "]" + goodsName + "x" + quantity)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body().toString();
                        Log.i("onSuccess: ", string);
                        try {
                            JSONObject j1 = new JSONObject(string);
                            String event = j1.getString("event");
                            if (event.equals("200")) {
                                String message = j1.getString("message");
                                JSONObject data = j1.getJSONObject("data");
                                Pingpp.createPayment(TopShopsOrderActivity.this, data.toString());


                            } else {
                                // For a non-"200" event the server's message is shown as a toast
                                // and no payment starts.
                                Toast.makeText(TopShopsOrderActivity.this, j1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ results with RESULT_OK are handled. A pay_result of "success" opens
        // TopshopsSuccessActivity and "fail" opens DefeatedActivity. "cancel", "invalid" and
        // "unknown" each show a toast, and any other value does nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");//第三方通道返回信息
                if (result.equals("success")) {
                    Intent intent = new Intent(this, TopshopsSuccessActivity.class);
                    startActivity(intent);
                } else if (result.equals("fail")) {
                    Intent intent = new Intent(this, DefeatedActivity.class);
                    startActivity(intent);
                } else if (result.equals("cancel")) {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();

                } else if (result.equals("unknown")) {
                    Toast.makeText(this, "app进程异常", Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    private void initView() {
        // instance is set here, so it points to this activity from onCreate onward.
        instance = this;
        back = (ImageView) findViewById(R.id.img_topshops_order_back);
        img = (ImageView) findViewById(R.id.img_topshops_order);
        tvTitle = (TextView) findViewById(R.id.tv_topshops_order_product_name);
        tvPhone = (TextView) findViewById(R.id.tv_topshops_order_phone);
        tvMoney = (TextView) findViewById(R.id.tv_topshops_order_product_money);
        tvName = (TextView) findViewById(R.id.tv_topshops_order_name);
        tvAddress = (TextView) findViewById(R.id.tv_topshops_order_address);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_topshops_order_address);
        tvPropertu = (TextView) findViewById(R.id.tv_topshops_order_product_property);
        tvNum = (TextView) findViewById(R.id.tv_topshops_order_num);
        tvStoreName = (TextView) findViewById(R.id.tv_topshops_order_store_name);
        tvAllMoney = (TextView) findViewById(R.id.tv_topshops_order_product_all_money);
        tvFreight = (TextView) findViewById(R.id.tv_topshops_order_product_freight);
        tvCommit = (TextView) findViewById(R.id.tv_commit_order_topshops);
    }

    @Subscribe
    public void onEventMainThread(SixteenEvent event) {
        // Only stores the address id for the next commit and changes no view. What the user sees
        // comes from SeventeenEvent.
        msg = event.getMsg();
        Log.i("onEventMainThread: ", msg);
    }

    @Subscribe
    public void onEventMainThread(SeventeenEvent event) {
        msg1 = event.getMsg();
        Log.i("onEventMainThread: ", msg1);
        // The text is split on "/" as address, phone and name, so "addr/phone/name" fills the
        // three views in that order. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        // No threadMode is set, so the handler runs on the posting thread, and the event must be
        // posted from the main thread for these view updates.
        String[] str = msg1.split("/");
        tvAddress.setText("收货地址:" + str[0]);
        tvPhone.setText("手机号:" + str[1]);
        tvName.setText("收件人:" + str[2]);
    }

    @Override
    public void onBackPressed() {
        // The prompt is dismissed first so it is not left showing over the closing activity.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
