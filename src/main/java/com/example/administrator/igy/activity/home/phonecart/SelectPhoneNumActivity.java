/*
 * Shows a paged, searchable grid of phone numbers for the province, city, store and card type
 * passed in the launching intent, and opens PhoneCartOrderActivity for the number tapped. The
 * first load, pull-down, pull-up, typing and the search key each set pageNum and phone_number and
 * then call initData. initData posts those values to the number-list endpoint and appends the
 * returned page to mList. mList is the adapter's backing list, so each change to it is followed by
 * notifyDataSetChanged. Each successful response also sets lastPage, which pull-up compares with
 * pageNum to decide whether another page exists.
 */
package com.example.administrator.igy.activity.home.phonecart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.SelectPhoneNumBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.SelectPhoneGridViewAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FontManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选号列表
 */

public class SelectPhoneNumActivity extends BaseActivity1 {
    private String province_id; //省份id
    private String city_id;//城市id
    private String phone_number;//查询号码
    private String store_id; //门店id
    private String card_type;
    private EditText search;
    private TextView tvAddress;
    private ImageView back;
    /**
     * Starts at 1 and is set back to 1 by every new query; only pull-up increases it.
     */
    private int pageNum = 1; //页数
    /**
     * Stays 0 until a successful response sets it, so a pull-up before then sees 1 >= 0 and
     * reports that there is no more data.
     */
    private int lastPage;
    private String provinceName;//省名
    private String cityName;//市名
    private SelectPhoneGridViewAdapter adapter;
    private PullToRefreshGridView gridView;
    /**
     * This same list object is handed to the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<SelectPhoneNumBean.DataBean.ListBean> mList = new ArrayList<>();
    private String groupID;
    private Typeface iconFont;
    private PromptDialog promptDialog;
    /**
     * Set in initView to the most recently created instance and not cleared in this class.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_phone);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        store_id = intent.getStringExtra("store_id");
        card_type = intent.getStringExtra("card_type");
        provinceName = intent.getStringExtra("provinceName");
        groupID = intent.getStringExtra("groupID");
        cityName = intent.getStringExtra("cityName");
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        // Starts empty, so the first request sends an empty phone_number, and the stale-response
        // check in initData has a non-null value to compare against.
        phone_number = "";
        // initView must run before the adapter is set because gridView is only assigned there.
        initView();
        adapter = new SelectPhoneGridViewAdapter(mList, this);
        gridView.setAdapter(adapter);

        initData();
        // BOTH enables the pull-down (reload) and pull-up (next page) gestures handled below.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down drops every loaded page and starts again from page 1; the response
                // refills mList.
                pageNum = 1;
                mList.clear();
                initData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // For example, with lastPage 3: at pageNum 3 it only shows the message, and at
                // pageNum 2 it fetches page 3 and appends it. onRefreshComplete is called here
                // because no request is sent to end the indicator.
                if (pageNum >= lastPage) {
                    promptDialog.showSuccess("没有更多数据");
                    gridView.onRefreshComplete();
                } else {
                    pageNum++;
                    initData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tvAddress.setText(provinceName + "-" + cityName);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke clears the list and sends a new page-1 request. A response for
                // an older search text is dropped when it arrives.
                phone_number = search.getText().toString();
                pageNum = 1;
                mList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean isSearch = false;
                // Returning true consumes the action; any other action is passed on.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    // Hides the keyboard using the window token of the currently focused view.
                    InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Repeats the text watcher's reset, so pressing search reloads page 1 for the
                    // current text.
                    phone_number = search.getText().toString();
                    pageNum = 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                }
                return isSearch;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is used directly as an index into mList, the adapter's
                // backing list.
                Intent intent = new Intent(SelectPhoneNumActivity.this, PhoneCartOrderActivity.class);
                intent.putExtra("goods_id", mList.get(i).getId());
                intent.putExtra("groupID", groupID);
                // Maps each of the three card_type codes to a display label for the order screen;
                // any other code sends no "type" extra.
                if (card_type.equals("UNICOM")) {
                    intent.putExtra("type", "中国联通");
                } else if (card_type.equals("MOVE")) {
                    intent.putExtra("type", "中国移动");
                } else if (card_type.equals("TELECOM")) {
                    intent.putExtra("type", "中国电信");
                }
                startActivity(intent);
            }


        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null if the window's decor view has not been created yet,
                // which is why the result is checked before its token is used.
                View view1 = SelectPhoneNumActivity.this.getWindow().peekDecorView();//获取一个view
                if (view1 != null) {
                    //获取InputMethodManager
                    InputMethodManager inputmanger = (InputMethodManager) SelectPhoneNumActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //执行隐藏
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    /**
     * Sends the current query (region, store, card type, search text and pageNum) and, on success,
     * appends that page to mList.
     */
    private void initData() {
        Log.i("initData: ", province_id);
        Log.i("initData: ", city_id);
        Log.i("initData: ", phone_number);
        Log.i("initData: ", store_id);
        Log.i("initData: ", card_type);
        // Captures the search text at send time. For example, if "13" is sent and the user then
        // types "138", the "13" response returns early because phone_number no longer matches, and
        // only the "138" response fills the list.
        final String asked = phone_number;
        OkGo.<String>post(URL.PHONENUMLIST_URL)
                .params("province_id", province_id)
                .params("city_id", city_id)
                .params("phone_number", phone_number)
                .params("store_id", store_id)
                .params("card_type", card_type)
                .params("pageNum", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!asked.equals(phone_number)) {
                            return;
                        }
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            Gson gson = new Gson();
                            // Gson parses the whole response into the bean. The loop below then
                            // overwrites four fields of each item by index i from a second
                            // org.json parse, so both parses must give lists of the same length
                            // and order.
                            SelectPhoneNumBean selectPhoneNumBean = gson.fromJson(json, SelectPhoneNumBean.class);

                            List<SelectPhoneNumBean.DataBean.ListBean> listBeen = new ArrayList<>();
                            JSONObject j1 = new JSONObject(json);
                            // Only an event of "200" counts as success; lastPage and the list are
                            // read only in that branch.
                            if (j1.getString("event").equals("200")) {
                                JSONObject data = j1.getJSONObject("data");
                                lastPage = data.getInt("lastPage");
                                JSONArray list = data.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject listObj = list.getJSONObject(i);
                                    selectPhoneNumBean.getData().getList().get(i).setCard_number(
                                            listObj.getString("card_number"));
                                    selectPhoneNumBean.getData().getList().get(i).setPhone_number(
                                            listObj.getString("phone_number"));
                                    selectPhoneNumBean.getData().getList().get(i).setCard_type(
                                            listObj.getString("card_type"));
                                    selectPhoneNumBean.getData().getList().get(i).setId(
                                            listObj.getString("id"));

                                    listBeen.add(selectPhoneNumBean.getData().getList().get(i));

                                }
                                // Appends rather than replaces, so page 2 follows page 1 in the
                                // grid.
                                mList.addAll(listBeen);
                                adapter.notifyDataSetChanged();
                                // The refresh indicator is closed one second after the data is
                                // shown.
                                gridView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridView.onRefreshComplete();
                                    }
                                }, 1000);
                            } else {
                                promptDialog.showError("加载失败");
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

    private void initView() {
        // Assigns the static instance here, while the views are looked up.
        instance = this;
        back = (ImageView) findViewById(R.id.tv_select_phone_back);// 返回
        search = (EditText) findViewById(R.id.et_select_phone_search);
        tvAddress = (TextView) findViewById(R.id.tv_select_phone_address);
        gridView = (PullToRefreshGridView) findViewById(R.id.gv_select_phone);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
