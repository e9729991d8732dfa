/*
 * Shows an H5 page inside the app: onInit reads TITLE, URL and HIDE from the intent extras, sets
 * up the toolbar, pull-to-refresh and a WebView with JavaScript and the bridge named ANY, then
 * loads url as a page name under the H5 base URL's html/page/ path. Browser1WebClient passes every
 * link click to JsBridge.openLink and ties the progress bar and refresh animation to page start
 * and finish. Activity results are forwarded to the share SDK.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.DefaultRefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 网页预览
 */
public class IBrowser1 extends Base implements BGARefreshLayout.RefreshListener {
    BGARefreshLayout refreshLayout;
    public CustomWebView webView;
    String title = "";//网页标题或描述
    /**
     * Always treated as a page name: onInit appends it to the H5 base URL plus html/page/, with no
     * full-URL check.
     */
    String url = "";//网址 或html文件名
    boolean hideToolbar = false;//是否隐藏Toolbar，默认显示

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (CustomWebView) findViewById(R.id.webview);


        // The intent must carry extras; a missing TITLE or URL reads as null.
        title = getIntent().getExtras().getString("TITLE");
        url = getIntent().getExtras().getString("URL");

        if (getIntent().hasExtra("HIDE")) {
            // HIDE must hold a Boolean, or this cast throws ClassCastException.
            hideToolbar = (Boolean) getIntent().getExtras().get("HIDE");
        }

        findViewById(R.id.id_toolbar).setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
        setToolbarTitle(title);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new DefaultRefreshViewHolder(this, false));
        // Pulling down calls onRefresh, which reloads the page.
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new Browser1WebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.requestFocus();

        // Page scripts reach the bridge under the name ANY.
        webView.addJavascriptInterface(new JsBridge(this, this), "ANY");

        if (Build.VERSION.SDK_INT >= 21)  {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE) ;
        }

        // Example: url about.html loads the H5 base URL + html/page/about.html.
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/" + url);
        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getH5BaseUrl() + "html/page/" + url + getRequestParams());
        // Result code 5 goes back to the caller.
        setResult(5);
    }

    private class Browser1WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true keeps the WebView from navigating on its own; JsBridge.openLink
            // decides where every clicked link goes.
            JsBridge.openLink(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the refresh animation and hides the progress bar shown by onPageStarted.
            refreshLayout.endRefreshing();
            ((CustomWebView)view).hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).showProgress();
            super.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_common;
    }

    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        // Reloading runs onPageStarted and onPageFinished again, which ends the refresh animation.
        webView.reload();
    }

    @Override
    public boolean canLoadMore(BGARefreshLayout refreshLayout) {
        // Only pull-down refresh is offered; loading more is always refused.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish shares that return through an activity
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows one toast per share outcome.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(" 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(" 分享取消了");
        }
    };
}
