/*
 * Shows the online side of a member's store: three buttons open the shop order list, goods
 * management, and a preview of the store page. The preview reads store_id and storeType, which the
 * inherited initData fills asynchronously after the view is built.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.merchant.GoodsManagementActivity;
import com.example.administrator.igy.activity.merchant.ShopsOrderActivity;

/**
 * 我的店铺 · 线上店铺：商城订单、商品管理、店铺预览
 */
public class MerchantOnFragment extends MerchantStoreFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_on, container, false);
        view.findViewById(R.id.tv_merchant_on_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order and goods screens are started with no extras from this fragment.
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
                // Read at tap time, so a preview opened before initData's response carries the
                // empty initial strings.
                intent.putExtra("store_id", store_id);
                intent.putExtra("distance", "-1");
                intent.putExtra("store_type", storeType);
                startActivity(intent);
            }
        });
        // Started last, once the view exists; the listeners above read the fields it sets only
        // when they are tapped.
        initData();
        return view;
    }
}
