/*
 * Result screen shown after a zero-price seckill order. onInit reads the Order, "status" and
 * "FLAG" extras, shows one of two layouts for status "0" or "1", binds the order's first good, and
 * then broadcasts a "FINISH" action. Tapping share loads a 200x200 bitmap on a worker thread, and
 * handler passes it to showShareDialog, which builds a goods-detail URL and starts a platform
 * share. When the user is logged in, shareListener reports a completed share with an
 * OrderShareRequest; onRequestSuccess then opens the order detail and closes this screen. fromList
 * picks between list mode and purchase mode for labels, dialogs and back handling.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.OrderShareRequest;
import org.cj.http.protocol.ResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.Button;

public class ZeroBuySuccessActivity extends Base implements View.OnClickListener {
    /**
     * Request code used when OrderDetail is started after a share has been reported.
     */
    public static final int REQUEST_SHARE = 5;
    private LinearLayout freeLayout, doneLayout;
    private ImageView logoView;
    private TextView titleView, descriptionView, vipPriceView, oriPriceView;
    private TextView shareTextView;
    private Button shareButton;
    private Good good;
    /**
     * Holds the "status" extra. Only "0" and "1" change layout visibility; any other value leaves
     * both layouts as inflated.
     */
    private String status = "";
    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zero_buy_success);

        fromList = getIntent().getBooleanExtra("FLAG", false);
        status = getIntent().getStringExtra("status");

        // good is taken from this order a few lines below, and get(0) needs the order to hold at
        // least one good.
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        cancelView = (TextView) findViewById(R.id.cancle_tv);
        // In list mode the cancel button reads as a return-to-list action.
        if (fromList) cancelView.setText(R.string.return_list);
        good = order.getGoods().get(0);

        freeLayout = (LinearLayout) findViewById(R.id.layout1);
        findViewById(R.id.back_bt).setOnClickListener(this);
        doneLayout = (LinearLayout) findViewById(R.id.layout2);
        logoView = (ImageView) findViewById(R.id.logo_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        descriptionView = (TextView) findViewById(R.id.description_tv);
        vipPriceView = (TextView) findViewById(R.id.vip_price_tv);
        oriPriceView = (TextView) findViewById(R.id.ori_price_tv);
        shareTextView = (TextView) findViewById(R.id.tv_share);


        shareButton = (Button) findViewById(R.id.share_bt);
        shareButton.setOnClickListener(this);

        findViewById(R.id.cancle_tv).setOnClickListener(this);


        // In list mode, status "1" hides the share hint. In purchase mode it shows the hint and
        // then opens a dialog that cannot be dismissed by back, warning that the share must be
        // done within 24 hours.
        if (fromList) {
            if (status.equals("0")) {
                freeLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.GONE);
            } else if (status.equals("1")) {
                freeLayout.setVisibility(View.GONE);
                shareTextView.setVisibility(View.INVISIBLE);
                doneLayout.setVisibility(View.VISIBLE);
            }
            bindGoodInfo();
        } else {
            if (status.equals("0")) {
                freeLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.GONE);
            } else if (status.equals("1")) {
                shareTextView.setVisibility(View.VISIBLE);
                freeLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);

            }
            bindGoodInfo();

            if (status.equals("1")) {
                new AlertDialog.Builder(this)
                        .setMessage("请在24小时内完成分享，" + "否则商城有权取消此订单")
                        .setPositiveButton("确定", null)
                        .setCancelable(false)
                        .create().show();
            }
        }
        // The "FINISH" broadcast with extra finish=finish goes out on every init, whatever the
        // mode or status.
        Intent intent = new Intent();

        intent.setAction("FINISH");

        intent.putExtra("finish","finish");

        sendBroadcast(intent);

    }



    /**
     * The network placeholder shows while the image loads. The original price gets strike-through
     * plus anti-alias flags so it reads as crossed out next to the current price.
     */
    private void bindGoodInfo() {
        Glide.with(this).load(good.getImg()).placeholder(R.mipmap.network).into(logoView);
        titleView.setText(good.getName());
        descriptionView.setText(good.getXsm());
        vipPriceView.setText("¥" + good.getNow_price());
        oriPriceView.setText("¥" + good.getOri_price());
        oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Set from the "FLAG" extra and false when the extra is absent, which is the case when
     * ZeroMoneyKillActivity opens this screen.
     */
    private boolean fromList;

    /**
     * The navigation control closes the screen only in list mode; in purchase mode only the base
     * behaviour runs.
     */
    @Override
    protected void onNavigationClick() {
        super.onNavigationClick();
        if (fromList) {
            finish();
        }
    }

    private Order order;
    private TextView cancelView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.share_bt:
                loadShareImage();
                break;
            case R.id.cancle_tv:
                // List mode finishes any OneMoneyByKillingActivity found through the application's
                // activity lookup, starts a new one and closes this screen.
                if (fromList) {

                    BaseAppCompatFragmentActivity app = MyApplication.getInstance().findActivity(OneMoneyByKillingActivity.class.getName());
                    if (app != null) {
                        ((Base) app).finish();
                    }
                    startActivity(new Intent(this, OneMoneyByKillingActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                    finish();
                } else {
                    // Purchase mode relabels the button and asks for confirmation, and finishes
                    // only on the positive button.
                    cancelView.setText("取消");
                    new AlertDialog.Builder(this).setMessage("未完成分享将无法领取商品！").setNegativeButton("取消", null).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();

                }
                break;
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * posted from the loader thread are handled on the UI thread. msg.obj is null when loading
     * failed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showShareDialog((Bitmap) msg.obj);
            return false;
        }
    });

    public void loadShareImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // get() blocks until the 200x200 center-cropped bitmap is decoded, which is
                    // why this runs on its own thread.
                    Bitmap bitmap = Glide.with(ZeroBuySuccessActivity.this).load(R.mipmap.share_zero).asBitmap().centerCrop().into(200, 200).get();
                    Looper.prepare();
                    handler.obtainMessage(0, bitmap).sendToTarget();

                } catch (Exception e) {
                    e.printStackTrace();
                    Looper.prepare();
                    // On any failure a null bitmap is posted, so the dialog still opens and falls
                    // back to the resource image.
                    handler.obtainMessage(0, null).sendToTarget();

                }
            }

        }).start();

    }

    void showShareDialog(final Bitmap bitmap) {

        new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int id) {

                // stu is 6 in list mode and 5 in purchase mode, and it is appended as the last
                // query parameter.
                int stu = fromList ? 6 : 5;

                // The URL is goodsDetailUrl followed directly by "goods_id=" with no separator
                // added, so goodsDetailUrl must end where query parameters can start. is_client=1
                // and type=1 are fixed; the rest comes from the good and the county.
                final String webUrl = WebConstants.goodsDetailUrl + "goods_id=" + good.getId() + "&is_client=1&secondkill_id="
                        + good.getSecondkill_id() + "&alert_status=" + good.getAlert_status() + "&time_id="
                        + good.getTime_id() + "&type=1&county_id=" + getCountyId() + "&groupid=" + good.getGroupId() + "&stu=" + stu;
                Log.e("商品分享的参数", webUrl);

                // Every branch uses the same URL, text and title and differs only in platform. The
                // two branches that check an app package stop with a toast when it is not
                // installed.
                switch (id) {
                    case 51://QQ好友
                        // When bitmap is null, the share_zero resource is used as the image
                        // instead.
                        new ShareAction(ZeroBuySuccessActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener)//回调监听器
                                .withTargetUrl(webUrl)
                                .withMedia(bitmap == null ? new UMImage(ZeroBuySuccessActivity.this, R.mipmap.share_zero)
                                        : new UMImage(ZeroBuySuccessActivity.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                    case 68://qq空间
                        new ShareAction(ZeroBuySuccessActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)//回调监听器
                                .withTargetUrl(webUrl)
                                .withMedia(bitmap == null ? new UMImage(ZeroBuySuccessActivity.this, R.mipmap.share_zero)
                                        : new UMImage(ZeroBuySuccessActivity.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                    case 17://微信好友
                        if (!AppUtils.isInstalled(ZeroBuySuccessActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                        new ShareAction(ZeroBuySuccessActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)//回调监听器
                                .withTargetUrl(webUrl)
                                .withMedia(bitmap == null ? new UMImage(ZeroBuySuccessActivity.this, R.mipmap.share_zero)
                                        : new UMImage(ZeroBuySuccessActivity.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                    case 34://微信朋友圈
                        if (!AppUtils.isInstalled(ZeroBuySuccessActivity.this, "com.tencent.mm")) {
                            showToast(R.string.share_no_wx_component);
                            return;
                        }
                        new ShareAction(ZeroBuySuccessActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)//回调监听器
                                .withTargetUrl(webUrl)
                                .withMedia(bitmap == null ? new UMImage(ZeroBuySuccessActivity.this, R.mipmap.share_zero)
                                        : new UMImage(ZeroBuySuccessActivity.this, bitmap))
                                .withText(getResources().getString(R.string.share_content))
                                .withTitle(getResources().getString(R.string.share_title))
                                .share();
                        break;
                }
            }
        }).showShare(false);

    }


    /**
     * Only onResult has a server effect. onError shows a toast, and onCancel does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * @description 分享完成的回调
         * @param share_media 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A completed share is reported only for a logged-in user; otherwise nothing more
            // happens.
            if (isLoggedIn()) {
                sendRequest(new OrderShareRequest(order.getId()));
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台类型
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(" 分享失败啦");
        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };


    /**
     * 监听返回按钮时候
     */
    @Override
    public void onBackPressed() {
        // In purchase mode with status "1" it asks for confirmation first.
        if (fromList || !status.equals("1")) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("未完成分享将无法领取商品！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can deliver callbacks to shareListener
        // after the platform app returns.
        UMShareAPI.get(ZeroBuySuccessActivity.this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Only the share report is handled here. The parser output is not inspected, so reaching
        // this point counts as a successful share.
        if (request instanceof OrderShareRequest) {
            ResponseParser protocol = new ResponseParser();
            protocol.parse(result);
            showResultToast(true, "分享成功");
            // OrderDetail gets shareSuccess=1 and the order, keyed by Order's simple class name,
            // and this screen finishes right after starting it.
            startActivityForResult(new Intent(this, OrderDetail.class)
                    .putExtra("shareSuccess", "1")
                    .putExtra(Order.class.getSimpleName(), order), REQUEST_SHARE);

            finish();
        }

    }
}
