/*
 * Offers six buttons for the offline side of a member's store, each opening one merchant screen
 * with the extras it needs. The inherited initData request fills store_id and storeType in the
 * background. The two pay screens instead read the member id when tapped. onClick copies whichever
 * values are current into the Intent and then starts the screen.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.MerchantBatchPayActivity;
import com.example.administrator.igy.activity.merchant.MerchantPayActivity;
import com.example.administrator.igy.activity.merchant.OffOrderActivity;
import com.example.administrator.igy.activity.merchant.ReservationOrderActivity;
import com.example.administrator.igy.activity.merchant.ShopsLogoActivity;
import com.example.administrator.igy.activity.merchant.ShopsOffInfoActivity;
import com.example.administrator.igy.utils.CommonMethod;

/**
 * 我的店铺 · 线下店铺：录单、批量录单、线下订单、订座管理、店铺信息、店铺图片
 */
public class MerchantOffFragment extends MerchantStoreFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_off, container, false);
        view.findViewById(R.id.tv_merchant_off_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_merchant_off_batch_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_merchant_off_order).setOnClickListener(this);
        view.findViewById(R.id.tv_merchant_off_reservation).setOnClickListener(this);
        view.findViewById(R.id.tv_merchant_off_info).setOnClickListener(this);
        view.findViewById(R.id.tv_merchant_off_image).setOnClickListener(this);
        // Called after the listeners are set. The request is asynchronous, so a tap before its
        // response arrives sends the initial empty store_id and storeType.
        initData();
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_merchant_off_pay:
                intent = new Intent(getActivity(), MerchantPayActivity.class);
                // Both pay screens get the logged-in member id, read fresh on each tap, rather
                // than the store id.
                intent.putExtra("member_id", CommonMethod.getUid(getActivity()));
                break;
            case R.id.tv_merchant_off_batch_pay:
                intent = new Intent(getActivity(), MerchantBatchPayActivity.class);
                intent.putExtra("member_id", CommonMethod.getUid(getActivity()));
                break;
            case R.id.tv_merchant_off_order:
                intent = new Intent(getActivity(), OffOrderActivity.class);
                intent.putExtra("store_id", store_id);
                break;
            case R.id.tv_merchant_off_reservation:
                intent = new Intent(getActivity(), ReservationOrderActivity.class);
                intent.putExtra("store_id", store_id);
                break;
            case R.id.tv_merchant_off_info:
                intent = new Intent(getActivity(), ShopsOffInfoActivity.class);
                // Only the store type is passed here; the info screen receives no store_id.
                intent.putExtra("store_type", storeType);
                break;
            // Reached only by tv_merchant_off_image, the sixth registered view, so the image
            // screen gets both store_id and storeType.
            default:
                intent = new Intent(getActivity(), ShopsLogoActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("store_type", storeType);
                break;
        }
        // Every branch assigns intent, so this one start call serves all six buttons.
        startActivity(intent);
    }
}
