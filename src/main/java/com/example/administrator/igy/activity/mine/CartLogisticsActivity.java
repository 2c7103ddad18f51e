/*
 * Shows the shipping trace for one order, whose id arrives as the order_id intent extra. The
 * adapter is bound to mlist before initData runs. The POST reply is parsed with Gson, its traces
 * are appended to that same list and the adapter is notified. A loading prompt covers the request
 * and is replaced by a success or error prompt.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.CartLogisticsBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.CartLogisticsAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

//物流详情
public class CartLogisticsActivity extends BaseActivity{
    private ImageView back;
    private ListView listView;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<CartLogisticsBean.DataBean.TracesBean> mlist=new ArrayList<>();
    private CartLogisticsAdapter adapter;
    private PromptDialog promptDialog;
    private String order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        promptDialog=new PromptDialog(this);

        // Null if the extra is absent; the value is sent unchanged as the id parameter.
        order_id = getIntent().getStringExtra("order_id");
        initView();
        // Created before initData so the reply has an adapter to notify.
        adapter=new CartLogisticsAdapter(this,mlist);
        listView.setAdapter(adapter);
        initData();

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
        listView=(ListView)findViewById(R.id.lv_logistics);
    }

    private void initData() {
        promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
        PostRequest<String> params = OkGo.<String>post(URL.CARTLOGISTICS_URL)
                .params("id", order_id);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                Log.i("onSuccess: ",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The event field is checked with org.json first; only on "200" is the whole
                    // body parsed again with Gson.
                    if (jsonObject.getString("event").equals("200")){
                        promptDialog.showSuccess("\u52a0\u8f7d\u6210\u529f");
                        Gson gson=new Gson();
                        CartLogisticsBean cartLogisticsBean=gson.fromJson(result, CartLogisticsBean.class);
                        // addAll appends, so each call to initData adds its traces after any
                        // already in the list; onCreate calls it once.
                        mlist.addAll(cartLogisticsBean.getData().getTraces());
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        promptDialog.showError("\u52a0\u8f7d\u5931\u8d25");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP failures replace the loading prompt with the same error text as
                // a non-200 reply.
                promptDialog.showError("\u52a0\u8f7d\u5931\u8d25");
                super.onError(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dismisses the prompt before finishing, the same as the back arrow.
        promptDialog.dismissImmediately();
        finish();
    }
}
