/*
 * Lets a merchant record the shipment of an order. On creation it reads the order and user ids
 * from the launching intent and loads the list of couriers into mList. Tapping the courier row
 * opens a bottom sheet built from those names, and the pick stores that courier's code in type.
 * Submitting checks that a courier and a waybill number are set, then posts them with the order
 * and member ids. A reply with event "200" posts FortysixEvent("OK") on EventBus and closes the
 * screen. One PromptDialog shows progress and errors for both requests.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.LogisticsListBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FortysixEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//发货Activity
public class ShipmentsActivity extends BaseActivity {
    private RelativeLayout rlType;
    private TextView tvType,tvCommit;
    /**
     * Empty means no courier picked yet; the submit check depends on this and never reads tvType.
     */
    private String type = "";
    private EditText etNumber;
    /**
     * Filled only by initData; bottom-sheet positions index straight into it, so its order must
     * match the sheet's items.
     */
    private List<LogisticsListBean.DataBean> mList ;
    private String user_id,order_id;
    private PromptDialog promptDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipments);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        // Sent later as "id" and "member_id"; both are null if the caller left out the extras.
        order_id = intent.getStringExtra("order_id");
        user_id = intent.getStringExtra("user_id");
        ImageView imgBack = (ImageView) findViewById(R.id.img_shipments_back);
        tvType = (TextView) findViewById(R.id.tv_shipments_kuaidigongsi);
        rlType = (RelativeLayout) findViewById(R.id.rl_shipsments_type);
        etNumber = (EditText) findViewById(R.id.et_shipment_number);
        tvCommit = (TextView) findViewById(R.id.tv_shipments_commit);
        // Created before initData so the response callback has a list to append to.
        mList = new ArrayList<>();
        initData();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null when the window has no decor yet, so the keyboard is
                // hidden only when a view exists.
                View v = getWindow().peekDecorView();
                if (null != v) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
                promptDialog.dismissImmediately();
            }
        });
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap, so couriers that arrive after an earlier tap still appear;
                // before the load finishes the sheet has no items.
                List<String> datass = new ArrayList<>();
                for(int i = 0;i<mList.size();i++){
                    datass.add(mList.get(i).getName());
                }
                DialogUIUtils.showBottomSheetAndCancel(ShipmentsActivity.this,datass, "取消", true, true, new DialogUIItemListener() {
                    @Override public void onItemClick(CharSequence text, int position) {
                        // datass was built from mList in the same order, so position 2 in the
                        // sheet is mList.get(2).
                        type = mList.get(position).getCode();
                        tvType.setText(mList.get(position).getName());
                        tvType.setTextColor(Color.parseColor("#1a1a1a"));
                    }
                }).show();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Courier is checked before the waybill number, so with both missing only the
                // courier error shows. The number is not trimmed, so a lone space passes.
                if(type.equals("")){
                    promptDialog.showError("请选择快递公司");
                }else if(etNumber.getText().toString().equals("")){
                    promptDialog.showError("请输入运单号");
                }else{
                    initCommit();
                }
            }
        });
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        // Posts with no parameters; the reply's "event" field decides success, and for anything
        // but "200" its "message" text is shown.
        OkGo.<String>post(URL.LOGISTICLIST_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body().toString();
                        Log.i("onSuccess: ", str);
                        try {
                            JSONObject j1 = new JSONObject(str);
                            if(j1.getString("event").equals("200")){
                                promptDialog.showSuccess("加载成功");
                                Gson gson = new Gson();
                                LogisticsListBean dataBeen = gson.fromJson(str,LogisticsListBean.class);
                                // addAll appends, and initData runs once per onCreate, so the list
                                // is not filled twice.
                                mList.addAll(dataBeen.getData());
                            }else{
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initCommit() {
        promptDialog.showLoading("正在加载");
        // Server field names: id is the order, logisticcode the waybill number, shippercode the
        // chosen courier code, member_id the user.
        OkGo.<String>post(URL.SHIPMENTS_URL).params("id",order_id).params("logisticcode",etNumber.getText().toString()).params("shippercode",type).params("member_id",user_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body().toString();
                        Log.i("onSuccess: ", str);
                        try {
                            JSONObject j1 = new JSONObject(str);
                            if(j1.getString("event").equals("200")){
                                // Posted before finish so any subscriber to FortysixEvent learns
                                // of the shipment while this screen closes.
                                EventBus.getDefault().post(new FortysixEvent("OK"));
                                finish();
                                promptDialog.dismissImmediately();
                            }else{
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
        // Dismissed here as well so a loading or error prompt is not left showing when the screen
        // closes.
        promptDialog.dismissImmediately();
        finish();
    }
}
