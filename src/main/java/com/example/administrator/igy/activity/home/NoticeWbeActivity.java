/*
 * Shows one notice page in a WebView. The "id" and "style" extras from the starting Intent pick
 * the page: style "1" loads a system notice and style "2" a store announcement, both under
 * URL.prefix. The back image simply finishes the screen.
 */
package com.example.administrator.igy.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.just.agentweb.AgentWeb;

public class NoticeWbeActivity extends BaseActivity1 {
    private AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private WebView webView;
    private String style;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_notice);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        style=intent.getStringExtra("style");
        mLinearLayout = this.findViewById(R.id.container);
        ImageView back = (ImageView) findViewById(R.id.img_notice_web_back);
        webView= (WebView) findViewById(R.id.notice_webview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Only these two style values load anything; any other value leaves the WebView blank. For
        // example, style "2" with id "7" requests URL.prefix +
        // "/store/api/1.0/announcement/info/7".
        if(style.equals("1")){
            webView.loadUrl(URL.prefix+"/system/api/1.0/notice/info/"+id);
        }else if(style.equals("2")){
            webView.loadUrl(URL.prefix+"/store/api/1.0/announcement/info/"+id);
        }

        // Pinch zoom is turned on, while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons that built-in zoom would otherwise draw.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }



}
