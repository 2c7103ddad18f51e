/*
 * Shows a two-pane category browser: top-level categories on the left and the entries of the
 * selected one on the right. On create, initData loads the left list, selects its first entry and
 * then chains a request for that entry's right-hand list. Tapping a left row highlights it and
 * replaces the right list with the reply for that category's id. Both lists are fields shared with
 * their adapters and changed in place. initData also fills parentMapList and childMapList_list
 * with generated names.
 */
package com.example.administrator.igy.activity.topshops.classify;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.ClassifyFirstListBean;
import com.example.administrator.igy.Bean.ClassifySecondBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.ClassifyAdapter2;
import com.example.administrator.igy.adapter.ClassifyFirstListAdapter;
import com.example.administrator.igy.http.URL;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity1 {
    private ImageView back;
    private ListView listView1, listView2;
    private PromptDialog promptDialog;
    /**
     * Filled by initData with 15 maps, each holding a "parentName" string and a "parentIcon"
     * resource id.
     */
    List<Map<String, Object>> parentMapList = new ArrayList<Map<String, Object>>();
    /**
     * Parallel to parentMapList: index i holds the 10 child maps of parent i.
     */
    List<List<Map<String, Object>>> childMapList_list = new ArrayList<List<Map<String, Object>>>();
    /**
     * Right-hand entries read by adapter2; a tap clears and refills it, while the first load only
     * appends.
     */
    private List<ClassifySecondBean.DataBean> secondList1 = new ArrayList<>();
    private ClassifyAdapter2 adapter2;
    private String[] list2 = {"第一", "第二"};
    private ClassifyFirstListAdapter adapter1;
    /**
     * Left-hand categories read by adapter1; filled once from the first reply.
     */
    private List<ClassifyFirstListBean.DataBean> fistList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        promptDialog = new PromptDialog(this);
        initView();
        adapter1 = new ClassifyFirstListAdapter(fistList, this);
        listView1.setAdapter(adapter1);
        adapter2 = new ClassifyAdapter2(secondList1, this);
        listView2.setAdapter(adapter2);
        initData();
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is redrawn at once, before the request for the tapped category
                // goes out.
                adapter1.setSelectItem(position);
                adapter1.notifyDataSetChanged();
                promptDialog.showLoading("正在加载");
                // A plain ListView has no header row, so the position indexes fistList directly.
                OkGo.<String>post(URL.TOPSHOPSCLASSIFYRIGHT_URL).params("id", fistList.get(position).getId()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json1 = response.body().toString();
                        Log.i("onSuccess: ", json1);
                        try {
                            JSONObject j1 = new JSONObject(json1);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                Gson gson = new Gson();
                                ClassifySecondBean classifySecondBean = gson.fromJson(json1, ClassifySecondBean.class);
                                // Clearing first makes the right pane show only the tapped
                                // category's entries.
                                secondList1.clear();
                                secondList1.addAll(classifySecondBean.getData());
                                adapter2.notifyDataSetChanged();

                            } else {
                                // A reply that is not "200" shows the server's message field; if
                                // that field is absent, getString throws and the catch below only
                                // logs it.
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
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    private void initData() {
        OkGo.<String>post(URL.TOPSHOPSCLASSIFYLEFT_URL).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ", json);

                Gson gson = new Gson();
                // The left response is parsed without checking event; a reply without data (another
                // event) or without categories leaves both lists empty.
                ClassifyFirstListBean classifyFirstListBean = gson.fromJson(json, ClassifyFirstListBean.class);
                if (classifyFirstListBean.getData() == null || classifyFirstListBean.getData().isEmpty()) {
                    return;
                }
                // Appended to the empty list in place, so adapter1 keeps seeing the same object.
                fistList.addAll(classifyFirstListBean.getData());
                // Index 0 is highlighted to match the chained request below, which loads the first
                // category.
                adapter1.setSelectItem(0);
                adapter1.notifyDataSetChanged();
                promptDialog.showLoading("正在加载");
                // The right-list request is chained here because it needs the id of the first left
                // entry, which the check above makes sure of.
                OkGo.<String>post(URL.TOPSHOPSCLASSIFYRIGHT_URL).params("id", fistList.get(0).getId()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json1 = response.body().toString();
                        Log.i("onSuccess: ", json1);
                        try {
                            JSONObject j1 = new JSONObject(json1);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("加载成功");
                                Gson gson = new Gson();
                                ClassifySecondBean classifySecondBean = gson.fromJson(json1, ClassifySecondBean.class);
                                // This is the first fill of the right pane, so the entries are
                                // appended without clearing.
                                secondList1.addAll(classifySecondBean.getData());
                                adapter2.notifyDataSetChanged();
                            } else {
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
        });


        // Example: this builds parents "parentName0" to "parentName14", and parent 3's child 2 is
        // "parentName3下面的childName2". It runs right after the left request is queued, before any
        // reply comes back.
        for (int i = 0; i < 15; i++) {
            Map<String, Object> parentMap = new HashMap<String, Object>();
            parentMap.put("parentName", "parentName" + i);
            if (i % 2 == 0) {
                parentMap.put("parentIcon", R.mipmap.ic_launcher);
            } else {
                parentMap.put("parentIcon", R.mipmap.ic_launcher);
            }
            parentMapList.add(parentMap);

            List<Map<String, Object>> childMapList = new ArrayList<Map<String, Object>>();
            for (int j = 0; j < 10; j++) {
                Map<String, Object> childMap = new HashMap<String, Object>();
                childMap.put("childName", "parentName" + i + "下面的childName" + j);
                childMapList.add(childMap);
            }
            childMapList_list.add(childMapList);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_classify_back);
        listView1 = (ListView) findViewById(R.id.lv_classify1);
        listView2 = (ListView) findViewById(R.id.lv_classify2);
    }

    @Override
    public void onBackPressed() {
        // The dialog is closed at once before the activity finishes, as the back icon also does.
        promptDialog.dismissImmediately();
        finish();
    }
}
