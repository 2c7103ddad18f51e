/*
 * Lets the user pick a province, city and district from three lists that all load through one
 * initData method, each level keyed by the id of the row picked above it. A province tap reloads
 * the cities and empties the districts. A city tap reloads the districts. A district tap builds
 * the result string, posts it and finishes. province and city hold the current picks, and each
 * reload clears its adapter's highlight.
 */
package com.example.administrator.igy.activity.mine.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Bean.AreaBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.AreaAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.SecondEvent;
import com.example.administrator.igy.utils.TwentysixEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区选择: province, city and district lists side by side. Picking a district posts
 * "label,provinceId,cityId,areaId" (label = the three names joined) as SecondEvent for the
 * address form and TwentysixEvent for the shop form, then closes.
 */
public class CitySelectActivity extends BaseActivity1 {

    private ImageView back;
    private TextView tvSelected;
    private ListView lvProvince, lvCity, lvArea;
    private List<AreaBean.DataBean> provinceList = new ArrayList<>();
    private List<AreaBean.DataBean> cityList = new ArrayList<>();
    private List<AreaBean.DataBean> areaList = new ArrayList<>();
    private AreaAdapter provinceAdapter, cityAdapter, areaAdapter;
    /**
     * Current picks, read when the district is tapped. areaList is refilled only by a city tap, so
     * the district list always belongs to the city last tapped.
     */
    private AreaBean.DataBean province, city;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        promptDialog = new PromptDialog(this);
        initView();
        provinceAdapter = new AreaAdapter(provinceList, this);
        cityAdapter = new AreaAdapter(cityList, this);
        areaAdapter = new AreaAdapter(areaList, this);
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvArea.setAdapter(areaAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectItem(position);
                provinceAdapter.notifyDataSetChanged();
                province = provinceList.get(position);
                tvSelected.setText(province.getName());
                // The previous city's districts are cleared at once, while the city list keeps its
                // old rows until the new response replaces them.
                areaList.clear();
                areaAdapter.notifyDataSetChanged();
                initData(province.getId(), cityList, cityAdapter);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetChanged();
                city = cityList.get(position);
                // The names are concatenated with no separator, for example province "A" and city
                // "B" give "AB".
                tvSelected.setText(province.getName() + city.getName());
                initData(city.getId(), areaList, areaAdapter);
            }
        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaBean.DataBean area = areaList.get(position);
                // With province A (id 1), city B (id 12) and district C (id 123), msg is
                // "ABC,1,12,123": the label first, then the three ids.
                String msg = province.getName() + city.getName() + area.getName() + ","
                        + province.getId() + "," + city.getId() + "," + area.getId();
                // Both events carry the same string, so either form that is subscribed receives
                // it.
                EventBus.getDefault().post(new SecondEvent(msg));
                EventBus.getDefault().post(new TwentysixEvent(msg));
                finish();
            }
        });
        // Provinces load under parent "0". The city and district lists stay empty until their
        // parent row is tapped.
        initData("0", provinceList, provinceAdapter);
    }

    /**
     * Loads the areas under parentId ("0" for the provinces) into the given list.
     */
    private void initData(String parentId, final List<AreaBean.DataBean> list, final AreaAdapter adapter) {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.AREALIST_URL)
                .params("parent_id", parentId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            // The body is parsed twice: as a JSONObject to read event and message,
                            // and through Gson into AreaBean for the rows.
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                AreaBean areaBean = new Gson().fromJson(json, AreaBean.class);
                                // The shared list is replaced in place, because the adapter was
                                // built on this same list object.
                                list.clear();
                                list.addAll(areaBean.getData());
                                // Clearing the highlight stops a row selected in the old contents
                                // from marking a row of the new list.
                                adapter.setSelectItem(-1);
                                adapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the list keeps its previous rows and only the error
                        // is shown.
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_city_select_back);
        tvSelected = (TextView) findViewById(R.id.tv_city_select_current);
        lvProvince = (ListView) findViewById(R.id.lv_city_select_province);
        lvCity = (ListView) findViewById(R.id.lv_city_select_city);
        lvArea = (ListView) findViewById(R.id.lv_city_select_area);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before finishing so it does not stay on screen during the close.
        promptDialog.dismissImmediately();
        finish();
    }
}
