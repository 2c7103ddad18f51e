/*
 * Shows one water store's products or its group-buy combos in a single ListView, fetched for the
 * store id passed in. Which list is shown depends on the shared isCombo flag. The two tabs flip
 * that flag and call initData, which recolours the tabs, posts to the goods or combo URL and
 * replaces mList. GoodsAdapter, the row tap and each row's buy button all read isCombo to pick
 * fields and a target. Combos open ComboOrderActivity; goods open DetailActivity on a row tap, or
 * WaterOrderActivity from the buy button. The header buttons open the get-water, notice and order
 * screens.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.MineWaterOrderActivity;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：默认地址所绑定水店的商品和拼团套餐。
 * extras: identity_name, store_id1, address, addressid
 */
public class WaterListActivity extends BaseActivity1 {
    private ImageView back;
    private TextView tvStore, tvAddress, tvGetWater, tvNotice, tvOrder, tvTabGoods, tvTabCombo;
    private ListView listView;
    private LinearLayout baoqian;
    private PromptDialog promptDialog;
    private String identity_name;
    private String store_id;
    private String address;
    private String addressid;
    /**
     * Tells which list mList holds. The adapter, the row tap and the buy button all branch on it,
     * so it is only changed right before a reload through initData.
     */
    private boolean isCombo = false;
    /**
     * Rows parsed from the latest successful response, read by GoodsAdapter and both click paths.
     * Positions from list clicks index straight into it.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private GoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_list);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        identity_name = intent.getStringExtra("identity_name");
        // The store id comes in under the key store_id1, the same key WaterStoreActivity sends. It
        // is forwarded as store_id to the list request and to the get-water and notice screens.
        store_id = intent.getStringExtra("store_id1");
        address = intent.getStringExtra("address");
        addressid = intent.getStringExtra("addressid");
        initView();
        tvAddress.setText("送至：" + address);
        // The adapter is attached before the first initData, so the notifyDataSetChanged in its
        // callback always has a bound list to refresh.
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap takes the current tab into account: a combo goes straight to its group
                // order, while a goods row opens the detail page.
                if (isCombo) {
                    toCombo(mList.get(position));
                } else {
                    toDetail(mList.get(position));
                }
            }
        });
        tvTabGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switch only sets the flag and reloads; the tab colours are recomputed
                // inside initData from the flag.
                isCombo = false;
                initData();
            }
        });
        tvTabCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCombo = true;
                initData();
            }
        });
        tvGetWater.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The get-water screen gets the store id under store_id, not store_id1, together
                // with the identity_name received here.
                Intent intent = new Intent(WaterListActivity.this, GetWaterActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("identity_name", identity_name);
                startActivity(intent);
            }
        });
        tvNotice.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent = new Intent(WaterListActivity.this, WaterNoticeActivity.class);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
            }
        });
        tvOrder.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                startActivity(new Intent(WaterListActivity.this, MineWaterOrderActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the prompt dialog before finishing keeps a loading or error dialog
                // from outliving the screen.
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    /**
     * 商品或拼团套餐列表
     */
    private void initData() {
        // The active tab gets #35bb8a and the other #333333. With isCombo true, the combo tab is
        // the coloured one.
        tvTabGoods.setTextColor(isCombo ? Color.parseColor("#333333") : Color.parseColor("#35bb8a"));
        tvTabCombo.setTextColor(isCombo ? Color.parseColor("#35bb8a") : Color.parseColor("#333333"));
        promptDialog.showLoading("正在加载");
        // Both lists use the same request; only the URL changes with isCombo, and both send just
        // store_id.
        OkGo.<String>post(isCombo ? URL.WATERCOMBOLIST_URL : URL.WATERGOODSLIST_URL)
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // Only event "200" counts as success. Any other value shows the
                            // server's message in the dialog in place of the loading state.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                tvStore.setText(data.getString("store_name"));
                                JSONArray list = data.getJSONArray("list");
                                // Clearing first makes a tab switch replace the rows rather than
                                // append to them. An empty list array leaves mList empty.
                                mList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    mList.add(list.getJSONObject(i));
                                }
                                // An empty result shows the baoqian placeholder and hides the
                                // ListView; a non-empty one does the opposite.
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
     * Maps a goods row to its payment business type. A water_type of exactly "空桶" gives
     * COM_PAY_BARREL. Anything else, including a missing field (for which optString yields ""),
     * gives COM_PAY_WATER.
     */
    private String businessType(JSONObject goods) {
        return "空桶".equals(goods.optString("water_type")) ? "COM_PAY_BARREL" : "COM_PAY_WATER";
    }

