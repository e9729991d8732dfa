/*
 * Shows the rules page in a web view with JavaScript enabled. The URL is built from the configured
 * H5 base, a fixed page path with an empty adv_id, and the common request parameters, and every
 * followed link loads in the same view.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class RuleDelactionActivity extends Base {
    private CustomWebView webView;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle("规则说明");
        webView = (CustomWebView) findViewById(R.id.custom_webiew);
        webView.setWebViewClient(new RuleWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(); //触摸焦点
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl()+"html/page/yh_advinfo_1_0.html?adv_id=&"+getRequestParams());

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.rule_delaction;
    }

    class RuleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // Loading the link here and returning true keeps navigation inside this view.
           view.loadUrl(url);
            return true;
        }

    }
}
