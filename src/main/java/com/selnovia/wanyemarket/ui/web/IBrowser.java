/*
 * Hosts a web page inside the app, loading either a full URL or a page name resolved under the H5
 * base URL, with pull-to-refresh, a JavaScript bridge named ANY, and native screens for login, VIP
 * purchase, chat and image viewing. onInit reads the intent extras and configures everything
 * before the first load. BrowserWebClient keeps app-host links in the WebView and hands the rest
 * to other apps. Long-pressing an image uses the point saved by touchListener to place a view/save
 * popup. On lottery pages the second toolbar button sends LotteryPeopleRequest, and
 * onRequestSuccess turns the reply into a toast or a share dialog relayed through shareHandler.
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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.api.LotteryPeopleRequest;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.response.promotion.ApplyStatusResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.ChatActivity;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.PurchaseVipPay;
import com.selnovia.wanyemarket.ui.me.VipPurchaseActivity;
import com.selnovia.wanyemarket.utils.CommonUtil;
import com.selnovia.wanyemarket.utils.UrlUtil;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.DefaultRefreshViewHolder;
import com.selnovia.wanyemarket.widget.ImagePopupWindow;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.tencent.TIMConversationType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.FileConfig;
import org.cj.download.DownloadEvent;
import org.cj.download.DownloadListener;
import org.cj.download.DownloadManager;
import org.cj.download.request.DownloadRequest;
import org.cj.http.protocol.HttpRequest;

/**
 * Implements JsBridge.ChatOpener so the bridge can reach onImCall, and RefreshListener so pulling
 * the layout down reloads the page.
 */
public class IBrowser extends Base implements JsBridge.ChatOpener, BGARefreshLayout.RefreshListener {
    BGARefreshLayout refreshLayout;
    public CustomWebView webView;
    /**
     * Set from the TITLE extra for the toolbar; onRequestSuccess later overwrites it with the
     * share title that shareHandler sends.
     */
    String title = "";//网页标题或描述
    /**
     * Either a full URL, loaded as is, or a page name appended to the H5 base URL;
     * shouldOverrideUrlLoading also treats its host as an app host.
     */
    String url = "";//网址 或html文件名
    boolean hideToolbar = false;//是否隐藏Toolbar，默认显示

    /**
     * Holds the image picked by the last image long press; both the view action and saveImage read
     * it.
     */
    private String imageUrl = "";
    private String from = "";
    private String actId = "";
    private LinearLayout vipLayout;
    private TextView vipText;
    /**
     * Captured once in onInit from the current user, so it is not refreshed if membership changes
     * while the page stays open.
     */
    private boolean isVip;//是否是vip
    /**
     * From the CHOU extra; only when true does the second toolbar button appear.
     */
    private boolean isLottery;//抽奖的标识
    /**
     * Built in onRequestSuccess and read later by shareHandler, so a share only carries a link
     * after a status 1 reply.
     */
    private String shareUrl;
    String shareText = "";

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        from = getIntent().getStringExtra("from");
        isLottery = getIntent().getBooleanExtra("CHOU", false);
        actId = getIntent().getStringExtra("act_id");
        if (isLottery) {
            initRight2Button(R.mipmap.share2);
        }

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (CustomWebView) findViewById(R.id.webview);

