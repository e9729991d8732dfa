/*
 * Shows one shop order as an H5 page in a WebView, with native bottom buttons whose labels and
 * actions depend on the order status. The order arrives as an intent extra and is loaded at once.
 * Each onResume sends CustomOrderInfoRequest, and its response replaces the order and calls
 * refreshButtons, which reloads the page and rebinds the buttons. The RejectListRequest response
 * fills the cancel-reason names used by both cancel dialogs. Sharing runs from a worker thread
 * (bitmap) to shareImageHandler, the share dialog, shareListener, and then OrderShareRequest,
 * whose success restarts this screen with a shareSuccess flag; JsBridge calls back into
 * applyRefund.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.api.goods.OrderShareRequest;
import com.selnovia.wanyemarket.request.shop.CustomOrderInfoRequest;
import com.selnovia.wanyemarket.request.shop.OrderGkcRequest;
import com.selnovia.wanyemarket.request.shop.OrderOpRequest;
import com.selnovia.wanyemarket.request.shop.RejectListRequest;
import com.selnovia.wanyemarket.parser.CouponProtocol;
import com.selnovia.wanyemarket.protocol.response.ComplainTypeListProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderGoodsProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderPaymentProtocol;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter2;
import com.selnovia.wanyemarket.ui.adapter.NewbieCouponAdapter;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.me.order.refund.ApplyRefundActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.NewbieGiftDialog;
import com.selnovia.wanyemarket.widget.OrderCancelReasonDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

/*订单详情文件*/
public class OrderDetail extends Base implements View.OnClickListener, JsCallback, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Pull-to-refresh container; a pull reloads the WebView, and OrderWebClient.onPageFinished
     * ends the animation.
     */
    BGARefreshLayout refreshLayout;
    WebView webView;
    Button leftButton,rightButton;
    Dialog reasonDialog;
    View reasonView;
    ListView reasonList;
    CancelReasonAdapter2 reasonAdapter;
    /**
     * Last order operation sent, read by onRequestSuccess to choose the toast: 1 cancel with a
     * reason, 2 delete, 3 confirm receipt. It must be set before the matching OrderOpRequest is
     * sent.
     */
    int operateType;
    private LinearLayout bottomLayout;
    private Button payButton;

    /**
     * Replaced by the intent extra in onInit and again by each parsed CustomOrderInfoRequest
     * response; click listeners read this field when clicked, so they act on the latest copy.
     */
    Order order=new Order();

    List<ComplainType> complainTypes=new ArrayList<ComplainType>();
    /**
     * Reason labels taken from the RejectListRequest response, appended in server order; it is
     * empty until that response arrives, so a cancel dialog opened earlier has no choices.
     */
    List<String> reasonNames=new ArrayList<String>();
    /**
     * Coupons returned by the confirm-receipt request; cleared and refilled on each response, then
     * handed to NewbieGiftDialog.
     */
    List<CouponBean> coupons=new ArrayList<CouponBean>();
    /**
     * Non-empty only when this screen was restarted after a successful share (the extra is "1");
     * with tipShown it gates the one-time address tip.
     */
    private String shareSuccess;//分享成功的标识
    private boolean fromChou;//是否来源抽奖的活动

    /**
     * Used both as the request code for started activities and as this screen's result code;
     * onActivityResult treats resultCode 5 as "reload order info".
     */
    public final static int RESULT_REFRESH=5;
    /**
     * Rebuilt with exactly one good, the order's, before each launch of OrderPay.
     */
    ArrayList<Good> goodsList = new ArrayList<Good>();
    /**
     * Taken from the intent order in onInit and used by the share flow; later order refreshes do
     * not update it.
     */
    Good good=new Good();

    /**
     * Binds views, reads intent extras, configures the WebView and the cancel-reason dialog, then
     * requests the reason list and loads the page from the intent order. The page loads again when
     * onResume's order-info response calls refreshButtons, so it loads twice at start.
     */
    @SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.order_detail);
        // The cached user's VIP flag is appended to every page URL as is_vip.
        user = (User) MyApplication.getInstance().getCache("USR");
        vipLevel = user.getIsVip();
        shareSuccess = getIntent().getStringExtra("shareSuccess");
        fromChou = getIntent().getBooleanExtra("CHOU", false);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);

        leftButton = (Button) findViewById(R.id.button1);
        rightButton = (Button) findViewById(R.id.button2);
        payButton = (Button) findViewById(R.id.button3);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        RefreshViewHolder holder = new RefreshViewHolder(this, false);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setDelegate(this);


        // The order extra is keyed by the simple class name "Order"; the screen needs it, and
        // every later request uses its id.
        order=(Order)getIntent().getExtras().get(Order.class.getSimpleName());
        good = order.getGood();

        // When opened from OrderPay, the refresh result is set at once, so the caller reloads even
        // if the user leaves without acting.
        if (getIntent().hasExtra("from")) {
            Object from = getIntent().getExtras().get("from");
            if (from.equals(OrderPay.class.getName())) {
                setResult(RESULT_REFRESH);
            }
        }

        // Dismissed by OrderWebClient.onPageFinished once the first page finishes.
        showLoading(R.string.wait);
        webView.setWebViewClient(new OrderWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // 声明此接口
        webView.addJavascriptInterface(new JsBridge(this).setCallback(this), "ANY");
        //Android5.0以上允许WebView加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets the page load some insecure subresources instead of blocking
            // all of them.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The reason dialog is built once and reused; its adapter shares the reasonNames list, so
        // names appended later appear the next time it is shown.
        reasonView=LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
        reasonList=(ListView) reasonView.findViewById(R.id.types);
        reasonAdapter=new CancelReasonAdapter2(this, reasonNames);
        reasonList.setAdapter(reasonAdapter);
        reasonDialog=new Dialog(this, R.style.dialog);
        reasonDialog.setContentView(reasonView);

        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                reasonAdapter.setSelectedPosition(position);
                reasonAdapter.notifyDataSetChanged();
                reasonDialog.dismiss();
                // operateType 1 is set before sending so onRequestSuccess takes the cancel branch:
                // it shows the cancelled toast and finishes.
                operateType=1;
                sendRequest(new OrderOpRequest(order.getId(), operateType,reasonNames.get(position)));
            }
        });
        // The response appends to reasonNames; see the RejectListRequest branch.
        sendRequest(new RejectListRequest());
        refreshButtons();
    }

    /**
     * 重写返回按钮，如果是从抽奖进来的，按返回键就直接回首页。
     */
    @Override
    public void onBackPressed() {
        // When entered from the lottery flow, the registered Main activity is finished if found,
        // and a fresh Main is started before this screen closes, so Back lands on the home screen;
        // otherwise it only finishes.
        if (fromChou) {
            Base valHome = (Base) com.selnovia.wanyemarket.MyApplication.getInstance().findActivity(Main.class.getName());
            if (valHome != null) {
                valHome.finish();
            }
            startActivity(new Intent(this,Main.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
            finish();
        }else {
            finish();
        }
    }

    @Override
    protected void onNavigationClick() {
        // The toolbar arrow takes the same path as the hardware Back key, including the lottery
        // redirect.
        onBackPressed();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String body) throws Exception {
        super.onRequestSuccess(request, body);
        if (request instanceof OrderOpRequest) {
            // Any operation result marks the caller for refresh; the three handled types each
            // parse the body, toast and close this screen.
            setResult(RESULT_REFRESH);
            switch (operateType) {
                case 1:
                    XmlResponseParser p=new XmlResponseParser();
                    p.parse(body);
                    showToast(R.string.HINT_CANCLED);
                    finish();
                    break;
                case 2:
                    p=new XmlResponseParser();
                    p.parse(body);
                    showToast(R.string.del_order);
                    finish();
                    break;
                case 3:
                    p=new XmlResponseParser();
                    p.parse(body);
                    showToast(R.string.HINT_CONFITM_REV);
                    finish();
                    break;
                default:
                    break;
            }
        }else if (request instanceof CustomOrderInfoRequest) {
            // The parser starts from the current order via setOrder, so fields missing from the
            // body keep their values; the result becomes the new order, and refreshButtons reloads
            // the page and rebinds the buttons.
            OrderPaymentProtocol p=new OrderPaymentProtocol();
            p.setOrder(order);
            p.parse(body);
            order=p.getOrder();
            refreshButtons();
        }else if (request instanceof OrderGkcRequest) {
            // Response for the goods check: the parsed order's goods go to payOrder, which decides
            // whether to open payment.
            OrderGoodsProtocol p3= new OrderGoodsProtocol();
            p3.parse(body);
            payOrder(p3.getOrder());


        }else if (request instanceof RejectListRequest) {
            // Names are appended without clearing, so a second response would list each reason
            // twice.
            ComplainTypeListProtocol protocol=new ComplainTypeListProtocol();
            protocol.parse(body);
            complainTypes=protocol.getComplainTypes();
            for (int i = 0; i < complainTypes.size(); i++) {
                reasonNames.add(complainTypes.get(i).getName());
            }
        }else if (request instanceof OrderShareRequest) {
            XmlResponseParser p = new XmlResponseParser();
            p.parse(body);
            // After the server records the share, this screen is restarted with shareSuccess "1"
            // and the current order, which lets the new instance show the address tip.
            showResultToast(true, "分享成功");
            startActivityForResult(new Intent(this, OrderDetail.class).putExtra("shareSuccess", "1")
                    .putExtra(Order.class.getSimpleName(),order), RESULT_REFRESH);
            finish();
        }

    }

    /**
     * Loads the order page for the current status, records a URL in the app's URL cache, then
     * resets both side buttons to visible and lets each status case hide or relabel them.
     * payButton is changed only in the status 4 case. Any status other than 2 to 6 leaves the
     * labels and listeners from the previous call.
     */
    public void refreshButtons() {
        // 状态5、6传给页面时分别改为4、5
        if (order.getStatus() == 5) {
            webView.loadUrl(AppConfig.getInstance().getH5BaseUrl()+"html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    +order.getId()+"&status="+"4"+"&"+getRequestParams()+"&is_vip="+vipLevel);
        } else if (order.getStatus() == 6) {
            webView.loadUrl(AppConfig.getInstance().getH5BaseUrl()+"html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    +order.getId()+"&status="+"5"+"&"+getRequestParams()+"&is_vip="+vipLevel);
        } else {
            webView.loadUrl(AppConfig.getInstance().getH5BaseUrl()+"html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    +order.getId()+"&status="+order.getStatus()+"&"+getRequestParams()+"&is_vip="+vipLevel);
        }
        // The cached URL always uses the raw status, so for order 88 in status 6 the cache holds
        // status=6 while the WebView shows status=5.
        com.selnovia.wanyemarket.MyApplication.getInstance().getUrlCache().add(
                AppConfig.getInstance().getH5BaseUrl()+"html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                        +order.getId()+"&status="+order.getStatus()+"&"+getRequestParams()+"&is_vip="+vipLevel);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        switch (order.getStatus()) {
            // Status 2: the right button dials the merchant. The left button appears only for
            // flash-sale orders (kill_status "1"): with share status "2" it opens address
            // selection, otherwise it shares.
            case 2:
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMerchant();
                    }
                });
                // 判断是否抢购订单
                if(order.getKill_status().equals("1")){
                    if (order.getShareStatus().equals("2")){
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText("修改地址");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // LocManage gets the order id and the "order_detail" origin so it
                                // can set the address for this order.
                                startActivity(new Intent(OrderDetail.this, LocManage.class)
                                        .putExtra("from","order_detail")
                                        .putExtra("order_id",order.getId()));
                            }
                        });
                        // tipShown starts true and is cleared on first display, so the tip shows
                        // at most once per instance, and only on the instance restarted after a
                        // share.
                        if (!TextUtils.isEmpty(shareSuccess) && tipShown) {
                            tipShown = false;
                            new AlertDialog.Builder(OrderDetail.this)
                                    .setMessage("您需要点击下方的“修改地址”按钮，选择收货地址，否则商城将无法为您发货！")
                                    .setPositiveButton("确定",null).setCancelable(false).create().show();
                        }
                    }else {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText("分享");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareOrder();
                            }
                        });
                    }
                }else {  //不是抢购订单，不显示左侧button
                    leftButton.setVisibility(View.GONE);
                }
                break;
            // Status 3: the left button confirms receipt after a ConfirmDialog; the right button
            // dials the merchant.
            case 3:
                leftButton.setText(getString(R.string.bt_confirm_rev));
                leftButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_rev_order, new ConfirmDialog.OnConfirmResultListener() {

                            @Override
                            public void onResult(boolean confirmed, Bundle datas) {
                                if (confirmed) {
                                    operateType = 3;
                                    // This request carries its own callback, which parses coupons
                                    // from the response body instead of showing the XML toast
                                    // path.
                                    sendRequest(new OrderOpRequest(order.getId(), 3,""), new BaseAppCompatFragmentActivity.ResponseCallback(){
                                        @Override
                                        public void onSuccessBody(String body) throws Exception {
                                            super.onSuccessBody(body);
                                            //优惠券的操作在这里
                                            CouponProtocol couponProtocol = new CouponProtocol();
                                            couponProtocol.parse(body);
                                            if(coupons != null){
                                                coupons.clear();
                                            }
                                            List<CouponBean> list = couponProtocol.getCoupons();
                                            // If the new list has any coupons, a fresh adapter is
                                            // built and refreshTask runs on a new thread; it only
                                            // posts to refreshHandler, which shows the gift dialog
                                            // on the main thread. The receipt toast shows in both
                                            // branches.
                                            coupons.addAll(list);
                                            if(coupons.size() != 0 && coupons != null){
                                                couponAdapter = new NewbieCouponAdapter(OrderDetail.this, coupons);
                                                new Thread(refreshTask).start();
                                                showToast(R.string.HINT_CONFITM_REV);
                                            }else {
                                                showToast(R.string.HINT_CONFITM_REV);
                                            }

                                        }
                                    });
                                }
                            }
                        }, true).show();
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callMerchant();
                    }
                });
                break;
            // Status 4: the pay button is hidden when overdue is 2 and shown otherwise. A tap
            // opens OrderPay with the single good for a result, then finishes this screen.
            case 4:
                if (order.getOverdue() == 2) {
                    payButton.setVisibility(View.GONE);
                } else {
                    payButton.setVisibility(View.VISIBLE);
                }
                payButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goodsList.clear();
                        goodsList.add(order.getGood());
                        startActivityForResult(new Intent(OrderDetail.this, OrderPay.class)
                                .putExtra(Good.class.getSimpleName(), goodsList)
                                .putExtra(Order.class.getSimpleName(), order), RESULT_REFRESH);
                        finish();
                    }
                });

                // is_bohui "0" labels the left button "cancel order", "2" hides it, and "1" labels
                // it "modify payment info"; any other value keeps the label set earlier. The
                // listener below is bound in every case and opens the cancel-reason dialog.
                if (order.getIs_bohui().equals("0")) {
                    leftButton.setText("取消订单");
                } else if (order.getIs_bohui().equals("2")) {
                    leftButton.setVisibility(View.GONE);
                } else if (order.getIs_bohui().equals("1")) {
                    leftButton.setText("修改付款信息");
                }

                leftButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new OrderCancelReasonDialog(OrderDetail.this, reasonNames, new OrderCancelReasonDialog.OnReasonSelectedListener() {
                            @Override
                            public void onReasonSelected(int pos) {
                                // Cancels with the chosen reason text through its own callback,
                                // which parses, toasts and closes the screen without going through
                                // operateType.
                                sendRequest(new OrderOpRequest(order.getId(), 1, reasonNames.get(pos)), new BaseAppCompatFragmentActivity.ResponseCallback() {
                                    @Override
                                    public void onSuccessBody(String body) throws Exception {
                                        super.onSuccessBody(body);
                                        XmlResponseParser p = new XmlResponseParser();
                                        p.parse(body);
                                        showToast(R.string.HINT_CANCLED);
                                        finish();
                                    }
                                });
                            }
                        }).show();

                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callMerchant();
                    }
                });
                break;
            // Status 5: both buttons end hidden. The delete listener is still bound; it sets
            // operateType 2, so onRequestSuccess shows the delete toast and finishes.
            case 5:
                leftButton.setText(getString(R.string.bt_del_order));
                rightButton.setVisibility(View.GONE);
                rightButton.setText(getString(R.string.bt_evalute_order));
                leftButton.setVisibility(View.GONE);
                leftButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_del_order, new ConfirmDialog.OnConfirmResultListener() {

                            @Override
                            public void onResult(boolean confirmed, Bundle datas) {
                                if (confirmed) {
                                    operateType=2;
                                    sendRequest(new OrderOpRequest(order.getId(), operateType,""));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            // Status 6: same as status 5, without the evaluate label.
            case 6:
                leftButton.setText(getString(R.string.bt_del_order));
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_del_order, new ConfirmDialog.OnConfirmResultListener() {

                            @Override
                            public void onResult(boolean confirmed, Bundle datas) {
                                if (confirmed) {
                                    operateType=2;
                                    sendRequest(new OrderOpRequest(order.getId(), operateType,""));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
        }
    }

    /*
分享商品方法
 */
    public void shareOrder() {
        // Glide's get() blocks, so the bitmap is fetched on a worker thread. When the good has a
        // non-empty image string, it loads the bundled share_zero resource at 200x200,
        // center-cropped; otherwise the bitmap is null. The result is posted to shareImageHandler,
        // and any exception posts null, so the share dialog still opens with the fallback logo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b;
                try {
                    if (!TextUtils.isEmpty(good.getImg())) {
                        b = Glide.with(OrderDetail.this)
                                .load(Integer.valueOf(R.mipmap.share_zero))
                                .asBitmap().centerCrop()
                                .into(200, 200)
                                .get();
                    } else {
                        b = null;
                    }
                    Looper.prepare();
                    shareImageHandler.obtainMessage(0, b).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Looper.prepare();
                    shareImageHandler.obtainMessage(0, null).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Sends an empty message; the gift dialog must be built on the thread that owns
     * refreshHandler, not on the thread that runs this task.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            refreshHandler.sendMessage(message);
        }
    };
    /**
     * Created during field initialisation on the activity's thread, so the no-argument Handler
     * binds to that thread's looper. It shows a non-cancelable gift dialog for the current
     * coupons.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message paramAnonymousMessage) {
            NewbieGiftDialog giftDialog = new NewbieGiftDialog(OrderDetail.this,coupons,couponAdapter);
            giftDialog.setCancelable(false);
            giftDialog.show();
        }
    };
    /**
     * 分享获取图标的Handler
     */
    Handler shareImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showShareDialog((Bitmap) msg.obj);
            return false;
        }
    });
    /**
     * 商品分享的方法
     */
    void showShareDialog(final Bitmap bitmap) {
        // Maps dialog type codes to platforms: 17 WEIXIN, 34 WEIXIN_CIRCLE, 51 QQ, 68 QZONE; other
        // codes do nothing. The first two check that the named package is installed and show a
        // toast otherwise. Every share reports to shareListener.
        new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                // Built from the good fields and the county id. Example: goods 12 with secondkill
                // 3, time 7, county 9 and group 4 gives
                // goods_id=12&is_client=1&secondkill_id=3&alert_status=0&time_id=7&type=1&county_id=9&groupid=4&stu=5.
                String share_url = WebConstants.goodsDetailUrl + "goods_id=" + good.getId() + "&is_client=1" + "&secondkill_id=" +
                        good.getSecondkill_id() + "&alert_status=0&time_id=" + good.getTime_id() + "&type=1&county_id=" + getCountyId() +
                        "&groupid=" + good.getGroupId() + "&stu=5";
                Log.e("商品分享的参数",share_url);
                switch (type) {
                    case 17:
                        if(!DensityUtil.isAppInstalled(OrderDetail.this, "com.tencent.mm")){
                            showToast(R.string.share_no_wx_component);
                        }else{
                            new ShareAction(OrderDetail.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withTargetUrl(share_url)
                                    .withMedia(bitmap == null ? new UMImage(OrderDetail.this, R.mipmap.share_logo) : new UMImage(OrderDetail.this, bitmap))
                                    .withText(getResources().getString(R.string.share_content))
                                    .withTitle(getResources().getString(R.string.share_title))
                                    .share();
                        }
                        break;
                    case 34:
                        if(!DensityUtil.isAppInstalled(OrderDetail.this, "com.tencent.mm")){
                            showToast(R.string.share_no_wx_component);
                        }else{
                            new ShareAction(OrderDetail.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .withTargetUrl(share_url)
                                    .withMedia(bitmap == null ? new UMImage(OrderDetail.this, R.mipmap.share_logo) : new UMImage(OrderDetail.this, bitmap))
                                    .withText(getResources().getString(R.string.share_content))
                                    .withTitle(getResources().getString(R.string.share_title))
                                    .share();
                        }
                        break;
                    case 51:
                        new ShareAction(OrderDetail.this)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener)
                                .withTargetUrl(share_url)
                                .withMedia(bitmap == null ? new UMImage(OrderDetail.this, R.mipmap.share_logo) : new UMImage(OrderDetail.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                    case 68:
                        new ShareAction(OrderDetail.this)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .withTargetUrl(share_url)
                                .withMedia(bitmap == null ? new UMImage(OrderDetail.this, R.mipmap.share_logo) : new UMImage(OrderDetail.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                }
            }
        }).showShare(false);
    }

    /**
     * 分享的回调
     */
    public UMShareListener shareListener = new UMShareListener() {
        // A completed share is reported to the server only for a logged-in user; that response
        // restarts the screen. Errors show a toast, and a cancel does nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if(isLoggedIn()){
                sendRequest(new OrderShareRequest(order.getId()));
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            OrderDetail.this.showToast(" 分享失败啦");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * 调用商家的电话
     */
    void callMerchant() {
        // ACTION_DIAL only pre-fills the dialer and places no call; an empty or null merchant
        // number shows a no-phone toast.
        if(!TextUtils.isEmpty(order.getSj_tel())){
            Intent phoneIntent = new Intent();
            phoneIntent.setAction("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + order.getSj_tel()));
            startActivity(phoneIntent);
        }else{
            showToast(R.string.no_tel);
        }
    }

    /*
   检查商品状态和库存，通过后去支付
    */
    public void payOrder(Order order){
        // Stops at the first good that is delisted (status 2 or 3) or short of stock, showing a
        // toast naming it. Example: buy_sum 3 with inventory_sum 2 shows the stock toast with "2".
        // Only when all goods pass does OrderPay open, with the activity's own order field and its
        // good, not the parsed parameter.
        for (Good good:order.getGoods()) {
            if (good.getStatus()==2||good.getStatus()==3) {
                showToast(getString(R.string.tx_good_xj, good.getName()));
                return;
            }else if(good.getBuy_sum() > good.getInventory_sum()){
                showToast(getString(R.string.HINT_GWC_KC_, good.getName(),String.valueOf(good.getInventory_sum())));
                return;
            }
        }
        goodsList.clear();
        goodsList.add(OrderDetail.this.order.getGood());
        startActivity(new Intent(OrderDetail.this, OrderPay.class)
                .putExtra(Good.class.getSimpleName(), goodsList)
                .putExtra(Order.class.getSimpleName(), OrderDetail.this.order));
    }

    @Override
    public void onClick(View v) {
        // Handles only views that have this activity as their click listener. refreshButtons gives
        // button1 its own listener, which replaces any earlier one, so this button1 branch runs
        // only if that listener is set again afterwards.
        switch (v.getId()) {
            case R.id.button1:
                Intent phoneIntent = new Intent();
                phoneIntent.setAction("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" +order.getPs_tel()));
                startActivity(phoneIntent);
                break;

            case R.id.button_sure:
                // operateType 2 routes the response to the delete toast and finish in
                // onRequestSuccess.
                operateType=2;
                sendRequest(new OrderOpRequest(order.getId(), operateType,""),-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // pauseTimers pauses timers for every WebView in the process, not just this one; onResume
        // resumes them.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown; no WebView call may follow
        // onDestroy.
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.onResume();
        webView.resumeTimers();

        // Every resume fetches fresh order info, so returning from payment, address or refund
        // screens reloads the page and buttons.
        sendRequest(new CustomOrderInfoRequest(order.getId()));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_orderweb;
    }

    @Override
    public void applyRefund(final String goodsId) {
        if (order.isMultipleOrder()) {
            new ConfirmDialog(OrderDetail.this, getString(R.string.ORDER_REFUND_TIP), new ConfirmDialog.OnConfirmResultListener() {
                @Override
                public void onResult(boolean confirmed, Bundle datas) {
                    if (confirmed) {
                        startRefund(goodsId);
                    }
                }
            }, true).show();
        } else {
            startRefund(goodsId);
        }
    }

    private void startRefund(String goodsId){
        Intent intent = new Intent(this, ApplyRefundActivity.class);
        // The goods id is stored on the order before it is passed on. This extra is keyed by the
        // full class name, unlike the simple-name key used elsewhere in this screen.
        order.setTgoodsId(goodsId);
        intent.putExtra(Order.class.getName(), order);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 5 from any started screen refreshes the order; every other result goes
        // to the share SDK so its callbacks can fire.
        if (resultCode == RESULT_REFRESH) {
            sendRequest(new CustomOrderInfoRequest(order.getId()));
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads the current page; onPageFinished ends both the refresh animation and the loading
        // dialog.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false disables load-more for this layout.
        return false;
    }

    private boolean loaded;
    private User user;
    private int vipLevel;

    /**
     * Cleared after the address tip is shown; see the status 2 case.
     */
    private boolean tipShown = true;
    private NewbieCouponAdapter couponAdapter;

    /**
     * Keeps pages on the H5 host inside the WebView, sends other links outside, and drives the
     * progress bar and loading indicators.
     */
    private class OrderWebClient extends WebViewClient {

        // 使WebView重定向的本站页面在自己的应用程序内打开，其他页面转到浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never loads the URL itself. Pages on the H5 host
            // are loaded explicitly, while a tel: link or another host goes to ACTION_VIEW; if no
            // app handles it, the URL is only logged.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException e) {
                    Log.e("OrderDetail", "no activity for " + url);
                }
            }
            return true;
        }

        private boolean isAppPage(String url) {
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(AppConfig.getInstance().getH5BaseUrl());
            String scheme = target.getScheme();
            // Matches when the host equals the H5 base host, ignoring case, and the scheme is http
            // or https; the port is ignored. A URL with no host, such as mailto:, never matches.
            return target.getHost() != null
                    && target.getHost().equalsIgnoreCase(base.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            // This stops the pull-to-refresh animation that onBGARefreshLayoutBeginRefreshing
            // started, and also hides the loading dialog from onInit.
            refreshLayout.endRefreshing();// 停止刷新,
            hideLoadingDialog();
            // Assumes the view is a CustomWebView, the same cast onInit makes for the chrome
            // client.
            CustomWebView _webview = (CustomWebView) view;
            _webview.finishProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载
            super.onPageStarted(view, url, favicon);
            // Progress starts here and ends in onPageFinished.
            CustomWebView _webview = (CustomWebView) view;
            _webview.startProgress();
        }
    }
}
