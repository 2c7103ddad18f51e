/*
 * Reads province, city and area ids from the launching intent, posts them to the business
 * endpoint, and fills mlist, the list shared with adapter1, from the reply. A tap on a row stores
 * that row's id and name and clears isClick. Confirm checks isClick to choose between the tapped
 * row and the first row. The adapter is built before the request is sent, so the reply callback
 * can notify it.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.BusinessBean1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BusinessAdapter1;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.TwentysevenEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists businesses for the province, city and area ids passed in the intent. Confirm posts a
 * TwentysevenEvent holding the chosen row, or the first row if none was tapped, as "name,id",
 * and posts nothing when the area has none.
 */
public class InfoBusinessActivity extends BaseActivity {

    private ImageView back;
    private PullToRefreshListView listView;
    private TextView confirm;
    private List<BusinessBean1.DataBean> mlist=new ArrayList<>();
    private BusinessAdapter1 adapter1;
    /**
     * True until a row is tapped; confirm then sends mlist.get(0).
     */
    private boolean isClick=true;
    private String businessID;
    private String businessName;
    private String proID;
    private String cityID;
    private String areaID;
    private ListView listView1;
    private ListView listView2;

    @Override
    public void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        Intent intent=getIntent();
        proID=intent.getStringExtra("proID");
        cityID=intent.getStringExtra("cityID");
        // Extras not set by the caller come back as null from getStringExtra.
        areaID=intent.getStringExtra("areaID");
        // Built before initData so the reply callback finds adapter1 assigned.
        adapter1=new BusinessAdapter1(InfoBusinessActivity.this,mlist);
        initView();
        initData();
        listView.setAdapter(adapter1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlist.isEmpty()){
                    // 该区没有商圈: nothing is posted and the picker just closes.
                }else if (isClick){
                    // With no tap, the first row is sent, matching the highlight set after
                    // loading.
                    EventBus.getDefault().post(new TwentysevenEvent(mlist.get(0).getName()+","+mlist.get(0).getId()));
                }else {
                    EventBus.getDefault().post(new TwentysevenEvent(businessName+","+businessID));
                }
                finish();
            }
        });
        //listview每一项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // PullToRefreshListView puts a header row in front of the data in its inner
                // ListView, so click positions run one ahead: the first business arrives as i = 1
                // and maps to mlist index 0.
                adapter1.setSelectItem(i-1);
                adapter1.notifyDataSetChanged();
                businessID=mlist.get(i-1).getId();
                businessName=mlist.get(i-1).getName();
                // From now on, confirm sends businessName and businessID.
                isClick=false;
            }
        });
    }
    private void initData(){
        OkGo.<String>post(URL.BUSINESS_URL)
                .params("province_id",proID)
                .params("city_id",cityID)
                .params("country_id",areaID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        Gson gson = new Gson();
                        BusinessBean1 businessBean = gson.fromJson(json, BusinessBean1.class);
                        // Rows are appended without clearing, since initData runs only from
                        // onCreate.
                        mlist.addAll(businessBean.getData());
                        adapter1.setSelectItem(0);
                        adapter1.notifyDataSetChanged();

                    }
                });
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.img_business_back);
        listView = (PullToRefreshListView)findViewById(R.id.lv_business);
        confirm = (TextView)findViewById(R.id.tv_business_confirm);
    }
}
