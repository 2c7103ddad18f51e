/*
 * Shows a fixed promotion screen inside a merchant host. It inflates the ambassador layout, hides
 * that layout's back arrow, loads a bundled drawable into the banner image and opens
 * TransmitOrderActivity when the dredge text is tapped.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.TransmitOrderActivity;
import com.example.administrator.igy.utils.CommonMethod;

public class MerchantFragment2 extends Fragment implements View.OnClickListener{

    private TextView tvDredge;
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_transmit_ambassador,container,false);
        uid = CommonMethod.getUid(getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvDredge = view.findViewById(R.id.tv_transmit_dredge);
        ImageView back = view.findViewById(R.id.tv_transmit_ambassador_back);
        // The layout's back arrow is hidden, so a tap on the dredge text is the only thing that
        // leads anywhere from this view.
        back.setVisibility(View.GONE);

        ImageView img = view.findViewById(R.id.img_transmit);
        // Glide.with(this) ties the image load to this fragment's lifecycle, so the load stops
        // when the fragment does.
        Glide.with(this).load(R.drawable.ai_xin_da_shi).into(img);

        tvDredge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so the order screen gets nothing from this fragment.
                Intent intent = new Intent(getActivity(),TransmitOrderActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {

    }
}
