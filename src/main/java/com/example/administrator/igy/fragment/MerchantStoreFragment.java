/*
 * Holds the store id and store type shared by the offline and online store pages, which call
 * initData from onCreateView and read the two fields only when a button is tapped.
 */
package com.example.administrator.igy.fragment;

import android.support.v4.app.Fragment;

import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺的两页（线下店铺、线上店铺）共用：会员店铺的 id 和类型
 */
public abstract class MerchantStoreFragment extends Fragment {

    /**
     * Both start empty and stay so until a successful response arrives.
     */
    protected String store_id = "";
    protected String storeType = "";

    /**
     * 店铺 id 和类型
     */
    protected void initData() {
        // Posts the logged-in member id; the reply's data object carries store_id and store_type.
        OkGo.<String>post(URL.MERCHANTSTORE_URL)
                .params("member_id", CommonMethod.getUid(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            // Only event "200" overwrites the fields; any other event, or a JSON
                            // error caught below, leaves them at their earlier values.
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
