/*
 * Shows a fixed list of seven help questions, each of which expands or collapses its answer on
 * tap. The question array is handed to HelpAdapter, and its order fixes the list positions 0 to 6.
 * Seven boolean flags, isTrue0 to isTrue6, hold whether each position's answer is open. The item
 * click listener flips the flag for the tapped position. It then shows or hides that row's answer
 * text and swaps its arrow image to match. onCreate also reads store_id from the "flag"
 * preferences and loads an icon typeface.
 */
package com.example.administrator.igy.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Bean.HelpBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.HelpAdapter;
import com.example.administrator.igy.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

//帮助界面
public class HelpActivity extends BaseActivity {

    private ListView listView;
    /**
     * Position i in this array is handled by flag isTrue{i} and its own branch in the click
     * listener. Adding a question needs a matching flag and branch, or its row will not expand.
     */
    private String[] question = new String[]{"我的水还没收到", "送水工的服务态度问题", "我的余水量不对",
            "我想开户", "买水有什么优惠", "为什么需要收楼层费,收费标准是多少","怎么退桶"};
    /**
     * Only isTrue6 has an explicit initializer, but all seven start false as boolean fields, so
     * every answer starts collapsed.
     */
    private boolean isTrue0, isTrue1, isTrue2, isTrue3, isTrue4, isTrue5, isTrue6 = false;
    private HelpAdapter adapter;
    private String image;
    private ImageView back,service;
    private List<HelpBean> list;
    private HelpBean bean;
    private HelpBean helpBean;
    private String name;
    private String accountphone;
    private String store_id;
    private Typeface iconFont;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        iconFont = FontManager.getTypeface(this.getApplicationContext(), "fontawesome-webfont.ttf");
        list = new ArrayList<>();
        helpBean = new HelpBean();
        SharedPreferences setCache = getSharedPreferences("flag",
                Context.MODE_PRIVATE);
        // Reads the saved store_id from the "flag" preferences, or "" if none was stored.
        store_id = setCache.getString("store_id", "");
        initView();
        // The adapter is built from the question array, so the list order follows the array order.
        adapter = new HelpAdapter(HelpActivity.this, question);
        listView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
            }
        });

        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The answer views are looked up inside the tapped row's own view, so only that row
        // changes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first tap on row 0 turns isTrue0 from false to true, shows the
                // answer and sets the xiang_shang arrow. A second tap restores GONE and xiang_xia.
                if (position == 0) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue0 = !isTrue0;
                    if (isTrue0) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 1) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue1 = !isTrue1;
                    if (isTrue1) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 2) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue2 = !isTrue2;
                    if (isTrue2) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 3) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue3 = !isTrue3;
                    if (isTrue3) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 4) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue4 = !isTrue4;
                    if (isTrue4) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 5) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue5 = !isTrue5;
                    if (isTrue5) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                } else if (position == 6) {
                    TextView tvAnwser = (TextView) view.findViewById(R.id.tv_item_help_answer);
                    ImageView img = (ImageView) view.findViewById(R.id.img_item_help);
                    isTrue6 = !isTrue6;
                    if (isTrue6) {
                        tvAnwser.setVisibility(View.VISIBLE);
                        img.setImageResource(R.mipmap.xiang_shang);
                    } else {
                        tvAnwser.setVisibility(View.GONE);
                        img.setImageResource(R.mipmap.xiang_xia);
                    }
                }

            }
        });
    }

    /**
     * Binds the back button, the list and the service icon; onCreate calls it before any of them
     * is used.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_help_back);
        listView = (ListView) findViewById(R.id.lv_help);
        service = (ImageView) findViewById(R.id.img_help_service);
    }
}
