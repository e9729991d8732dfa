/*
 * Shows an advertisement's detail page in a WebView, using an address built from the H5 base URL,
 * the "adv_id" extra and getRequestParams(). The same address is first handed to the app's web
 * helper through prepareUrl, then loaded while a loading indicator shows until onPageFinished
 * hides it. Pulling the refresh layout reloads the page. AdvWebClient keeps links that share the
 * base URL's scheme and host inside the WebView and sends all others to an external viewer.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGANormalRefreshViewHolder;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

/*
* 广告详情页
 */
public class AdvDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;
    WebView webView;
    String advId = "";

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.adv_detail);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);

        webView = (WebView) findViewById(R.id.webview);
        // getExtras() is read directly, so the launching intent must carry an extras bundle.
        advId = getIntent().getExtras().getString("adv_id");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);

        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        MyApplication.getInstance().getWebHelper().prepareUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_advinfo_1_0.html?adv_id=" + advId + "&" + getRequestParams());
        showLoading(R.string.wait);
        webView.setWebViewClient(new AdvWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // The bridge is registered before loadUrl, because an interface added with
        // addJavascriptInterface is visible only to pages loaded afterwards; the page sees it
        // under the name "ANY".
        webView.addJavascriptInterface(new JsBridge(this), "ANY");
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_advinfo_1_0.html?adv_id=" + advId + "&" + getRequestParams());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_common;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false turns load-more off, so only pull-to-refresh is handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers stops JavaScript timers for every WebView in the process, which is why
        // onResume must call resumeTimers.
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    private class AdvWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching links are loaded here explicitly; because the method always returns true,
            // the WebView never navigates on its own.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // When no app can open the link, the exception is logged and the tap does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isAppPage(String url) {
            Uri base = Uri.parse(AppConfig.getInstance().getH5BaseUrl());
            Uri target = Uri.parse(url);
            return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends both the pull-to-refresh animation and the loading dialog, whichever of them
            // started the load.
            refreshLayout.endRefreshing();
            hideLoading();
            ((CustomWebView) view).onLoadFinished();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView refuse any page whose certificate check fails.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).onLoadStarted();
            super.onPageStarted(view, url, favicon);
        }
    }
}
