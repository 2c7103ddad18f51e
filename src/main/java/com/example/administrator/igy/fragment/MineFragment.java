/*
 * Builds the member's own page as a list of nine fixed rows, where a tap on row i opens
 * SCREENS[i]. Each tap first reads the member id, and a value of "0" sends the member to log in
 * whatever the row. The last row has no screen and hands off to the host activity's merchantEntry.
 * The envoy row first chains two requests through initEnvoy to collect both team counts before its
 * screen opens.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.HelpActivity;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.home.water.StudentAddressListActivity;
import com.example.administrator.igy.activity.mine.GradeWebActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.mine.MineAllOrderActivity;
import com.example.administrator.igy.activity.mine.MineBarrelOrderActivity;
import com.example.administrator.igy.activity.mine.MineCartOrderActivity;
import com.example.administrator.igy.activity.mine.MineEnvoyActivity;
import com.example.administrator.igy.activity.mine.banlance.MineBalanceActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：会员自己的页面，每一行打开一个界面；未登录时去登录
 */
public class MineFragment extends Fragment {

    /**
     * ROWS and SCREENS are parallel arrays indexed by the same list position, so adding or
     * reordering a row means changing both at the same index.
     */
    private static final String[] ROWS = {"全部订单", "号卡订单", "押桶订单", "我的余额", "爱心使者", "会员等级", "帮助中心",
            "学生地址", "商家入驻"};
    /**
     * The final null marks the 商家入驻 row, which has no screen of its own and is handled by the host
     * activity.
     */
    private static final Class<?>[] SCREENS = {MineAllOrderActivity.class, MineCartOrderActivity.class,
            MineBarrelOrderActivity.class, MineBalanceActivity.class, MineEnvoyActivity.class, GradeWebActivity.class,
            HelpActivity.class, StudentAddressListActivity.class, null};
    private ListView listView;
    private PromptDialog promptDialog;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        promptDialog = new PromptDialog(getActivity());
        listView = view.findViewById(R.id.lv_mine);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_mine, ROWS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read on every tap, not once at creation, so a login made after the page was
                // built takes effect; initEnvoy also posts this value.
                uid = CommonMethod.getUid(getActivity());
                // The "0" check comes first, so a logged-out tap on any row, including 商家入驻, opens
                // login. For the null row the host is cast to StartActivity, so this fragment must
                // be hosted by it.
                if (uid.equals("0")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (SCREENS[position] == null) {
                    ((StartActivity) getActivity()).merchantEntry();
                } else if (SCREENS[position] == MineEnvoyActivity.class) {
                    // The envoy screen needs two counts first, so this row goes through the
                    // request chain instead of a direct start.
                    initEnvoy(null);
                } else {
                    Intent intent = new Intent(getActivity(), SCREENS[position]);
                    if (SCREENS[position] == StudentAddressListActivity.class) {
                        //学生地址：查看和编辑
                        intent.putExtra("isSelect", "2");
                    }
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * 爱心使者：先取一代的人数，再取二代的人数，然后打开团队页面
     */
    private void initEnvoy(final String oneNum) {
        // Called first with null, which selects the first endpoint. On success it calls itself
        // with that total, which selects the second endpoint. With totals "3" then "7", the screen
        // opens with oneNum "3" and twoNum "7".
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(oneNum == null ? URL.MINEENVOYONE_URL : URL.MINEENVOYTWO_URL)
                .params("member_id", uid)
                .params("pageNum", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            // A non-200 event at either step shows the server message in the
                            // dialog and stops the chain, so the envoy screen does not open.
                            if (!j1.getString("event").equals("200")) {
                                promptDialog.showError(j1.getString("message"));
                                return;
                            }
                            String total = j1.getJSONObject("data").getString("total");
                            if (oneNum == null) {
                                // The loading dialog stays up across the second request;
                                // showLoading is simply called again.
                                initEnvoy(total);
                                return;
                            }
                            promptDialog.dismissImmediately();
                            Intent intent = new Intent(getActivity(), MineEnvoyActivity.class);
                            intent.putExtra("oneNum", oneNum);
                            intent.putExtra("twoNum", total);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
