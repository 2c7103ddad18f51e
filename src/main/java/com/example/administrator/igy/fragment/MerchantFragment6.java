/*
 * Shown when a merchant's store check has failed. Tapping the next button reads the current member
 * id and asks the merchant-store endpoint for that member's store. A "200" reply opens
 * AgainShopsInfoAndLogoActivity with the store id, store type and server message. Any other event
 * shows the server's message in the prompt dialog, and a failed request shows a network error.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.AgainShopsInfoAndLogoActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantFragment6 extends Fragment {
    private TextView tvTip;
    private String uid,store_id,storeType,message;
    private PromptDialog promptDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_fail_check,container,false);
        tvTip = view.findViewById(R.id.tv_home_merchant6_tip);
        TextView tvNext = view.findViewById(R.id.tv_home_merchant6_next);
        promptDialog = new PromptDialog(getActivity());
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uid is read on each tap rather than once at creation, so a tap made after the
                // stored member changes posts the new id.
                uid = CommonMethod.getUid(getActivity());
                initData();
            }
        });
        return view;
    }
    private void initData() {
        // The loading dialog is dismissed on the "200" path, right before navigating, and gives
        // way to an error on any other answer or a failed request.
        promptDialog.showLoading("正在加载");
        // Only member_id is sent; the store id and type come back in data, so this screen needs no
        // fragment arguments.
        OkGo.<String>post(URL.MERCHANTSTORE_URL)
                .params("member_id",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismiss();
                                Intent intent = new Intent(getActivity(),AgainShopsInfoAndLogoActivity.class);
                                // Every extra is read from data. If data lacks any of the three
                                // keys, getString throws before startActivity, so no screen opens
                                // and the exception is only logged.
                                intent.putExtra("store_id",j1.getJSONObject("data").getString("store_id"));
                                intent.putExtra("store_type",j1.getJSONObject("data").getString("store_type"));
                                intent.putExtra("message",j1.getJSONObject("data").getString("message"));
                                startActivity(intent);
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // super.onError keeps the library's default handling, and then the network
                        // message replaces the loading dialog.
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

}
