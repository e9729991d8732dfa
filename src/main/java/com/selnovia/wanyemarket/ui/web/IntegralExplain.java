/*
 * Shows the points-exchange explanation page for one Good in a WebView and lets the user start
 * exchanging that good for points. onInit reads the Good from the Intent, sets up the WebView and
 * its JsBridge, loads the page for the good's id, builds the confirmation dialog and asks for the
 * user's point total with PointsMyRequest. onRequestSuccess stores that total in points, and
 * onRightClick compares it with the good's required points to pick which dialog to show. The
 * loading indicator and refresh state started here and on pull-to-refresh are both ended by
 * WebClient.onPageFinished.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.account.parser.PointSumParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.request.api2.PointsMyRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.IntegralExchangeGoodLoc;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 积分说明
 */
public class IntegralExplain extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;

    WebView webView;

    Dialog dialog;

    String subtitle = "";
    String caption = "";

    /**
     * Starts as an empty Good so the page URL and dialog text can still be built when the Intent
     * carries no Good.
     */
    Good good = new Good();
    /**
     * Stays 0 until PointsMyRequest succeeds, so a click on exchange before then compares against
     * 0 points.
     */
    int points;

    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.integral_explan);
        initRightTextButton(R.string.bt_exchange);


        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);

        // Read under the simple class name, while the exchange screen opened from onClick gets it
        // under Good.class.getName().
        if (getIntent().hasExtra(Good.class.getSimpleName()))
            good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        // The refresh state begun here is ended in WebClient.onPageFinished, together with the
        // loading indicator shown next.
        refreshLayout.beginRefreshing();

        showLoading(R.string.wait);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(IntegralExplain.this, (CustomWebView) webView));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        webView.requestFocus();
        // The one-argument constructor uses this activity as both the Context and the Base, so the
        // page's bridge calls act on this screen.
        webView.addJavascriptInterface(new JsBridge(this), "ANY");

        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loaded after the clients are set so that the first page load already goes through
        // WebClient's link handling and finish hook; getRequestParams() is appended after the good
        // id with '&'.
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_points_dhsm_1_0.html?id=" + good.getId() + "&" + getRequestParams());
        // Must run after the Good is read, because the tip text embeds good.getHave_point().
        initDialog();
        sendRequest(new PointsMyRequest(), -1);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_common;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Integer.parseInt throws NumberFormatException when the required points are not a plain
        // integer. Example: 120 points against "150" shows the not-enough dialog, while 150 or
        // more shows the confirmation dialog, so an equal total is enough.
        if (points < Integer.parseInt(good.getHave_point())) {
            // The listener does nothing, so this dialog only informs the user.
            new ConfirmDialog(IntegralExplain.this, R.string.HINT_NO_ENOUGH_INTEGRAL, new ConfirmDialog.OnConfirmResultListener() {
                @Override
                public void onResult(boolean isConfirm, Bundle bundle) {

                }
            }, false).show();
        } else
            dialog.show();
    }


    /**
     * Built once and reused on every click; both buttons are handled by onClick.
     */
    public void initDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_tip_notitle);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tip_textView1);
        tvTip.setText(Html.fromHtml(getString(R.string.tx_need_integral_, good.getHave_point())));
        dialog.findViewById(R.id.button_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.button_sure).setOnClickListener(this);
    }


    /**
     * 对网络访问结果进行解析
     */
    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        if (request instanceof PointsMyRequest) {
            PointSumParser parser = new PointSumParser();
            parser.parse(response);
            // The parsed total must be an integer string, or parseInt throws and points keeps its
            // earlier value.
            points = Integer.parseInt(parser.getPointSum());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancle:
                dialog.dismiss();
                break;
            case R.id.button_sure:
                dialog.dismiss();
                // Request code 18 is matched in onActivityResult so that this screen closes once
                // the exchange screen returns.
                startActivityForResult(new Intent(IntegralExplain.this,
                        IntegralExchangeGoodLoc.class)
                        .putExtra(Good.class.getName(), good), 18);
                break;

            default:
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads only the page; the point total is not fetched again.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the layout never loads more.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code, including a cancel, closes this screen.
            case 18:
                finish();
                break;
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation goes through openLink, and returning true stops the WebView from
            // loading the URL by itself.
            JsBridge.openLink(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.endRefreshing();
            hideLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error instead of going on with the
            // page.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
