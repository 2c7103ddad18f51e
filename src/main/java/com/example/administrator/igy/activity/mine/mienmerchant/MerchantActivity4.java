/*
 * Screen for a merchant application that failed review. Its one button fetches the member's store
 * record and opens AgainShopsInfoAndLogoActivity with it. Each tap sends the request again, and
 * nothing is kept between taps.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.AgainShopsInfoAndLogoActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核未通过：重新提交打开 AgainShopsInfoAndLogoActivity，重新提交成功后那个页面关闭本页
 */
public class MerchantActivity4 extends BaseMineActivity {
    /**
     * Shows the loading state for the store request and its error messages.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_merchant_fail_check);
        // The ImmersionBar set up here is released in onDestroy.
        ImmersionBar.with(this).init();
        promptDialog = new PromptDialog(this);
        TextView tvNext = (TextView) findViewById(R.id.tv_home_merchant6_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * On 200, passes store_id, store_type and message from data to the resubmit screen as string
     * extras. Any other code shows the server message and stays here.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MERCHANTSTORE_URL)
                .params("member_id", CommonMethod.getUid(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            if (j1.getString("event").equals("200")) {
                                // The dialog is closed before the next screen opens, because this
                                // activity stays underneath it on the back stack.
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                Intent intent = new Intent(MerchantActivity4.this, AgainShopsInfoAndLogoActivity.class);
                                intent.putExtra("store_id", data.getString("store_id"));
                                intent.putExtra("store_type", data.getString("store_type"));
                                intent.putExtra("message", data.getString("message"));
                                startActivity(intent);
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before finishing, just as after a successful load.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
