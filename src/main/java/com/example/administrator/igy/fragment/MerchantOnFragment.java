package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.merchant.GoodsManagementActivity;
import com.example.administrator.igy.activity.merchant.ShopsOrderActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺 · 线上店铺：商城订单、商品管理、店铺预览
 */
public class MerchantOnFragment extends Fragment {

    private String store_id = "";
    private String storeType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_on, container, false);
        view.findViewById(R.id.tv_merchant_on_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShopsOrderActivity.class));
            }
        });
        view.findViewById(R.id.tv_merchant_on_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoodsManagementActivity.class));
            }
        });
        view.findViewById(R.id.tv_merchant_on_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // distance "-1" opens the shop page as the merchant's own online store
                Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("distance", "-1");
                intent.putExtra("store_type", storeType);
                startActivity(intent);
            }
        });
        initData();
        return view;
    }

    /**
     * 店铺 id 和类型
     */
    private void initData() {
        OkGo.<String>post(URL.MERCHANTSTORE_URL)
                .params("member_id", CommonMethod.getUid(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            if (j1.getString("event").equals("200")) {
                                store_id = j1.getJSONObject("data").getString("store_id");
                                storeType = j1.getJSONObject("data").getString("store_type");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
