/*
 * Runs a two-level industry picker. The left list holds the children of one fixed root id, and the
 * right list holds the children of the selected left entry; both are fetched by POST to the same
 * endpoint with a parent_id parameter. On start the root's children load, and a chained request
 * then loads the first entry's children. Tapping a left row reloads the right list, and tapping a
 * right row records it. Confirm posts a TwentyeightEvent over EventBus carrying the chosen right
 * entry as "name,id", then closes.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.IndustryBean1;
import com.example.administrator.igy.Bean.IndustryBean2;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.IndustryAdapter1;
import com.example.administrator.igy.adapter.IndustryAdapter2;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.TwentyeightEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndustryActivity extends BaseActivity1 {

    private ImageView back;
    private ListView lvIndustry1;
    private ListView lvIndustry2;
    private TextView confirm;
    private List<IndustryBean1.DataBean> industrylist1=new ArrayList<>();
    private List<IndustryBean2.DataBean> industrylist2=new ArrayList<>();
    private IndustryAdapter1 adapter1;
    private IndustryAdapter2 adapter2;
    private boolean isClick1=true;
    /**
     * True while no right row has been tapped since the right list was last filled; confirm then
     * falls back to the first right entry.
     */
    private boolean isClick2=true;
    private String parent_id1;
    private String name1;
    /**
     * Id and name of the tapped right row, sent by confirm once isClick2 is false.
     */
    private String parent_id2;
    private String name2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        // initData runs before the adapters exist, so its callbacks rely on adapter1 and adapter2
        // being assigned below before the responses come back.
        initData();
        initView();

        // The adapters keep these same list objects, so the callbacks fill the lists in place and
        // then notify.
        adapter1=new IndustryAdapter1(industrylist1,this);
        adapter2=new IndustryAdapter2(industrylist2,this);
        lvIndustry1.setAdapter(adapter1);
        lvIndustry2.setAdapter(adapter2);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvIndustry1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // This ListView has no header rows, so the click position i indexes industrylist1
                // directly.
                adapter1.setSelectItem(i);
                adapter1.notifyDataSetChanged();
                parent_id1=industrylist1.get(i).getId();
                name1=industrylist1.get(i).getName();
                isClick1=false;
                // The right list keeps its old rows until this response arrives, and isClick2 is
                // only reset inside the callback.
                OkGo.<String>post(URL.INDUSTRY_URL)
                        .params("parent_id",industrylist1.get(i).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                Gson gson = new Gson();
                                IndustryBean2 industryBean2 = gson.fromJson(json, IndustryBean2.class);
                                // The list given to adapter2 is refilled in place, not replaced.
                                // The highlight resets to the first child, which is what confirm
                                // sends, as no child of this entry has been tapped yet.
                                industrylist2.clear();
                                industrylist2.addAll(industryBean2.getData());
                                adapter2.setSelectItem(0);
                                adapter2.notifyDataSetChanged();
                                isClick2=true;
                            }
                        });
            }
        });
        lvIndustry2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                isClick2=false;
                adapter2.setSelectItem(i);
                adapter2.notifyDataSetChanged();
                // From here on, confirm sends this row instead of the first one.
                parent_id2=industrylist2.get(i).getId();
                name2=industrylist2.get(i).getName();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // If no child was tapped, the first child is sent. With no child loaded (not yet
               // answered, or the entry has none) nothing is posted and the picker just closes.
               if (isClick2 && industrylist2.isEmpty()){
               }else if (isClick1){
                   if (isClick2){
                       // The event payload is one string, the entry name and id joined by a comma;
                       // for example, a child named A with id 7 becomes "A,7".
                       EventBus.getDefault().post(new TwentyeightEvent(industrylist2.get(0).getName()+","+industrylist2.get(0).getId()));
                   }else {
                       EventBus.getDefault().post(new TwentyeightEvent(name2+","+parent_id2));
                   }

               }else {
                   if (isClick2){
                       EventBus.getDefault().post(new TwentyeightEvent(industrylist2.get(0).getName()+","+industrylist2.get(0).getId()));
                   }else {
                       EventBus.getDefault().post(new TwentyeightEvent(name2+","+parent_id2));
                   }
               }
               finish();
            }
        });
    }
    private void initData(){
        OkGo.<String>post(URL.INDUSTRY_URL)
                .params("parent_id","ab86dc90-092d-11e7-aae1-00e066eee599")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess111: ",json);
                        Gson gson = new Gson();
                        IndustryBean1 industryBean = gson.fromJson(json, IndustryBean1.class);
                        // Rows are appended without clearing, since this load runs once per
                        // activity; the first left row is highlighted by default.
                        industrylist1.addAll(industryBean.getData());
                        adapter1.setSelectItem(0);
                        adapter1.notifyDataSetChanged();
                        // The children of the first left entry are fetched only after the left
                        // list arrives, because their request needs that entry's id; an empty left
                        // response makes get(0) throw here.
                        OkGo.<String>post(URL.INDUSTRY_URL)
                                .params("parent_id",industrylist1.get(0).getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String json = response.body().toString();
                                        Gson gson = new Gson();
                                        IndustryBean2 industryBean2 = gson.fromJson(json, IndustryBean2.class);
                                        // Clearing first keeps the right list to one parent's
                                        // children.
                                        industrylist2.clear();
                                        industrylist2.addAll(industryBean2.getData());
                                        adapter2.setSelectItem(0);
                                        adapter2.notifyDataSetChanged();
                                    }
                                });
                    }
                });
    }

    private void initView() {
        // Looks up the views that the listeners set in onCreate use, so it must run before those
        // listeners are attached.
        back = (ImageView)findViewById(R.id.img_industry_back);
        lvIndustry1 = (ListView)findViewById(R.id.lv_industry_1);
        lvIndustry2 = (ListView)findViewById(R.id.lv_industry_2);
        confirm = (TextView)findViewById(R.id.tv_industry_confirm);
    }
}
