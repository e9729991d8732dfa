/*
 * Exposes Android actions to JavaScript running in a WebView. Methods marked @JavascriptInterface
 * open app screens through Intents on context, show dialogs, dial numbers and start shares, while
 * other calls go to the optional ApplyCallback, ChatOpener and JsCallback set through chainable
 * setters. Several methods cast context to Base, and gobecomevip and the share path read activity.
 * Sharing takes two steps: shareTo stores the title, text and full URL in public fields and shows
 * ShareDialog on the main thread, then the chosen tag travels as a Message to shareHandler, which
 * builds a ShareAction from those fields, and shareListener reports the outcome.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.BecomeVipActivity;
import com.selnovia.wanyemarket.ui.me.MyVipCardActivity;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one page's bridge state; the share fields are overwritten by each shareTo call, so a later
 * share replaces the content of an earlier one.
 */
public class JsBridge {
    /**
     * Read by gobecomevip and the share path; only the (Context, Base) and (Context) constructors
     * set it.
     */
    public Base activity;
    private Context context;
    /**
     * Optional receivers for apply, CallIM and applyRefund; while one is null, its call is dropped
     * silently.
     */
    private ApplyCallback applyListener;
    private ChatOpener imListener;
    private JsCallback callback;

    /**
     * Loads url in view when it is a page of the app's server; any other link opens in an external
     * app, or nowhere when none can, so outside pages never get the bridge.
     */
    public static void openLink(WebView view, String url) {
        // The case is chosen by a prefix match on the configured H5 base URL; a null url does
        // nothing at all.
        if (url != null && url.startsWith(AppConfig.getInstance().getH5BaseUrl())) {
            view.loadUrl(url);
        } else if (url != null) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app can open this link
            }
        }
    }

    /**
     * context and activity are stored separately and may differ; ReturnBack and shareListener cast
     * context, not activity.
     */
    public JsBridge(Context context, Base act) {
        this.context = context;
        this.activity = act;
    }

    /**
     * Stores only context; the Handler argument is not kept and activity stays null.
     */
    public JsBridge(Context context, Handler h) {
        this.context = context;
    }

    /**
     * context must be a Base, or this cast throws ClassCastException.
     */
    public JsBridge(Context context) {
        this.context = context;
        this.activity = (Base) context;

    }

    /**
     * Each setter returns this so the receivers can be set in one chain.
     */
    public JsBridge setApplyListener(ApplyCallback listener) {
        this.applyListener = listener;
        return this;
    }

    public JsBridge setImListener(ChatOpener listener) {
        this.imListener = listener;
        return this;
    }

    public JsBridge setCallback(JsCallback callback) {
        this.callback = callback;
        return this;
    }

    @JavascriptInterface
    public void ShowMsgBox(final String msg) {
        // The dialog is posted to the main looper for the same reason as in applyRefund; its
        // result listener does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        new ConfirmDialog(context,
                msg, new ConfirmDialog.OnConfirmResultListener() {
            @Override
            public void onResult(boolean isConfirm, Bundle bundle) {

            }
        }, false).show();
            }
        });
    }

    @JavascriptInterface
    public void goNew(String modulesUrl) {
        // Opens the URL in a new IBrowser screen, always titled with the buy-card gifts string.
        Intent activity = new Intent(context, IBrowser.class);
        activity.putExtra("URL", modulesUrl);
        activity.putExtra("TITLE", context.getString(R.string.gifts_for_buy_card));
        context.startActivity(activity);
    }

    @JavascriptInterface
    public void GoToOrderConfirm(String goodsID, String goodsPIMG, String goodsName, String goodsColor, String goodsSize, String goodsQC) {
        // Wraps the page's item as a one-element list, passed under Good's simple class name.
        Intent intent = new Intent(context, OrderConfirm.class);
        ArrayList<Good> goods = new ArrayList<Good>();
        Good good = new Good();
        good.setId(goodsID);
        good.setImg(goodsPIMG);
        good.setName(goodsName);
        // Integer.parseInt throws NumberFormatException for a quantity such as "" or "2.0", and
        // then the order screen is not started.
        good.setBuy_sum(Integer.parseInt(goodsQC));
        // Color and size go into goodPara in that order: color at index 0, size at index 1.
        List<Good.Paragram> goodPara = new ArrayList<Good.Paragram>();
        Good.Paragram paragram = new Good.Paragram();
        paragram.setValue(goodsColor);
        goodPara.add(paragram);
        Good.Paragram size = new Good.Paragram();
        size.setValue(goodsSize);
        goodPara.add(size);
        good.setGoodPara(goodPara);
        goods.add(good);
        intent.putExtra(Good.class.getSimpleName(), goods);
        intent.putExtra("CHOU", true);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void ReturnToList(String modulesUrl) {

        Intent activity = new Intent(context, IBrowser.class);
        activity.putExtra("URL", modulesUrl);
        activity.putExtra("TITLE", context.getString(R.string.gifts_for_buy_card));
        // With FLAG_ACTIVITY_CLEAR_TOP, if an IBrowser is already in the task, the activities
        // above it are closed and it is brought forward with this intent, instead of stacking
        // another page.
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activity);
    }

    /**
     * Finishes the hosting screen; context must be a Base.
     */
    @JavascriptInterface
    public void ReturnBack() {

        ((Base) context).finish();
    }

    @JavascriptInterface
    public void CallTel(String tel) {

        Intent intent = new Intent();
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void apply(String action, String number) {
        // action is not used; only number reaches the listener.
        if (applyListener != null)
            applyListener.onApply(number);
    }

    /**
     * 订单页申请退款. Bridge calls arrive off the main thread and the callback may show a dialog,
     * so it is posted to the main thread.
     */
    @JavascriptInterface
    public void applyRefund(final String goodsId) {
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.applyRefund(goodsId);
                }
            });
    }

    public interface ApplyCallback {
        void onApply(String number);
    }


    /**
     * Receives CallIM's arguments; the second one is named pic here and callName at the call site.
     */
    public interface ChatOpener {
        void onImCall(String id, String pic);
    }

    /**
     * 申请成为VIP
     */
    @JavascriptInterface
    public void gobecomevip() {
        // An isVip of 0 opens the sign-up screen and 1 opens the card screen; any other value does
        // nothing.
        User user = activity.getCurrentUser();
        if (user.getIsVip() == 0) {
            context.startActivity(new Intent(context, BecomeVipActivity.class));
        } else if (user.getIsVip() == 1) {
            context.startActivity(new Intent(context, MyVipCardActivity.class));
        }
    }

    @JavascriptInterface
    public void ShowImgs(String[] imgs, int currentPos) {
        // Null or empty entries are dropped; if none are left, no viewer starts.
        ArrayList<String> imgsList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            if (!TextUtils.isEmpty(imgs[i]))
                imgsList.add(imgs[i]);
        }
        // The index passed is currentPos minus one, except that 0 stays 0: position 3 becomes 2,
        // while 1 and 0 both give 0.
        if (imgsList.size() > 0)
            context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_urls", imgsList).putExtra("image_index", currentPos == 0 ? currentPos : currentPos - 1));
    }

    @JavascriptInterface
    public void ShowImg(String img) {
        context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_url", img));
    }

    @JavascriptInterface
    public void callService(String id) {
        // Only logs the id; no screen opens.
        MyApplication.getInstance().getLogger().log("im_id == " + id);
    }


    @JavascriptInterface
    public void CallIM(String id, String callName) {
        // Forwards both strings unchanged.
        if (imListener != null)
            imListener.onImCall(id, callName);

    }

    /**
     * 跳转到商品(秒杀)详情
     */
    @JavascriptInterface
    public void godata(String id, String secondkill_id, String time_id, String alert_status) {
        // A non-empty secondkill_id selects the flash-sale form, which adds alert status, the
        // secondkill id, from=secondkill and time_id; otherwise only the goods id is sent. Both
        // forms key the Good by its full class name.
        if (!TextUtils.isEmpty(secondkill_id)) {
            Good good = new Good();
            good.setId(id);
            good.setAlert_status(alert_status);
            good.setSecondkill_id(secondkill_id);
            context.startActivity(new Intent(context, GoodsDetail.class)
                    .putExtra(Good.class.getName(), good).putExtra("from", "secondkill").putExtra("time_id", time_id));
        } else {
            Good good = new Good();
            good.setId(id);
            context.startActivity(new Intent(context, GoodsDetail.class)
                    .putExtra(Good.class.getName(), good));
        }
    }

    /**
     * Written by shareTo and read by shareHandler only when the user picks a target.
     */
    public String shareTitle = "", shareText = "", shareUrl = "";

    @JavascriptInterface
    public void shareTo(String title, String content, String url) {
        // url is treated as relative and appended to the web base URL with no separator added.
        shareUrl = AppConfig.getInstance().getWebBaseUrl() + url;
        shareTitle = title;
        shareText = content;
        MyApplication.getInstance().getLogger().log("分享页面: " + shareUrl);
        // One Message is made per shareTo call; its what field carries the picked tag to
        // shareHandler.
        final Message message = new Message();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        ShareDialog dialog = new ShareDialog(activity, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int tag) {
                // Only these four tags are forwarded; any other tag is ignored.
                switch (tag) {
                    case 17:// 分享到微信好友
                        message.what = 17;
                        shareHandler.sendMessage(message);
                        break;
                    case 34:// 分享到微信朋友圈
                        message.what = 34;
                        shareHandler.sendMessage(message);
                        break;
                    case 51:// 分享到qq好友
                        message.what = 51;
                        shareHandler.sendMessage(message);
                        break;
                    case 68:// 分享到qq空间
                        message.what = 68;
                        shareHandler.sendMessage(message);
                        break;
                }
            }
        });

        dialog.show();//显示分享弹窗
            }
        });
    }

    /**
     * Built during construction with no explicit Looper, so it binds to the constructing thread's
     * looper, and construction throws if that thread has none. It reads the share fields when it
     * handles a message, so it always uses the latest shareTo values.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 34:// 分享到微信朋友圈
                    // Both tags for this platform first check that its app is installed, and show
                    // a toast instead of sharing when it is missing; the other two tags share
                    // without a check. Every share sends the launcher icon as its image.
                    if (!DensityUtil.isAppInstalled(activity, "com.tencent.mm")) {
                        activity.showToast(R.string.share_no_wx_component);
                    } else
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withTargetUrl(shareUrl).withMedia(new UMImage(activity, R.mipmap.ic_launcher)).withText(shareText).withTitle(shareTitle).share();
                    break;
                case 17:// 分享到微信好友
                    if (!DensityUtil.isAppInstalled(activity, "com.tencent.mm")) {
                        activity.showToast(R.string.share_no_wx_component);
                    } else
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).withTargetUrl(shareUrl).withMedia(new UMImage(activity, R.mipmap.ic_launcher)).withText(shareText).withTitle(shareTitle).share();

                    break;
                case 51:// 分享到qq好友
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener).withTargetUrl(shareUrl).withMedia(new UMImage(activity, R.mipmap.ic_launcher)).withText(shareText).withTitle(shareTitle).share();
                    break;
                case 68:// 分享到qq空间
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener).withTargetUrl(shareUrl).withMedia(new UMImage(activity, R.mipmap.ic_launcher)).withText(shareText).withTitle(shareTitle).share();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Shows the share outcome as a toast through context cast to Base.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((Base) context).showToast(" 分享成功啦");
        }

        /**
         * 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ((Base) context).showToast(" 分享失败啦");
        }

        /**
         * 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ((Base) context).showToast(" 分享取消了");
        }
    };
}
