/*
 * Shows one complaint's detail page in a WebView and lets the user delete or cancel that
 * complaint. The Complain passed in the intent extras supplies the id for the page address, and
 * the id and status used by the two buttons. Either button asks for confirmation and then sends an
 * OperationRequest, with 1 after the delete prompt or 2 after the cancel prompt. Any successful
 * OperationRequest closes the screen. Pull-to-refresh reloads the page, and ComplainWebClient
 * stops the refresh animation when loading finishes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.trade.OperationRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGANormalRefreshViewHolder;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 投诉详情
 */
public class ComplainDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;
    WebView webView;
    /**
     * Replaced in onInit by the Complain stored under its class name in the intent extras.
     */
    Complain complain = new Complain();

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.tx_complain_detail);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);

        webView = (WebView) findViewById(R.id.webview);
        complain = (Complain) getIntent().getExtras().get(Complain.class.getName());
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);

        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        webView.setWebViewClient(new ComplainWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // The mixed-content mode setter appeared in API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Added before loadUrl, since an addJavascriptInterface object only reaches pages loaded
        // after it is registered.
        webView.addJavascriptInterface(new JsBridge(this), "ANY");
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_ts_info_1_0.html?id=" + complain.getId() + "&" + getRequestParams());
        // With status 2 only button1, the delete action, stays visible.
        if (complain.getStatus() == 2) {
            findViewById(R.id.button2).setVisibility(View.GONE);
        }
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_complaindetail;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        if (request instanceof OperationRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            // finish runs only after parse returns normally; delete and cancel both end this way.
            parser.parse(response);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Confirming sends operation 1 with the complaint's id; dismissing the dialog
                // sends nothing.
                new ConfirmDialog(this, "确认要删除该反馈吗?", new ConfirmDialog.OnConfirmResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle bundle) {
                        if (confirm) {
                            sendRequest(new OperationRequest(complain.getId(), 1));
                        }
                    }
                }, true).show();
                break;
            case R.id.button2:
                // Same as the delete prompt, but with operation 2.
                new ConfirmDialog(this, "确认要取消该反馈吗?", new ConfirmDialog.OnConfirmResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle bundle) {
                        if (confirm) {
                            sendRequest(new OperationRequest(complain.getId(), 2));
                        }
                    }
                }, true).show();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Unlike the ad screens, a refresh shows no loading dialog; onPageFinished only stops the
        // refresh animation.
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // False disables load-more, so the layout only supports pull-to-refresh.
        return false;
    }

    private class ComplainWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching links load in this WebView; because true is always returned, the WebView
            // never follows a link by itself.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // If no app can open the link, the exception is only logged.
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isAppPage(String url) {
            Uri base = Uri.parse(AppConfig.getInstance().getH5BaseUrl());
            Uri target = Uri.parse(url);
            // Both scheme and host must match the base, ignoring case; if the base has no host,
            // every link is opened outside.
            return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.endRefreshing();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not shown, because the handler always cancels.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