    /**
     * 商品详情，参数同首页的水店商品
     */
    private void toDetail(JSONObject goods) {
        String goods_id = goods.optString("id");
        // commit writes the goods id to the "flag" preferences synchronously, before the detail
        // screen is started.
        getSharedPreferences("flag", Context.MODE_PRIVATE).edit().putString("goods_id", goods_id).commit();
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("top", "ListView");
        intent.putExtra("bottom", "WebView");
        intent.putExtra("ID", goods_id);
        intent.putExtra("isCombo", "false");
        // water is "position1" only for "桶装水", and bucket is "MORTGAGE" only for "空桶". Every other
        // type sends empty strings for both.
        intent.putExtra("water", "桶装水".equals(goods.optString("water_type")) ? "position1" : "");
        intent.putExtra("bucket", "空桶".equals(goods.optString("water_type")) ? "MORTGAGE" : "");
        intent.putExtra("business_type", businessType(goods));
        // present_price is in cents. For example, 1250 / 100.0 = 12.5, which is formatted as
        // "12.50". A missing price reads as 0 and gives "0.00".
        intent.putExtra("money", new DecimalFormat("0.00").format(goods.optInt("present_price") / 100.0));
        intent.putExtra("playmethod", "third");
        startActivity(intent);
    }

    /**
     * This is the buy-button path. It skips the detail page and passes only the goods id and
     * business type; WaterOrderActivity fetches the price itself.
     */
    private void toOrder(JSONObject goods) {
        Intent intent = new Intent(this, WaterOrderActivity.class);
        intent.putExtra("goods_id", goods.optString("id"));
        intent.putExtra("business_type", businessType(goods));
        startActivity(intent);
    }

    private void toCombo(JSONObject combo) {
        Intent intent = new Intent(this, ComboOrderActivity.class);
        // A combo is identified to the order screen only by its id, sent as group_id.
        intent.putExtra("group_id", combo.optString("id"));
        startActivity(intent);
    }

    private void initView() {
        back = findViewById(R.id.img_water_list_back);
        tvStore = findViewById(R.id.tv_water_list_store);
        tvAddress = findViewById(R.id.tv_water_list_address);
        tvGetWater = findViewById(R.id.tv_water_list_getwater);
        tvNotice = findViewById(R.id.tv_water_list_notice);
        tvOrder = findViewById(R.id.tv_water_list_order);
        tvTabGoods = findViewById(R.id.tv_water_list_tab_goods);
        tvTabCombo = findViewById(R.id.tv_water_list_tab_combo);
        listView = findViewById(R.id.lv_water_list);
        baoqian = findViewById(R.id.ll_water_list_baoqian);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    /**
     * Renders mList with one row layout for both tabs, choosing fields and the button label by
     * isCombo at bind time.
     */
    class GoodsAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every view in it is rebound below, so no stale text
            // survives.
            if (convertView == null) {
                convertView = LayoutInflater.from(WaterListActivity.this).inflate(R.layout.item_water_goods, parent, false);
            }
            ImageView img = convertView.findViewById(R.id.img_item_water_goods);
            TextView name = convertView.findViewById(R.id.tv_item_water_goods_name);
            TextView spec = convertView.findViewById(R.id.tv_item_water_goods_spec);
            TextView price = convertView.findViewById(R.id.tv_item_water_goods_price);
            TextView buy = convertView.findViewById(R.id.tv_item_water_goods_buy);
            final JSONObject item = mList.get(position);
            // image_url is appended to a fixed base path. A row without it loads just the base
            // path.
            Glide.with(WaterListActivity.this).load("http://shop-img.example/water/big/" + item.optString("image_url")).into(img);
            if (isCombo) {
                name.setText(item.optString("group_name"));
                // The combo spec joins goods name and count, e.g. number 3 gives "name × 3".
                spec.setText(item.optString("goods_name") + " × " + item.optInt("number"));
                // Prices are cents divided as a double with no fixed format. So 1250 shows "¥
                // 12.5" and 1200 shows "¥ 12.0", unlike the two-decimal string sent by toDetail.
                price.setText("¥ " + item.optInt("group_price") / 100.0);
                buy.setText("拼团");
            } else {
                name.setText(item.optString("goods_name"));
                spec.setText(item.optString("goods_spec") + "/" + item.optString("goods_company"));
                price.setText("¥ " + item.optInt("present_price") / 100.0);
                buy.setText("购买");
            }
            // A fresh listener is set on every bind, so a recycled row's button always acts on the
            // item it now shows.
            buy.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (isCombo) {
                        toCombo(item);
                    } else {
                        toOrder(item);
                    }
                }
            });
            return convertView;
        }
    }
}
