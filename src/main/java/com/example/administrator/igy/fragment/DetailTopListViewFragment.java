/*
 * Builds the first page of a goods detail. A header view with the goods fields and the buy button
 * is added to a VerticalListView, whose rows are the goods images. onCreateView reads goods_id
 * from the arguments, then starts two independent requests, one for the goods info and one for the
 * default address; they fill the header in whichever order they answer. The goods request also
 * sets water_type, which the buy button reads, and refills imgList, which the inner ImageAdapter
 * draws from.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseFragment;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.Bean.GoodsDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.water.WaterOrderActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.vertical.VerticalListView;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送水商品详情的第一页：商品信息、默认地址和水店、商品图片，底部购买。
 * arguments: goods_id
 */
public class DetailTopListViewFragment extends BaseFragment {
    private VerticalListView listView;
    private PromptDialog promptDialog;
    private TextView tvName, tvPrice, tvSpec, tvSales, tvStore, tvAddress, tvBuy;
    private String goods_id;
    /**
     * Stays empty until the goods info answers. A buy tap before that finds no water type and
     * takes the non-"空桶" branch.
     */
    private String water_type = "";
    /**
     * Shared between initData, which clears and refills it, and ImageAdapter, which reads it on
     * every count and row. It starts empty, so the list shows only the header until the images
     * arrive.
     */
    private List<GoodsDetailBean.DataBean.ImagesBean> imgList = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        listView = (VerticalListView) rootView.findViewById(R.id.listView);
        promptDialog = new PromptDialog(getActivity());
        // goods_id must be in the arguments. getArguments() returns null when the fragment was
        // given none, and this call would then throw.
        goods_id = getArguments().getString("goods_id");
        View head = inflater.inflate(R.layout.layout_water_detail_head, listView, false);
        ImageView back = (ImageView) head.findViewById(R.id.img_water_detail_back);
        tvName = (TextView) head.findViewById(R.id.tv_water_detail_name);
        tvPrice = (TextView) head.findViewById(R.id.tv_water_detail_price);
        tvSpec = (TextView) head.findViewById(R.id.tv_water_detail_spec);
        tvSales = (TextView) head.findViewById(R.id.tv_water_detail_sales);
        tvStore = (TextView) head.findViewById(R.id.tv_water_detail_store);
        tvAddress = (TextView) head.findViewById(R.id.tv_water_detail_address);
        tvBuy = (TextView) head.findViewById(R.id.tv_water_detail_buy);
        listView.addHeaderView(head);
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);
        // Both requests start only after the header views are found and the adapter is set,
        // because their callbacks write into those views and notify that adapter.
        initData();
        initAddress();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvBuy.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // A uid of "0" counts as not logged in: the tap opens the login screen and no
                // order is started.
                if (CommonMethod.getUid(getActivity()).equals("0")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The caller gives business_type; without it the goods' water type decides.
                    String business_type = getActivity().getIntent().getStringExtra("business_type");
                    // With no business_type extra, a water_type of "空桶" gives COM_PAY_BARREL. Any
                    // other type, including the empty default, gives COM_PAY_WATER.
                    if (business_type == null) {
                        business_type = "空桶".equals(water_type) ? "COM_PAY_BARREL" : "COM_PAY_WATER";
                    }
                    Intent intent = new Intent(getActivity(), WaterOrderActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    intent.putExtra("business_type", business_type);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * 商品信息
     */
    private void initData() {
        // The loading prompt is closed on a 200 event, replaced by the server's message on any
        // other event, and replaced by a network error when the request fails.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERGOODSINFO_URL)
                .params("goods_id", goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // The header texts are read straight from the JSON object; the same
                            // body is parsed again with Gson only to get the image list.
                            if (j1.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = j1.getJSONObject("data");
                                water_type = data.getString("water_type");
                                tvName.setText(data.getString("goods_name"));
                                // The price arrives in hundredths: 1250 shows "¥ 12.5". Dividing
                                // by 100.0 rather than 100 keeps the fraction.
                                tvPrice.setText("¥ " + data.getInt("present_price") / 100.0);
                                tvSpec.setText(data.getString("goods_spec") + "/" + data.getString("goods_company"));
                                tvSales.setText("已售" + data.getInt("sales"));
                                tvStore.setText("水店：" + data.getString("store_name"));
                                GoodsDetailBean bean = new Gson().fromJson(json, GoodsDetailBean.class);
                                // Clearing first means a repeated load replaces the images instead
                                // of appending them. The adapter is notified because it reads
                                // imgList directly.
                                imgList.clear();
                                imgList.addAll(bean.getData().getImages());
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
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * 默认收货地址
     */
    private void initAddress() {
        OkGo.<String>post(URL.DEFAULTADDRESS_URL)
                .params("member_id", CommonMethod.getUid(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // A 200 event whose data is null means there is no default address,
                            // and that case shows the same prompt as any non-200 event.
                            if (j1.getString("event").equals("200") && !j1.isNull("data")) {
                                tvAddress.setText("送至：" + j1.getJSONObject("data").getString("address"));
                            } else {
                                tvAddress.setText("您还没选择默认地址");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void goTop() {
        // Scrolling back to the top is left to the VerticalListView itself.
        listView.goTop();
    }

    /**
     * As a non-static inner class it reads the fragment's imgList directly. Its count follows that
     * list, and the header is held by the list view, not counted here.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its layout. The image view is still looked up on every bind
            // because no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_water_detail_image, parent, false);
            }
            // Glide is tied to the host activity, and each row's image name is appended to a fixed
            // address prefix.
            Glide.with(getActivity()).load("http://shop-img.example/water/big/" + imgList.get(position).getImage_url())
                    .into((ImageView) convertView.findViewById(R.id.img_item_water_detail));
            return convertView;
        }
    }
}
