/*
 * Lets a member spend water tickets for a delivery to the default address. onCreate binds an
 * ExpandableListView to two shared lists and then starts two requests in parallel: initData for
 * the member's tickets and initAddress for the default address. initData keeps groupArray as the
 * server's groups and childArray as all of their tickets flattened in group order, and the adapter
 * reads both. The commit button builds a JSON array of the checked tickets and their counts from
 * childArray. initCommit posts that array with the address id, and on success it posts an event
 * and closes the screen.
 */
package com.example.administrator.igy.activity.home.water;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.PaymentBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.textAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用水票取水。选中的水票按数量送到默认地址。
 * extras: identity_name
 */
public class PaymentActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvAddress, tvCommit;
    private ExpandableListView listView;
    private LinearLayout baoqian;
    private PromptDialog promptDialog;
    private String uid;
    /**
     * Starts empty and is filled only when the default address lookup returns data. Commit treats
     * the empty value as no address.
     */
    private String address_id = "";
    /**
     * Both lists are handed to textAdapter and refilled in place, so the adapter keeps seeing the
     * current data.
     */
    private List<PaymentBean.DataBean.WaterDataBean> groupArray = new ArrayList<>();
    /**
     * Holds every ticket of every group in one list. Commit reads each entry's isCheck and getNum
     * from here, not from the groups.
     */
    private List<PaymentBean.DataBean.WaterDataBean.WaterGroupBean> childArray = new ArrayList<>();
    private textAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        initView();
        // The adapter is attached before initData runs, so the first response only has to refill
        // the lists and notify.
        adapter = new textAdapter(this, groupArray, childArray);
        listView.setAdapter(adapter);
        initData();
        initAddress();

        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Each checked ticket adds one object with its goods_id and num. For example, two
                // checked tickets with counts 2 and 1 give a two-element array.
                JSONArray ticketData = new JSONArray();
                try {
                    for (PaymentBean.DataBean.WaterDataBean.WaterGroupBean child : childArray) {
                        if (child.isCheck()) {
                            // A single checked ticket with a count of 0 or less stops the whole
                            // submission, even when other checked tickets are valid.
                            if (child.getNum() <= 0) {
                                promptDialog.showError("请选择取水数量");
                                return;
                            }
                            JSONObject item = new JSONObject();
                            item.put("goods_id", child.getGoods_id());
                            item.put("num", child.getNum());
                            ticketData.put(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The checks run in order: first that at least one ticket is checked, then that a
                // default address was found.
                if (ticketData.length() == 0) {
                    promptDialog.showError("请选择水票");
                } else if (address_id.equals("")) {
                    promptDialog.showError("您还没选择默认地址");
                } else {
                    // The array is sent as its JSON text in one form parameter.
                    initCommit(ticketData.toString());
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * 可用水票
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERTICKETLIST_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                PaymentBean bean = new Gson().fromJson(json, PaymentBean.class);
                                // Both lists are cleared only on a 200 reply, so a failed load
                                // keeps whatever was shown before.
                                groupArray.clear();
                                childArray.clear();
                                groupArray.addAll(bean.getData().getWater_data());
                                for (PaymentBean.DataBean.WaterDataBean group : groupArray) {
                                    // Children are appended group by group, so childArray follows
                                    // the order of groupArray.
                                    childArray.addAll(group.getWater_group());
                                }
                                // The empty notice depends on the tickets, not the groups: groups
                                // that have no tickets still show as empty.
                                baoqian.setVisibility(childArray.isEmpty() ? View.VISIBLE : View.GONE);
                                listView.setVisibility(childArray.isEmpty() ? View.GONE : View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                // Each group is expanded after the adapter has been notified, so
                                // the list knows the groups and every ticket shows without tapping
                                // headers.
                                for (int i = 0; i < groupArray.size(); i++) {
                                    listView.expandGroup(i);
                                }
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
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * 默认收货地址
     */
    private void initAddress() {
        // No loading prompt is shown for this lookup. A network failure leaves address_id empty,
        // which keeps commit blocked.
        OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // A 200 event with a null data field means the member has no default
                            // address.
                            if (j1.getString("event").equals("200") && !j1.isNull("data")) {
                                address_id = j1.getJSONObject("data").getString("id");
                                tvAddress.setText("送至：" + j1.getJSONObject("data").getString("address"));
                            } else {
                                tvAddress.setText("您还没选择默认地址");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 提交取水
     */
    private void initCommit(String ticketData) {
        // The loading prompt is dismissed only on a 200 reply. A non-200 or network error turns it
        // into an error and the screen stays open.
        promptDialog.showLoading("正在提交");
        OkGo.<String>post(URL.WATERTICKETUSE_URL)
                .params("member_id", uid)
                .params("address_id", address_id)
                .params("ticket_data", ticketData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                Toast.makeText(PaymentActivity.this, "取水成功，请等待水店配送", Toast.LENGTH_SHORT).show();
                                // GetWaterActivity reloads its totals and records on this event.
                                EventBus.getDefault().post(new TwentyfourEvent("OK"));
                                // The screen closes only after the event has been posted, so
                                // listeners get it before this activity goes away.
                                finish();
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
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    private void initView() {
        back = findViewById(R.id.img_payment_back);
        tvAddress = findViewById(R.id.tv_payment_address);
        listView = findViewById(R.id.elv_payment);
        baoqian = findViewById(R.id.ll_payment_baoqian);
        tvCommit = findViewById(R.id.tv_payment_commit);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
