/*
 * Shows the tracking steps of one order. The order id comes from the intent extra "order_id" and
 * is posted once to the logistics URL. When the event is "200", the reply is parsed with Gson and
 * its traces are appended to mlist, which the list adapter shows. Any other event, or a network
 * error, shows the failure dialog instead.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.TopshopsLogisticsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.TopshopsLogisticsAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流
 */

public class TopshopsLogisticsActivity extends BaseActivity {
    private ListView listView;
    private TopshopsLogisticsAdapter adapter;
    private List<TopshopsLogisticsBean.DataBean.TracesBean> mlist = new ArrayList<TopshopsLogisticsBean.DataBean.TracesBean>();
    private ImageView back;
    private PromptDialog promptDialog;
    /**
     * Replaced in onCreate by the intent extra, which is null if the caller did not supply
     * "order_id".
     */
    private String order_id="";
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        promptDialog=new PromptDialog(this);
        order_id=getIntent().getStringExtra("order_id");
        initView();
        // The request starts before the adapter is attached. Its callback uses adapter and runs on
        // the main thread, which reaches it only after onCreate has finished and set adapter
        // below.
        initData();
        adapter=new TopshopsLogisticsAdapter(this,mlist);
        listView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.logistics_back);
        listView=(ListView) findViewById(R.id.lv_logistics);
    }

    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.TOPSHOPSORDERLOHISTICS_URL)
                .params("order_id",order_id )
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Success is the event string "200"; other values show the failure
                            // dialog and leave the list empty.
                            if(j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                Gson gson=new Gson();
                                TopshopsLogisticsBean topshopsLogisticsBean =gson.fromJson(json,TopshopsLogisticsBean.class);
                                // Traces are appended to the empty list; the request runs once per
                                // onCreate, so the list holds a single copy.
                                mlist.addAll(topshopsLogisticsBean.getData().getTraces());
                                adapter.notifyDataSetChanged();
                            } else {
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
    }


    @Override
    public void onBackPressed() {
        // Back closes any dialog at once and finishes, without passing through the normal back
        // handling.
        promptDialog.dismissImmediately();
        finish();
    }
}
