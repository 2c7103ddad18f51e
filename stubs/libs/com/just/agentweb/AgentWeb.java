// Stand-in for com.just.agentweb.AgentWeb (third-party WebView wrapper library): the builder chain
// ends in go(url), which adds a real android.webkit.WebView to the given parent and loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        /**
         * This stub shows no indicator, while AgentWeb adds a progress bar above the page.
         */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        /**
         * The type is ignored in this stub, unlike AgentWeb, which applies it to its security
         * checks.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            mParent.addView(webView, mLayoutParams);
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
