package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class GoodsInfoFragment extends Fragment {
    CustomWebView webView;
    boolean loaded = false;
    int operation = 1;

    public GoodsInfoFragment(int operation) {
        this.operation = operation;
        // kept in the arguments too, which a fragment re-created by the system gets back
        Bundle arguments = new Bundle();
        arguments.putInt("op", operation);
        setArguments(arguments);
    }

    public GoodsInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            operation = getArguments().getInt("op", operation);
        }
        return inflater.inflate(R.layout.fragment_goodsdetail_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new GoodsInfoWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loaded = true;
        loadPage(operation);
    }

    public void loadPage(int position) {
        if (webView != null) {
            String url = AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_user_goods_infoweb_1_0.html?" + buildQuery();
            webView.loadUrl(url);
        }
        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_user_goods_infoweb_1_0.html?" + buildQuery());

    }

    public String buildQuery() {
        String query = "sid=" + AppConfig.getInstance().getSessionId()
                + "&c_s=" + AppConfig.getInstance().getCsId()
                + "&goods_id=" + ((GoodsDetail)getActivity()).getGood().getId()
                + "&op=" + operation
                + "&county_id=" + ((Base)getActivity()).getCountyId();

        return query;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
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

    // -- WebView Client Override Definition -- --
    private class GoodsInfoWebViewClient extends WebViewClient {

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