        isVip = getCurrentUser().getIsVip() == 1;
        vipLayout = (LinearLayout) findViewById(R.id.vip_layout);
        vipText = (TextView) findViewById(R.id.vip_tv);
        // A missing or empty from extra hides the VIP purchase bar.
        if (TextUtils.isEmpty(from)) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }
        vipText.setText(isVip ? "续费会员卡" : "购买会员卡");

        findViewById(R.id.buy_self_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    // Renewals send type "3" and first purchases "1"; signed-out users go to Login
                    // with EXTRA_BACK set instead.
                    startActivity(new Intent(IBrowser.this, PurchaseVipPay.class).putExtra("type", isVip ? "3" : "1"));
                } else {
                    startActivity(new Intent(IBrowser.this, Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
        });
        findViewById(R.id.buy_others_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0; the result arrives in onActivityResult, which only forwards
                // it to the share SDK.
                startActivityForResult(new Intent(IBrowser.this, VipPurchaseActivity.class), 0);
            }
        });

        setWebViewBackNavigation(webView);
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
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new BrowserWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE sends every load, including reloads from pull-to-refresh, to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓冲的模式

        // 支持localstorage
        webView.getSettings().setDomStorageEnabled(true);
        // 支持sqlite
        webView.getSettings().setDatabaseEnabled(true);
        // 支持地理位置
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();

        // Page scripts reach the bridge under the name ANY; setImListener(this) routes its chat
        // calls to onImCall.
        webView.addJavascriptInterface(new JsBridge(this, this).setImListener(this), "ANY");

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the page may mix secure and insecure content in compatibility mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // touchListener only records the last touch point and returns false, so the WebView still
        // gets the event; the long-click handler uses that point to place the popup.
        webView.setOnTouchListener(touchListener);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // Long presses on unknown content fall through to default handling; every other
                // hit type is consumed below, though only images show the popup.
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                // A fresh popup is built on each long press; dip2px turns the 120 by 90 dp size
                // into pixels for this screen.
                popupMenu = new ImagePopupWindow(IBrowser.this, 5,
                        CommonUtil.dip2px(IBrowser.this, 120), CommonUtil.dip2px(IBrowser.this, 90));
                // 这里可以拦截很多类型，我们只处理图片类型就可以了
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE: // 处理图片类型
                        imageUrl = result.getExtra();
                        // Anchored at the last recorded touch point, 10 px lower, measured from
                        // the top-left.
                        popupMenu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10);
                        break;
                }
                popupMenu.findViewById(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.dismiss();
                        List<String> imageUrls = new ArrayList<String>();
                        // The pager gets a one-item list and starts at index 0.
                        imageUrls.add(imageUrl);
                        startActivity(new Intent(IBrowser.this, ImagePagerActivity.class).putExtra("image_urls", (ArrayList<String>) imageUrls).putExtra("image_index", 0));
                    }
                });
                popupMenu.findViewById(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.dismiss();
                        // saveImage downloads the imageUrl this long press just set.
                        saveImage();
                    }
                });
                return true;
            }
        });

        // Example: a URL passing isValidUrl loads unchanged, while a name such as about.html
        // becomes the H5 base URL + html/page/about.html + getRequestParams().
        if (UrlUtil.isValidUrl(url)) {//判断Url是否符合规则
            webView.loadUrl(url);
        } else {
            webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "html/page/" + url + getRequestParams());
        }

        Log.e("h5地址", AppConfig.getInstance().getH5BaseUrl() + "html/page/" + url + getRequestParams());

        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getH5BaseUrl() + "html/page/" + url + getRequestParams());
        // Result code 5 goes back to the caller unless something later replaces it.
        setResult(5);
    }

    @Override
    protected void onRight2Click() {//参与抽奖活动
        // Only reachable through the second toolbar button, which onInit adds only for lottery
        // pages; the reply is handled by status in onRequestSuccess.
        sendRequest(new LotteryPeopleRequest(actId));
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class BrowserWebClient extends WebViewClient {
        /**
         * Returns true in every branch, so the WebView never navigates on its own: app-host URLs
         * are loaded explicitly and the rest are offered to other apps.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            String host = Uri.parse(url).getHost();
            // Hosts are matched, ignoring letter case, against the H5 base, the web base and the
            // URL this page opened with; a page name in url has no host and matches nothing.
            if (isAppHost(host, AppConfig.getInstance().getH5BaseUrl())
                    || isAppHost(host, AppConfig.getInstance().getWebBaseUrl())
                    || isAppHost(host, IBrowser.this.url)) {
                view.loadUrl(url);
                return true;
            }
            // A URL with no host, such as a tel: link, also lands here; if no app handles it the
            // click is only logged and the page stays put.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("IBrowser", "no activity for " + url);
            }
            return true;
        }

        private boolean isAppHost(String host, String baseUrl) {
            // False whenever either side is null or the base URL has no host.
            return host != null && baseUrl != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends any refresh animation started by pulling down and hides the progress shown in
            // onPageStarted.
            refreshLayout.endRefreshing();
            ((CustomWebView) view).hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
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
    public void onImCall(String userId, String nickName) {
        // Chats open as a C2C conversation keyed by userId; signed-out users go to Login first and
        // must trigger the call again afterwards.
        if (!isLoggedIn())
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
        else
            startActivity(new Intent(this, ChatActivity.class).putExtra("type", TIMConversationType.C2C).putExtra("identify", userId).putExtra("name", nickName));
    }

    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        // The reload passes through onPageStarted and onPageFinished, the latter ending the
        // refresh animation.
        webView.reload();
    }

    @Override
    public boolean canLoadMore(BGARefreshLayout refreshLayout) {
        // The layout only pulls down; loading more is always refused.
        return false;
    }

    /**
     * Built while the activity is constructed, so it runs on the main looper and can show the
     * toast whatever thread the download event arrives on. The media scan broadcast goes out only
     * if the file exists, but the toast names the path either way.
     */
    Handler imageSaveHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            String fileName = FileConfig.DOWNLOAD_PATH + msg.obj;
            File file = new File(fileName);
            if (file.exists()) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + file.getAbsolutePath())));
            }
            showToast("图片下载到" + fileName);
            return false;
        }
    });

    /**
     * 保存图片
     */
    public void saveImage() {

        // Takes the text after the last slash: .../img/a.jpg gives a.jpg, and a URL with no slash
        // is used whole as the file name.
        final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

        DownloadRequest request = new DownloadRequest();
        request.setUrl(imageUrl);
        request.setSavePath(FileConfig.DOWNLOAD_PATH);
        request.setFileName(fileName);

        DownloadManager manager = DownloadManager.getInstance(this);

        // Only event type 4 sends the file name to imageSaveHandler; every other event is ignored.
        manager.enqueue(request, new DownloadListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                switch (event.getType()) {
                    case 4:
                        Message m = new Message();
                        m.obj = fileName;
                        imageSaveHandler.sendMessage(m);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to UMShareAPI lets the share SDK finish shares that return through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only leaves the activity from the first page.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to undo it.
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and must not be used afterwards.
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    private int touchX;
    private int touchY;
    private ImagePopupWindow popupMenu;
    /**
     * Saves the touch point for the long-press popup; returning false leaves the touch to the
     * WebView.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return false;
        }
    };

    @Override
    public void onRequestSuccess(HttpRequest r, String result) throws Exception {
        if (r instanceof LotteryPeopleRequest) {
            ApplyStatusResponse applyStatusResponse = new ApplyStatusResponse();
            applyStatusResponse.parse(result);
            String applyStatus = applyStatusResponse.getApplyStatus();
            // Status 0 and 2 only show a toast and 1 opens the share dialog; other values do
            // nothing, and a null or non-numeric status throws NumberFormatException out of this
            // method.
            if (Integer.parseInt(applyStatus) == 0) {
                showToast(R.string.LOTTERY);
            } else if (Integer.parseInt(applyStatus) == 1) {
                User user = ((MyApplication) MyApplication.getInstance()).getCurrentUser();
                // The share link carries the current user id and actId; title and shareText are
                // overwritten here for shareHandler to read.
                shareUrl = AppConfig.getInstance().getWebBaseUrl() + "wechat_mall/page/luck_vote.html?userid=" + user.getId() + "&actid=" + actId + "&c_s=1";
                title = "我就差一票了，助我一臂之力吧！";
                shareText = "TA正在乐购铺APP参加抽奖活动，有你的助力，TA会离大奖更近一步哟，快来帮TA投票吧！";
                final Message message = new Message();
                // Dialog types 17 and 34 both reach shareHandler through the same Message object;
                // any other type is ignored.
                new ShareDialog(this, new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {

                            case 17://微信
                                message.what = 17;
                                shareHandler.sendMessage(message);
                                break;
                            case 34://微信朋友圈
                                message.what = 34;
                                shareHandler.sendMessage(message);
                                break;

                        }

                    }
                }).show();
            } else if (Integer.parseInt(applyStatus) == 2) {
                showToast(R.string.LOTTERY_SHARE);
            }
        }
    }

    /**
     * Both cases refuse with a toast when the com.tencent.mm package is absent; otherwise they
     * send the same share of shareUrl, icon, text and title, differing only in platform, with
     * results reported to shareListener.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    if (!CommonUtil.isAppInstalled(IBrowser.this, "com.tencent.mm")) {
                        showToast(R.string.share_no_wx_component);
                        return false;
                    }

                    new ShareAction(IBrowser.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withTargetUrl(shareUrl)
                            .withMedia(new UMImage(IBrowser.this, R.mipmap.share_icon))
                            .withText(shareText)
                            .withTitle(title)
                            .share();
                    break;
                case 34://微信朋友圈
                    if (!CommonUtil.isAppInstalled(IBrowser.this, "com.tencent.mm")) {
                        showToast(R.string.share_no_wx_component);
                        return false;
                    }

                    new ShareAction(IBrowser.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withTargetUrl(shareUrl)
                            .withMedia(new UMImage(IBrowser.this, R.mipmap.share_icon))
                            .withText(shareText)
                            .withTitle(title)
                            .share();


                    break;
            }
            return false;
        }
    });

    /**
     * Shows one toast per outcome for shares started by shareHandler.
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
