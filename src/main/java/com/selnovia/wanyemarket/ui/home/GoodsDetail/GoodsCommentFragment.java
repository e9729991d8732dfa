package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class GoodsCommentFragment extends Fragment {
    CustomWebView webView;
    boolean loaded = false;

    public GoodsCommentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_evalue, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new GoodsCommentWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
        loaded = true;
        loadPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadPage();
        } else {
            visibleToUser = false;
        }
    }

    protected boolean visibleToUser;
    public void loadPage() {
        if (webView != null) {
            String url = AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_user_goods_commentlist_1_0.html?" + buildQuery();
            webView.loadUrl(url);

            MyApplication.getInstance().getLogger().log("url == " + url);
        }
    }

    public String buildQuery() {
        String query = "sid=" + AppConfig.getInstance().getSessionId()
                + "&c_s=" + AppConfig.getInstance().getCsId()
                + "&goods_id=" + ((GoodsDetail) getActivity()).getGood().getId()
                + "&city_id=" + GoodsDetail.currentCity.getId();
        return query;
    }

    private class GoodsCommentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JsBridge.openLink(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).onPageLoadFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).onPageLoadStarted();
            super.onPageStarted(view, url, favicon);
        }

    }
}
