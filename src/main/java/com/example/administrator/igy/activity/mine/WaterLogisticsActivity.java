/*
 * Shows the delivery progress of one water order. The order_id from the intent is posted to
 * WATERLOGISTICS_URL. The reply's header fields fill three text views, and its "traces" array
 * becomes rows in mlist, which a SimpleAdapter shows in the ListView. The back button and back key
 * both dismiss the prompt before finishing.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//送水订单物流
public class WaterLogisticsActivity extends BaseActivity {
    private ImageView back;
    private TextView tvNum, tvState, tvStore;
    private ListView listView;
    /**
     * The adapter holds this same list, so it must be changed in place and never reassigned, or
     * the view stops seeing updates.
     */
    private List<Map<String, String>> mlist = new ArrayList<>();
    private SimpleAdapter adapter;
    private PromptDialog promptDialog;
    private String order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_logistics);
        promptDialog = new PromptDialog(this);
        order_id = getIntent().getStringExtra("order_id");
        initView();
        // Each row map's "text" and "time" values go into the two TextViews of one item layout,
        // matched by position in the two arrays.
        adapter = new SimpleAdapter(this, mlist, R.layout.item_water_logistics,
                new String[]{"text", "time"}, new int[]{R.id.tv_item_water_logistics_text, R.id.tv_item_water_logistics_time});
        listView.setAdapter(adapter);
        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses any loading or error prompt so it is not left on screen after
                // finishing.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_water_logistics_back);
        tvNum = (TextView) findViewById(R.id.tv_water_logistics_num);
        tvState = (TextView) findViewById(R.id.tv_water_logistics_state);
        tvStore = (TextView) findViewById(R.id.tv_water_logistics_store);
        listView = (ListView) findViewById(R.id.lv_water_logistics);
    }

    /**
     * Loads the order once per creation. A non-200 event shows the server's message, and a missing
     * key ends in the JSONException branch.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERLOGISTICS_URL)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                // Order number and store name get fixed prefixes; the status text
                                // is shown exactly as returned.
                                tvNum.setText("订单号：" + data.getString("order_num"));
                                tvState.setText(data.getString("status_text"));
                                tvStore.setText("水店：" + data.getString("store_name"));
                                JSONArray traces = data.getJSONArray("traces");
                                // Clearing first means a repeated load replaces the rows instead
                                // of appending duplicates.
                                mlist.clear();
                                // Rows keep the server's order: a traces array of 3 objects gives
                                // 3 rows, in the same sequence.
                                for (int i = 0; i < traces.length(); i++) {
                                    Map<String, String> row = new HashMap<>();
                                    row.put("text", traces.getJSONObject(i).getString("text"));
                                    row.put("time", traces.getJSONObject(i).getString("time"));
                                    mlist.add(row);
                                }
                                // The list is changed outside the adapter, so the ListView redraws
                                // only after this notice.
                                adapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure shows a generic load error.
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Dismisses the prompt before finishing, as the back button does.
        promptDialog.dismissImmediately();
        finish();
    }
}
