/*
 * Shows a goods detail screen as two stacked pages inside a VerticalSlide: a top fragment chosen
 * by the "top" intent extra and given the goods_id, and a bottom fragment chosen by the "bottom"
 * extra whose view is set up only when the user slides to the second page. The floating button
 * returns both pages to their start. Sharing asks the server for the title, image, text and link
 * of the goods_id before opening the share sheet. It needs the "islogin" flag in the "flag"
 * preferences to read "true"; otherwise the login screen opens.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.BaseFragment;
import com.example.administrator.igy.Bean.GoodsDetailBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.fragment.DetailBottomWebViewFragment;
import com.example.administrator.igy.fragment.DetailTopListViewFragment;
import com.example.administrator.igy.http.URL;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.VerticalSlide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rbShare;
    private PromptDialog promptDialog;
    private String id1;
    private BaseFragment bottomFragment;
    private VerticalSlide verticalSlide;
    /**
     * Read from the launching intent in onCreate and used both as the top fragment's argument and
     * as the suffix of the share request URL.
     */
    private String goods_id;
    private String goods_name = "";
    private String specification = "";
    private int present_price = 0;
    private TextView tvAddShoppingcart;
    private BaseFragment topFragment;
    private FloatingActionButton fab;
    private SharedPreferences sp;
    private ArrayList<GoodsDetailBean.DataBean.ImagesBean> imgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The same preferences file holds the login flag that is checked before sharing and the
        // phone number used by showShare.
        sp = getSharedPreferences("flag", Context.MODE_PRIVATE);
        verticalSlide = (VerticalSlide) findViewById(R.id.dragLayout);
        rbShare = (RadioButton) findViewById(R.id.rbn_details_share);
        // The share button starts hidden, and no code in this class makes it visible again.
        rbShare.setVisibility(View.GONE);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        rbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than the exact string "true", including a missing value
                // read as empty, opens LoginActivity instead of sharing.
                if (sp.getString("islogin", "").equals("true")) {
                    shareData();
                } else {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        String top = intent.getStringExtra("top");
        String bottom = intent.getStringExtra("bottom");
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        //如果第一个展示的是ListView(TopFragment)
        if ("ListView".equals(top)) {
            topFragment = new DetailTopListViewFragment();

        }
        bundle.putString("goods_id", goods_id);
        // The same Bundle carries goods_id to the top fragment only; the bottom fragment is given
        // no arguments.
        topFragment.setArguments(bundle);
        beginTransaction.replace(R.id.first, topFragment);
        //选择BottomFragment
        if ("WebView".equals(bottom)) {
            bottomFragment = new DetailBottomWebViewFragment();
            // WebViewFragment底部fragment获取VerticalSlide滑动监听
            verticalSlide.setOnShowNextPageListener(new VerticalSlide.OnShowNextPageListener() {
                @Override
                public void onShowNextPage() {
                    //如果是显示第二页,就执行WebViewFragment的初始化方法
                    ((DetailBottomWebViewFragment) bottomFragment).initView();
                }
            });
        }

        // Both replace calls go into one transaction, so the two pages are attached together when
        // it is committed.
        beginTransaction.replace(R.id.drag_second, bottomFragment);
        beginTransaction.commit();
    }

    /**
     * 进行商品分享
     */
    private void shareData() {
        // The loading dialog is dismissed only when event is "200"; any other event replaces it
        // with the server's message.
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.WATERSHARE_URL + goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //进行分享
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            final JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                final OnekeyShare oks = new OnekeyShare();
                                oks.disableSSOWhenAuthorize();
                                oks.setTitle(jsonObject.getJSONObject("data").getString("title"));
                                oks.setImageUrl(jsonObject.getJSONObject("data").getString("image"));
                                oks.setText(jsonObject.getJSONObject("data").getString("info"));
                                // The url field is appended to URL.prefix, so the server value
                                // must be the part of the link that follows that prefix.
                                oks.setUrl(URL.prefix + jsonObject.getJSONObject("data").getString("url"));

                                // For whichever platform the user picks, the text is set again
                                // from the same info field, read from the final jsonObject
                                // captured from the response.
                                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        // 改写分享文本
                                        try {
                                            paramsToShare.setText(jsonObject.getJSONObject("data").getString("info"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                oks.show(DetailActivity.this);
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 在sd卡保存图片
     *
     * @param mBitmap
     * @param bitName
     */
    public void saveMyBitmap(Bitmap mBitmap, String bitName) {
        // The file name is bitName plus ".jpg", so "igy" gives /sdcard/igy.jpg. An existing file
        // is overwritten at JPEG quality 100; a file that cannot be opened is not written.
        File f = new File("/sdcard/" + bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // compress writes into the open stream; flush and close are tried separately, so a failing
        // flush still lets close run.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showShare() {
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("我正在使用爱公益商城");
        oks.setImageUrl("h");
        oks.setText("立即免费注册爱公益商城爱心使者,消费做公益,帮助别人,成就自己！");
        oks.setImagePath("/sdcard/igy.jpg");
        oks.setUrl("http://mall.example/regedit/?recommend="+sp.getString("userphone",""));
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        bottomFragment.goTop();
        // The top fragment is scrolled only inside the goTop callback, after the slide layout has
        // returned to the first page; the bottom fragment is scrolled before that.
        verticalSlide.goTop(new VerticalSlide.OnGoTopListener() {
            @Override
            public void goTop() {
                topFragment.goTop();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any loading or result dialog still showing is closed before the activity finishes, in
        // place of the default back handling.
        promptDialog.dismissImmediately();
        finish();
    }


}
