/*
 * Lists the phone cards on offer: one request fills mList with the raw JSON card objects,
 * CardAdapter renders them, and tapping a row passes that card's ids and type to
 * PhoneCartDetailActivity. A loading dialog covers the request; it is dismissed on success, turned
 * into an error message on failure, and dismissed again when the screen is left.
 */
package com.example.administrator.igy.activity.home.phonecart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话卡首页: the cards on offer; a card opens PhoneCartDetailActivity.
 */
public class PhoneCartActivity extends BaseActivity1 {

    private ImageView back;
    private ListView listView;
    /**
     * Holds the card objects as returned, without conversion; the adapter and the click handler
     * read them with opt getters, which give empty text or 0 for a missing key instead of
     * throwing.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private CardAdapter adapter;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cart);
        promptDialog = new PromptDialog(this);
        back = (ImageView) findViewById(R.id.img_phone_cart_back);
        listView = (ListView) findViewById(R.id.lv_phone_cart);
        adapter = new CardAdapter();
        // The adapter is attached while the list is still empty; initData fills mList later and
        // calls notifyDataSetChanged.
        listView.setAdapter(adapter);
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position maps straight to mList, since no header is added to this list.
                JSONObject card = mList.get(i);
                Intent intent = new Intent(PhoneCartActivity.this, PhoneCartDetailActivity.class);
                intent.putExtra("province_id", card.optString("province_id"));
                intent.putExtra("city_id", card.optString("city_id"));
                intent.putExtra("store_id", card.optString("store_id"));
                intent.putExtra("card_type", card.optString("card_type"));
                // The card id goes under the key "id1", not "id", so the detail screen must read
                // that key.
                intent.putExtra("id1", card.optString("id"));
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes a still-open loading or error dialog together with the screen.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    private void initData() {
        // Stays up until the reply arrives; the success path dismisses it and the other paths
        // replace it with an error.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.PHONECARTLIST_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Only event "200" clears the dialog and replaces mList; any other
                            // event shows the error and keeps the rows already shown.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONArray list = j1.getJSONObject("data").getJSONArray("list");
                                // Cleared before refilling so that loading again does not
                                // duplicate rows.
                                mList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    mList.add(list.getJSONObject(i));
                                }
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
                        // Network or server failure shows the error and leaves mList as it was.
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog and finishes without calling super, so back always closes this
        // screen.
        promptDialog.dismissImmediately();
        finish();
    }

    private class CardAdapter extends BaseAdapter {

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
            // Position doubles as the id; ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused through convertView; child views are looked up
                // again on every call because no holder is kept.
                convertView = LayoutInflater.from(PhoneCartActivity.this).inflate(R.layout.item_phone_cart, parent, false);
            }
            // present_price is read as an int and divided by 100. as a double, so 1990 shows as "¥
            // 19.9", and a missing price shows "¥ 0.0".
            JSONObject card = mList.get(position);
            // image_url is a relative path joined to a fixed host prefix; a missing value loads
            // the bare prefix.
            Glide.with(PhoneCartActivity.this).load("http://img.shop.example/card/" + card.optString("image_url"))
                    .into((ImageView) convertView.findViewById(R.id.img_item_phone_cart));
            ((TextView) convertView.findViewById(R.id.tv_item_phone_cart_name)).setText(card.optString("name"));
            ((TextView) convertView.findViewById(R.id.tv_item_phone_cart_type)).setText(
                    card.optString("card_type_name") + " " + card.optString("province_name") + "-" + card.optString("city_name"));
            ((TextView) convertView.findViewById(R.id.tv_item_phone_cart_money)).setText("¥ " + card.optInt("present_price") / 100.);
            return convertView;
        }
    }
}
