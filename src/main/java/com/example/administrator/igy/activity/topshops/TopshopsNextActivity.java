/*
 * Shows the last check before an order: the item id, quantity and properties arrive in the Intent
 * and are posted, and the reply fills in the price, stock, quantity, spec name and image. The
 * reply also sets stock and properties1, which the commit button reads. Commit compares the
 * quantity asked for with stock, then opens the order screen with the id, quantity and the
 * properties string from the reply.
 */
package com.example.administrator.igy.activity.topshops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TopshopsNextActivity extends BaseActivity {

    private TextView tvMoney;
    private TextView tvProperty;
    private TextView tvNum;
    private TextView tvInventory;
    private TextView tvCommit;
    private String quantity;
    private ImageView img;
    private String id;
    private String properties;
    /**
     * Stays empty until a reply is parsed; commit passes this value, not the incoming properties
     * extra.
     */
    private String properties1 = "";
    private String stock = "0";
    /**
     * Set to this activity in onCreate and not cleared in this class.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topshops_next_property);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        quantity = intent.getStringExtra("quantity");
        properties = intent.getStringExtra("properties");
        ImageView back = (ImageView) findViewById(R.id.img_topshops_next_back);
        img = (ImageView) findViewById(R.id.img_topshoplist_next);
        tvMoney = (TextView) findViewById(R.id.tv_topshops_next_money);
        tvProperty = (TextView) findViewById(R.id.tv_topshops_next_property);
        tvNum = (TextView) findViewById(R.id.tv_topshops_next_num);
        tvInventory = (TextView) findViewById(R.id.tv_topshops_next_inventory);
        tvCommit = (TextView) findViewById(R.id.tv_topshops_next_commit);
        instance=this;
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are parsed as ints. For example, quantity "3" with stock "2" shows
                // the out-of-stock toast; a stock of "3" or more opens the order screen, because
                // an equal amount is allowed.
                int i=Integer.parseInt(quantity);
                int j=Integer.parseInt(stock);
                if (i>j){
                    Toast.makeText(TopshopsNextActivity.this, "抱歉，库存不足", Toast.LENGTH_SHORT).show();

                }else {
                    Intent intent = new Intent(TopshopsNextActivity.this, TopShopsOrderActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("properties", properties1);
                    intent.putExtra("quantity", quantity);
                    startActivity(intent);
                }

            }
        });

    }

    private void initData() {
        Log.i("initData: ", properties);
        OkGo.<String>post(URL.TOPSHOPSNEXT_URL).params("goods_id", id)
                .params("properties", properties)
                .params("quantity", quantity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that arrives after the screen is closed is dropped, because
                        // Glide.with rejects a destroyed activity and the views are no longer
                        // shown.
                        if (isDestroyed()) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);

                            // stock stays "0" until this response is parsed, so a commit before
                            // it (or after a reply that failed to parse) reads as out of stock.
                            stock = j1.getJSONObject("data").getString("stock");
                            // The price arrives in hundredths and is divided as a double, so 1990
                            // is shown as 19.9.
                            tvMoney.setText("¥  " + j1.getJSONObject("data").getDouble("present_price") / 100);
                            tvInventory.setText("库存:" + j1.getJSONObject("data").getString("stock"));
                            tvNum.setText("数量:" + j1.getJSONObject("data").getString("quantity"));
                            // An empty properties_name hides the spec row instead of showing an
                            // empty label.
                            if (j1.getJSONObject("data").getString("properties_name").equals("")) {
                                tvProperty.setVisibility(View.GONE);
                            } else {

                                tvProperty.setText("规格:" + j1.getJSONObject("data").getString("properties_name"));
                            }
                            properties1 = j1.getJSONObject("data").getString("properties");
                            // The image path is made by appending the reply's image_url to a fixed
                            // base address.
                            Glide.with(TopshopsNextActivity.this).load("http://img.shop.example/shopGoods/Img/" + j1.getJSONObject("data").getString("image_url")).into(img);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
