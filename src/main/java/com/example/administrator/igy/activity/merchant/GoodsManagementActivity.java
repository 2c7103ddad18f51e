/*
 * Shows a fixed screen of five notices about publishing goods through the merchant back office.
 * For each notice it finds a key phrase with indexOf and wraps the string in a
 * SpannableStringBuilder. It then colors that phrase with a ForegroundColorSpan and sets the
 * result on its TextView. The back arrow closes the screen.
 */
package com.example.administrator.igy.activity.merchant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;

/**
 * 商品管理
 */

public class GoodsManagementActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_management);
        ImageView back=(ImageView)findViewById(R.id.img_goods_managment_back);
        String tip=null;
        int bstart;
        int bend;
        TextView tvText1=(TextView)findViewById(R.id.tv_goods_managment_text1);
        TextView tvText2=(TextView)findViewById(R.id.tv_goods_managment_text6);
        TextView tvText3=(TextView)findViewById(R.id.tv_goods_managment_text7);
        TextView tvText4=(TextView)findViewById(R.id.tv_goods_managment_text8);
        TextView tvText5=(TextView)findViewById(R.id.tv_goods_managment_text9);
        tip="发布商品请登录商家后台(请使用谷歌浏览器访问)";
        bstart=tip.indexOf("谷歌浏览器");
        bend=bstart+"谷歌浏览器".length();
        //setspan用来设置字体的相关信息
        int fstart =tip.indexOf("谷歌浏览器");
        // The span runs from fstart up to but not including fend; in this notice the phrase starts
        // at index 15 and has five characters, so characters 15 to 19 are colored.
        int fend = fstart+"谷歌浏览器".length();
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // Each highlighted phrase must occur in its tip, because a -1 from indexOf would give an
        // invalid range and setSpan would throw. The EXCLUSIVE_INCLUSIVE flag only matters if text
        // is later inserted at the span edges, which this code does not do.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvText1.setText(style);
        tip="商家后台发布商品的好处";
        bstart=tip.indexOf("后台发布");
        bend=bstart+"后台发布".length();
        //setspan用来设置字体的相关信息
        fstart =tip.indexOf("后台发布");
        // Worked example: in 商家后台发布商品的好处 the phrase starts at index 2, so fend = 2 + 4 = 6 and the
        // four characters 后台发布 are colored.
        fend = fstart+"后台发布".length();
        // A new builder is made for each notice, so each TextView gets its own spans rather than
        // sharing one object.
        style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvText2.setText(style);
        tip="1. 提升商家店铺装修整体";
        bstart=tip.indexOf("提升");
        bend=bstart+"提升形象".length();
        //setspan用来设置字体的相关信息
        fstart =tip.indexOf("提升");
        fend = fstart+"提升".length();
        style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvText3.setText(style);
        tip="2. 商家后台发布商品功能更完善,能更好的完善商品信息,有助于商品销量的提升;";
        bstart=tip.indexOf("销量的提升");
        bend=bstart+"销量的提升".length();
        //setspan用来设置字体的相关信息
        fstart =tip.indexOf("销量的提升");
        fend = fstart+"销量的提升".length();
        style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvText4.setText(style);
        tip="3. 相关操作详见商家后台发布商品流程指引说明。";
        bstart=tip.indexOf("发布商品流程指引说明");
        bend=bstart+"发布商品流程指引说明".length();
        //setspan用来设置字体的相关信息
        fstart =tip.indexOf("发布商品流程指引说明");
        fend = fstart+"发布商品流程指引说明".length();
        style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#35bb8a")),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvText5.setText(style);

        // Back only finishes this activity; nothing is saved or returned.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
