/*
 * Sets up the WebView in onCreateView but defers the network load to initView, which a caller must
 * invoke only after the view exists. Later initView calls and goTop act on that same WebView.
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
 * 商品图文详情: the bottom page of the goods detail, a web page of the goods given by the "id"
 * argument. It loads only once the page is first shown (initView).
 */
public class TopShopsDetailBottomWebViewFragment extends BaseFragment {

    private WebView webView;
    /**
     * Guards initView so the page loads at most once per fragment instance.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topshops_detail_web, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview_topshops_detail);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        return rootView;
    }

    public void initView() {
        if (!loaded) {
            loaded = true;
            // The id is appended straight after the trailing "/" of the page path, e.g. id 42
            // gives .../shop/goods/page/42.
            webView.loadUrl(URL.TOPSHOPSGOODSPAGE_URL + getArguments().getString("id"));
        }
    }

    @Override
    public void goTop() {
        webView.scrollTo(0, 0);
    }
}
