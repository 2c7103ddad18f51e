/*
 * Lists the member's delivery addresses and, depending on the isSelect extra, either returns a
 * tapped one to the caller or makes it the default. initData is a chain of two requests feeding
 * one list. The COMMON call clears mList and fills it, then starts the STUDENT call, which appends
 * its rows and only then closes the loading dialog and chooses between the list and the empty
 * view. Every reload, on create and on each onRestart, runs the same chain. The adapter reads
 * straight from mList, so the list always shows exactly its rows.
 */
package com.example.administrator.igy.activity.mine.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.SeventeenEvent;
import com.example.administrator.igy.utils.SixteenEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址: the member's addresses, ordinary ones then campus ones, each default first. With isSelect
 * "phoneSelect" a tapped address goes back to the order screen (SixteenEvent = address id,
 * SeventeenEvent = "address/phone/name"); with "selectdefult" it becomes the default address.
 */
public class AddressMessageActivity extends BaseActivity {

    private ImageView back;
    private ListView listView;
    private LinearLayout baoqian;
    private PromptDialog promptDialog;
    private String uid;
    /**
     * Passed by the caller. "phoneSelect" or "selectdefult" decides what a tap does; any other
     * value, or none, makes taps do nothing.
     */
    private String isSelect;
    /**
     * Raw JSON rows from both requests in load order. An index here equals the ListView position
     * the click handler receives.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_message);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        Intent intent = getIntent();
        isSelect = intent.getStringExtra("isSelect");
        initView();
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        // Starts the two-request chain. The empty view is decided only after the second response.
        initData("COMMON");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        // Opens the edit screen; the address list here is refreshed when this activity restarts.
        findViewById(R.id.tv_address_message_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressMessageActivity.this, EditAddressActivity.class));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject address = mList.get(position);
                    // equals is called on the constant, so a missing extra (null) simply falls
                    // through to no action.
                    if ("phoneSelect".equals(isSelect)) {
                        // Two events go out: the address id first, then the display string joined
                        // with '/' as address, mobile, contact.
                        EventBus.getDefault().post(new SixteenEvent(address.getString("id")));
                        EventBus.getDefault().post(new SeventeenEvent(address.getString("full_address") + "/"
                                + address.getString("mobile") + "/" + address.getString("contact")));
                        // Finishes immediately after posting, so only subscribers registered at
                        // that moment receive the address.
                        finish();
                    } else if ("selectdefult".equals(isSelect)) {
                        initDefault(address.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Back from EditAddressActivity: the book shows the new address.
    @Override
    protected void onRestart() {
        super.onRestart();
        initData("COMMON");
    }

    // Loads the ordinary addresses, then the campus ones after them.
    private void initData(final String identity) {
        promptDialog.showLoading("正在加载");
        // The identity is appended to the URL, so the two calls go to different endpoints with the
        // same member_id.
        OkGo.<String>post(URL.WATERNORMALLIST + identity)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                JSONArray data = j1.getJSONArray("data");
                                // Only the COMMON pass clears the list, so STUDENT rows land after
                                // the ordinary ones. With 2 ordinary and 1 campus address, mList
                                // ends as [o1, o2, c1].
                                if (identity.equals("COMMON")) {
                                    mList.clear();
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    mList.add(data.getJSONObject(i));
                                }
                                adapter.notifyDataSetChanged();
                                if (identity.equals("COMMON")) {
                                    // Returning here keeps the dialog up and holds back the
                                    // empty-view decision until the STUDENT response arrives.
                                    initData("STUDENT");
                                    return;
                                }
                                promptDialog.dismissImmediately();
                                // Decided on the combined list, so a single campus address is
                                // enough to show the list.
                                if (mList.size() == 0) {
                                    baoqian.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    baoqian.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-200 on either call shows the message. After a COMMON
                                // failure the STUDENT call is not made, and mList keeps the rows
                                // it already had.
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends the tapped address id as the new default. On 200 it shows the server message and
     * closes this screen; otherwise it shows the error and stays open.
     */
    private void initDefault(String id) {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.SETDEFAULTADDRESS_URL)
                .params("member_id", uid)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                Toast.makeText(AddressMessageActivity.this, j1.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_address_message_back);
        listView = (ListView) findViewById(R.id.lv_address_message);
        baoqian = (LinearLayout) findViewById(R.id.ll_address_message_baoqian);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }

    /**
     * Reads mList directly, so calling notifyDataSetChanged after each change to mList is what
     * keeps the rows in step.
     */
    private class AddressAdapter extends BaseAdapter {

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
            // The position serves as the id; the click handler uses the position, not this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Because every field is set again from the row's JSON on each
            // call, a reused view never keeps another address's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressMessageActivity.this).inflate(R.layout.item_address_message, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_address_message_name);
            TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_item_address_message_phone);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_item_address_message_address);
            TextView tvDefault = (TextView) convertView.findViewById(R.id.tv_item_address_message_default);
            JSONObject address = mList.get(position);
            // optString gives an empty string for a missing key, so a partial row still renders.
            tvName.setText(address.optString("contact"));
            tvPhone.setText(address.optString("mobile"));
            tvAddress.setText(address.optString("full_address"));
            // is_default 0 marks the default address.
            tvDefault.setVisibility(address.optInt("is_default", 1) == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
