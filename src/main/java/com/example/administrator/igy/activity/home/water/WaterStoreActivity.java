/*
 * Lists water stores near the given coordinates and binds the one the user taps to the given
 * address. After a successful bind it opens WaterListActivity for that store and closes itself.
 * initData posts the longitude and latitude, fills mList and refreshes StoreAdapter. A row tap
 * passes that row's id to initBind. When the address is the default one (isdefult is "true"), the
 * bind callback also writes the address and store into the "flag" preferences and posts a
 * ThreeEvent before navigating.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.ThreeEvent;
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
 * 功能描述：选择水店，绑定到默认地址后进入送水商品列表。
 * extras: isdefult, longitude, latitude, address, addressid
 */
public class WaterStoreActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvAddress;
    private ListView listView;
    private LinearLayout baoqian;
    private PromptDialog promptDialog;
    private String uid;
    /**
     * Only the exact string "true" makes a bind update the stored home state; any other value, or
     * a missing extra, skips it.
     */
    private String isdefult;
    private String longitude;
    private String latitude;
    private String address;
    /**
     * The address being bound. It is sent as address_id in the bind request and passed on to the
     * list screen.
     */
    private String addressid;
    private List<JSONObject> mList = new ArrayList<>();
    private StoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_store);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        isdefult = intent.getStringExtra("isdefult");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        address = intent.getStringExtra("address");
        addressid = intent.getStringExtra("addressid");
        initView();
        tvAddress.setText("送至：" + address);
        adapter = new StoreAdapter();
        listView.setAdapter(adapter);
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row's id field is the store id. A row without it throws a JSONException
                    // here, which is caught, so no bind request is sent.
                    initBind(mList.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * 附近的水店
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        // The coordinates are sent exactly as the string extras received; a missing extra is
        // passed as null.
        OkGo.<String>post(URL.WATERSTORELIST_URL)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONArray list = j1.getJSONObject("data").getJSONArray("list");
                                // Clearing before refill means a reload replaces the rows. An
                                // empty list shows the baoqian placeholder instead.
                                mList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    mList.add(list.getJSONObject(i));
                                }
                                baoqian.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                                listView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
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
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * 把水店绑定到地址
     */
    private void initBind(final String store_id) {
        promptDialog.showLoading("正在提交");
        OkGo.<String>post(URL.WATERSTOREBIND_URL)
                .params("member_id", uid)
                .params("address_id", addressid)
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                // The bind request has already succeeded for any address. Only the
                                // default address also updates the saved home state.
                                if ("true".equals(isdefult)) {
                                    // The home screen keeps the default address and its store in
                                    // these keys.
                                    SharedPreferences.Editor editor = getSharedPreferences("flag", Context.MODE_PRIVATE).edit();
                                    editor.putString("address_ID1", addressid);
                                    editor.putString("address22", address);
                                    editor.putString("longitude1", longitude);
                                    editor.putString("latitude1", latitude);
                                    editor.putString("store_id1", store_id);
                                    editor.commit();
                                    // The event carries the new store id. It is posted after the
                                    // synchronous commit, so a subscriber that reads the
                                    // preferences sees the new values.
                                    EventBus.getDefault().post(new ThreeEvent(store_id));
                                }
                                Intent intent = new Intent(WaterStoreActivity.this, WaterListActivity.class);
                                // The list screen always gets identity_name "COMMON" from here,
                                // and the store id under store_id1, the key WaterListActivity
                                // reads.
                                intent.putExtra("identity_name", "COMMON");
                                intent.putExtra("store_id1", store_id);
                                intent.putExtra("address", address);
                                intent.putExtra("addressid", addressid);
                                startActivity(intent);
                                // Finishing means Back from the list does not return to this
                                // picker.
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
        back = findViewById(R.id.img_water_store_back);
        tvAddress = findViewById(R.id.tv_water_store_address);
        listView = findViewById(R.id.lv_water_store);
        baoqian = findViewById(R.id.ll_water_store_baoqian);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    /**
     * Binds name, address and distance from each store row as plain strings; a missing field shows
     * as empty text. Taps are handled by the ListView's item listener, not here.
     */
    class StoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WaterStoreActivity.this).inflate(R.layout.item_water_store, parent, false);
            }
            TextView name = convertView.findViewById(R.id.tv_item_water_store_name);
            TextView storeAddress = convertView.findViewById(R.id.tv_item_water_store_address);
            TextView distance = convertView.findViewById(R.id.tv_item_water_store_distance);
            JSONObject store = mList.get(position);
            name.setText(store.optString("store_name"));
            storeAddress.setText(store.optString("address"));
            distance.setText(store.optString("distance"));
            return convertView;
        }
    }
}
