/*
 * Holds a WebView created with the fragment's view and loads the goods page into it on the first
 * initView call after that view exists. isLoaded makes later calls do nothing. goTop scrolls the
 * page back to its top whenever the WebView exists.
 */
package com.example.administrator.igy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.igy.Base.BaseFragment;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;

/**
 * 送水商品详情的第二页：图文详情网页。DetailActivity gives it no arguments, so the goods id comes
 * from the activity's intent; the page loads when the second page is first shown (initView).
 */
public class DetailBottomWebViewFragment extends BaseFragment {
    private WebView webView;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_bottom_webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.wv_water_detail);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return rootView;
    }

    public void initView() {
        // A call to initView before onCreateView finds no WebView and does nothing. isLoaded stays
        // false, so a later call still loads the page.
        if (!isLoaded && webView != null) {
            isLoaded = true;
            webView.loadUrl(URL.WATERGOODSPAGE_URL + getActivity().getIntent().getStringExtra("goods_id"));
        }
    }

    @Override
    public void goTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }
}
