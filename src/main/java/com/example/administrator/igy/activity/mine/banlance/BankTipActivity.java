/*
 * Shows the bank-card binding tips. A list of 15 fixed bank entries is shown through
 * BankTipAdapter under a header of four tip lines with green keywords; the back image and the end
 * text both close the screen.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.BankTipAdapter;

public class BankTipActivity extends BaseActivity1 {

    private ImageView back;
    private String[] list = {"1.中国银行(95566)","2.农业银行(95599)","3.工商银行(95588)",
            "4.建设银行(95533)","5.浦发银行(95528)","6.平安银行(95511)"
            ,"7.邮政银行(95580)","8.光大银行(95595)","9.华夏银行(95577)"
            ,"10.招商银行(95555)","11.交通银行(95559)","12.民生银行(95568)"
            ,"13.兴业银行(95561)","14.中信银行(95558)","15.广发银行(95508)"};
    private ListView listView;
    private BankTipAdapter adapter;
    private View layouthead;
    private TextView tvEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_tip);
        // initView adds the list header before the adapter is set below. Older Android versions
        // require headers to be added before setAdapter.
        initView();
        adapter = new BankTipAdapter(this,list);
        listView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_bank_tip_back);
        listView = (ListView) findViewById(R.id.lv_bank_tip);
        tvEnd = (TextView) findViewById(R.id.tv_bank_tip_end);
        layouthead = View.inflate(this,R.layout.layout_bank_tip_heard,null);
        // Each of these views gets the string below with the same leading number: tv_bank_tip_1
        // gets "1.", and tv_bank_tip_3 to tv_bank_tip_5 get "3." to "5.".
        TextView tv1= (TextView) layouthead.findViewById(R.id.tv_bank_tip_1);
        TextView tv2= (TextView) layouthead.findViewById(R.id.tv_bank_tip_3);
        TextView tv3= (TextView) layouthead.findViewById(R.id.tv_bank_tip_4);
        TextView tv4= (TextView) layouthead.findViewById(R.id.tv_bank_tip_5);
        String str1 = "1.一张身份证只能绑定一张银行卡;";
        String str2 = "3.确保开卡时预留手机号当前能接受验证码;";
        String str3 = "4.部分银行需开通银联在线或其他功能(详见如下)";
        String str4 = "5.支持绑定的银行名称(详见如下),如遇绑卡失败,请拨打银行电话。";

        // "一张身份证" starts after the two characters "1.", so its span covers indices 2 to 7.
        int fstart1=str1.indexOf("一张身份证");//获取关键字下标
        int fend1=fstart1+"一张身份证".length();//获取关键字下标
        SpannableStringBuilder style1=new SpannableStringBuilder(str1);
        //设置Span
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")), fstart1, fend1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The index variables are reused, but a new ForegroundColorSpan is added to the same
        // builder, so both spans remain. "绑定一张" spans 9 to 13, which leaves "只能" between them
        // uncoloured.
        fstart1=str1.indexOf("绑定一张");//获取关键字下标
        fend1=fstart1+"绑定一张".length();//获取关键字下标
        //设置Span
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")), fstart1, fend1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv1.setText(style1);

        int fstart2=str2.indexOf("预留手机号");//获取关键字下标
        int fend2=fstart2+"预留手机号".length();//获取关键字下标
        SpannableStringBuilder style2=new SpannableStringBuilder(str2);

        //设置Span
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")), fstart2, fend2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(style2);

        // Each later keyword is a literal substring of its own string, so indexOf never returns -1
        // here and every span range is valid.
        int fstart3=str3.indexOf("需开通银联在线");//获取关键字下标
        int fend3=fstart3+"需开通银联在线".length();//获取关键字下标
        SpannableStringBuilder style3=new SpannableStringBuilder(str3);

        //设置Span
        style3.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")), fstart3, fend3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv3.setText(style3);
        int fstart4=str4.indexOf("支持绑定");//获取关键字下标
        int fend4=fstart4+"支持绑定".length();//获取关键字下标
        SpannableStringBuilder style4=new SpannableStringBuilder(str4);

        //设置Span
        style4.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")), fstart4, fend4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv4.setText(style4);

        // The header is part of the list's scrolling content, placed above the bank entries.
        listView.addHeaderView(layouthead);
    }
}
