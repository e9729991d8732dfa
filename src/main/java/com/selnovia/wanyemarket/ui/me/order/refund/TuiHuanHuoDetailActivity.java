/*
 * Shows the detail of a refund or return order as a server page inside a WebView, and lets the
 * user withdraw the request. onInit reads the Order from the intent, sets up the WebView, then
 * calls loadDetailPage. loadDetailPage builds the page URL from the server URL, the order id and
 * the session id, and sets the cancel button's visibility from the order's th_status. Click asks
 * for confirmation before sending OrderCancelRequest. On success the status is set locally to 5
 * and the page reloads, which also hides the button. The WebView is paused and resumed along with
 * the activity.
 */
package com.selnovia.wanyemarket.ui.me.order.refund;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.order.OrderCancelRequest;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

public class TuiHuanHuoDetailActivity extends Base {

    private CustomWebView webView;
    /**
     * Arrives through the launching intent under the Order class name; its id feeds both the page
     * URL and the cancel request.
     */
    private Order order;
    private Button cancelButton;

    @Override
    public void onInit(Bundle savedInstanceState) {

        super.onInit(savedInstanceState);

        initBackNavigation();
        setToolbarTitle(getString(R.string.order_refund_detail));
        // The caller must put the order extra; loadDetailPage dereferences it right away.
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());

        webView = (CustomWebView) findViewById(R.id.custom_web_view);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        // Every navigation inside the page goes through RefundWebViewClient below.
        webView.setWebViewClient(new RefundWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Scripts on the loaded page can call JsBridge methods through the global name "ANY".
        webView.addJavascriptInterface(new JsBridge(this), "ANY");
        // setMixedContentMode only exists from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        loadDetailPage();
    }

    private void loadDetailPage(){
        // With order id 42 and sid s1 the query becomes "?order_id=42&sid=s1", appended to the
        // server URL plus the page path.
        webView.loadUrl(AppConfig.getInstance().getServerUrl() + "html/page/yh_user_shop_tuiorderinfo_1_0.html?order_id=" + order.getId() + "&sid=" + AppConfig.getInstance().getSid());
        //判断退货状态决定是否显示撤销申请按钮
        switch (order.getTh_status()){
            // Statuses 1 and 2 show the button and every other status hides it; because this runs
            // on each load, a reload after a status change updates the button as well.
            case 1:
            case 2:
                cancelButton.setVisibility(View.VISIBLE);
                break;
            default:
                cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tuihuanhuo_detail;
    }


    public void Click(View v) {

        switch (v.getId()) {
            case R.id.btn_cancle:
                // The request is sent only from the listener and only when confirmed is true, so
                // dismissing the dialog changes nothing.
                ConfirmDialog dialog = new ConfirmDialog(TuiHuanHuoDetailActivity.this, "您确定撤销申请？", new ConfirmDialog.OnConfirmResultListener() {
                    @Override
                    public void onResult(boolean confirmed, Bundle data) {
                        if (confirmed) {
                            sendRequest(new OrderCancelRequest(order.getId()));
                        }
                    }
                }, true);
                dialog.show();
                break;
            case R.id.btn_contact:
                // Passes a page name rather than a full URL, so it is up to IBrowser to resolve
                // it.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.service)).putExtra("URL",  "yh_user_service_1_0.html?"));
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof OrderCancelRequest) {
            // If parseResponse throws, the exception leaves this method before the toast, the
            // status change and the reload.
            new XmlResponseParser().parseResponse(result);
            showToast(getString(R.string.ORDER_REFUND_CANCLE_SUCCESS));
            //刷新
            order.setTh_status(5);
            loadDetailPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide for WebViews, so onResume must call resumeTimers or the
        // JavaScript timers of other WebViews stay stopped as well.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    private class RefundWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the app's server load inside this WebView; any other link opens in an
            // external browser.
            JsBridge.openLink(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            ((CustomWebView)webView).onPageLoaded();
            super.onPageFinished(webView, s);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages whose certificate failed validation
            handler.cancel();
        }
    }
}
