/*
 * Shows the refund or return detail for an Order passed in the Intent, with an action button that
 * depends on its status. onInit sets up the WebView and sends ReturnInfoRequest with the order id.
 * When that succeeds, order is replaced by the parsed one, and setupActions loads the H5 page and
 * wires actionButton by th_status. A click sends ReturnOpRequest with refundAction 1 (cancel the
 * request) or 2 (delete, after a confirmation), and its success shows a toast and closes the
 * screen. button3 opens customer service in IBrowser, and pull-to-refresh only reloads the page.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.protocol.response.OrderDetailParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.ReturnInfoRequest;
import com.selnovia.wanyemarket.request.shop.ReturnOpRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 退款详情
 */
public class RefundOrderDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;


    WebView webView;
    /**
     * Only its id is used before ReturnInfoRequest returns; after that, the parsed order replaces
     * it.
     */
    Order order;
    // 退款/退货处理: 1.取消申请 2.删除订单
    int refundAction;
    /**
     * secondButton is hidden both here and in setupActions, so only actionButton ever shows.
     */
    Button actionButton, secondButton;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.refund_detail);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);
        actionButton = (Button) findViewById(R.id.button1);
        secondButton = (Button) findViewById(R.id.button2);
        secondButton.setVisibility(View.GONE);
        // Both buttons go to onClick, but button4 is hidden here and again in setupActions.
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // The Intent must carry the Order, since the info request below dereferences it.
        if (getIntent().hasExtra(Order.class.getSimpleName()))
            order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());

        // The indicator stays until the first onPageFinished, which can only come after the info
        // request returns and setupActions loads the page.
        showLoading(R.string.wait);
        webView.setWebViewClient(new RefundWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(RefundOrderDetail.this, (CustomWebView) webView));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(this), "ANY");

        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        findViewById(R.id.button4).setVisibility(View.GONE);
        // The page is not loaded here; setupActions loads it once the server's order arrives.
        sendRequest(new ReturnInfoRequest(order.getId()));
    }

    public void setupActions() {
        // Logs the same URL that is loaded on the next line.
        MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_user_shop_order_thinfo_1_0.html?torder_id=" + order.getId() + "&" + getRequestParams());
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/yh_user_shop_order_thinfo_1_0.html?torder_id=" + order.getId() + "&" + getRequestParams());
        findViewById(R.id.button3).setVisibility(View.VISIBLE);
        findViewById(R.id.button4).setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.GONE);
        // Statuses 1–5 and 7 show a cancel action, 8 and 9 a delete action, and 6 and 20 hide the
        // button. Any other value leaves the button visible with the layout's text and no listener
        // from here. Example: th_status 9 shows "删除订单".
        switch (order.getTh_status()) {

            case 1:
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        // refundAction is set before sending so that onRequestSuccess picks the
                        // matching toast.
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));
                    }
                });
                break;
            case 2:
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));
                    }
                });
                break;
            case 3:
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));

                    }
                });
                break;
            case 4:
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));
                    }
                });
                break;
            case 5:
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));

                    }
                });
                break;
            case 6:
                actionButton.setVisibility(View.GONE);
                break;
            case 7:
                // 取消申请
                actionButton.setText("取消申请");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundAction = 1;
                        sendRequest(new ReturnOpRequest(order.getId(), refundAction));
                    }
                });
                break;
            case 8:
            case 9:
                actionButton.setText("删除订单");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only when the user confirms; a cancel leaves
                        // refundAction unchanged.
                        new ConfirmDialog(RefundOrderDetail.this, R.string.tx_del_order, new ConfirmDialog.OnConfirmResultListener() {
                            @Override
                            public void onResult(boolean isConfirm, Bundle bundle) {
                                if (isConfirm) {
                                    refundAction = 2;
                                    sendRequest(new ReturnOpRequest(order.getId(), refundAction));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            case 20:
                actionButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_orderweb;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button3:
                // IBrowser receives a relative page path ending in '&'.
                startActivity(new Intent(this, IBrowser.class)
                        .putExtra("TITLE", "客服")
                        .putExtra("URL", "yh_user_service_1_0.html?id=1&"));
                break;
            case R.id.button4:
                intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                // The tel: URI has no number, so the dialer opens empty.
                intent.setData(Uri.parse("tel:"));
                startActivity(intent);
                break;
            default:
                break;
        }


    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        if (request instanceof ReturnOpRequest) {

            // If the parser throws, the exception leaves this method before the toast and
            // finish().
            new XmlResponseParser().parse(response);
            // 1 shows the cancelled toast; any other value, meaning 2, shows the deleted toast.
            if (refundAction == 1)
                showToast(R.string.HINT_CANCLED);
            else
                showToast(R.string.HINT_DEL);

            finish();
        } else if (request instanceof ReturnInfoRequest) {
            OrderDetailParser parser = new OrderDetailParser();
            parser.parse(response);
            // setupActions then uses the server's id and th_status, not the Intent's copy.
            order = parser.getOrder();
            setupActions();

        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // The order info is not requested again, so the button keeps the state set by
        // setupActions.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Unlike IntegralExplain's client, this one also reports load start and finish to the
     * CustomWebView, which requires the layout's WebView to be a CustomWebView.
     */
    private class RefundWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation goes through openLink, and returning true keeps the WebView from
            // loading the URL by itself.
            JsBridge.openLink(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.endRefreshing();
            CustomWebView webv = (CustomWebView) view;
            webv.onLoadFinish();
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

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CustomWebView webv = (CustomWebView) view;
            webv.onLoadStart();
        }
    }

}
