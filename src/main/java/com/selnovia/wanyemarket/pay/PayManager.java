/*
 * Starts a payment with one of two providers, chosen by type, and reports back to the caller's
 * Handler. For ALIPAY, it runs the Alipay PayTask on a new thread and posts the result string with
 * what=ALIPAY_CODE. For WECHAT, it first checks that WeChat is installed and new enough, posting
 * ERROR_NOT_INSTALLED or ERROR_OUTDATED as what if not. Otherwise it builds a PayReq, signs it and
 * sends it to WeChat. The single shared instance keeps the Alipay handler in a field that every
 * Alipay call overwrites.
 */
package com.selnovia.wanyemarket.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.selnovia.wanyemarket.pay.security.Md5Util;
import com.selnovia.wanyemarket.pay.security.PayConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayManager {
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;
    public static final int PAY_TYPE_THIRD = 3;

    public static final int ERROR_NOT_INSTALLED = -10;
    public static final int ERROR_OUTDATED = -11;

    private static final int ALIPAY_CODE = 1;
    private static final int WECHAT_CODE = 2;

    static PayManager instance = new PayManager();

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * Set by AliPay.pay and read by the payment thread when it finishes. A second Alipay call made
     * before that thread posts replaces the handler the thread will use.
     */
    private Handler handler;

    /**
     * Dispatches on type. PAY_TYPE_THIRD and any other value do nothing and post no message.
     */
    public void pay(int type, Context context, String orderInfo, Handler handler) {

        switch (type) {
            case ALIPAY:
                AliPay alipay=new AliPay();
                alipay.pay(context, orderInfo, handler);
                break;
            case WECHAT:
                WeChatPay weChatPay=new WeChatPay();
                weChatPay.pay(context,handler, orderInfo);
                break;
            default:
                break;
        }
    }

    class AliPay {
        Context context;
        public void pay(Context context, String orderInfo, Handler handler){
            PayManager.this.handler = handler;
            this.context = context;
            startAlipay(orderInfo);
        }
        void startAlipay(final String orderInfo) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The context must be an Activity, or this cast throws on the payment thread.
                    // PayTask.pay runs here, off the calling thread, and its result string is
                    // posted with what=ALIPAY_CODE.
                    com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask((Activity) context);
                    String result = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = ALIPAY_CODE;
                    msg.obj = result;
                    handler.obtainMessage(ALIPAY_CODE, result).sendToTarget();
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    class WeChatPay {
        PayReq request;
        IWXAPI api;
        Context context;
        Handler handler;
        String prepayId;

        public void pay(Context context, Handler handler, String orderInfo){
            this.context=context;
            this.handler=handler;
            prepayId=orderInfo;
            api = WXAPIFactory.createWXAPI(context, PayConfig.WX_APP_ID);
            api.registerApp(PayConfig.WX_APP_ID);
            request =new PayReq();
            //判断微信版本是否支持支付
            boolean isPayEnabled = api.getWXAppSupportAPI() >= 570425345;
            // Installation is checked before the version, so a missing app reports
            // ERROR_NOT_INSTALLED. On either error nothing is sent to WeChat, and on success no
            // message is posted from here.
            if (!isAppInstalled(context, "com.tencent.mm")) {
                handler.obtainMessage(ERROR_NOT_INSTALLED).sendToTarget();
            } else if (!isPayEnabled) {
                handler.obtainMessage(ERROR_OUTDATED).sendToTarget();
            } else {
                sendRequest();
            }
        }
        void sendRequest() {
            request.appId = PayConfig.WX_APP_ID; //appid
            request.partnerId = PayConfig.WX_PARTNER_ID;//商户号
            request.prepayId = prepayId;//获取回来的预订信息参数
            request.packageValue = "Sign=WXPay";
            // The nonce is the MD5 hex of a random number from 0 to 9999, a 32-character string.
            // The timestamp below is in whole seconds.
            request.nonceStr = Md5Util.md5Hex(String.valueOf(new Random().nextInt(10000)).getBytes());
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
            // sign joins the pairs in list order, so the order they are added here, ascending by
            // name, is the order in the signed text.
            List<NameValuePair> nameValuePairs=new LinkedList<>();
            nameValuePairs.add(new BasicNameValuePair("appid", request.appId));
            nameValuePairs.add(new BasicNameValuePair("noncestr", request.nonceStr));
            nameValuePairs.add(new BasicNameValuePair("package", request.packageValue));
            nameValuePairs.add(new BasicNameValuePair("partnerid", request.partnerId));
            nameValuePairs.add(new BasicNameValuePair("prepayid",request.prepayId));
            nameValuePairs.add(new BasicNameValuePair("timestamp", request.timeStamp));
            request.sign=sign(nameValuePairs);//签名
            api.sendReq(request);
        }

        /**
         * Joins the pairs as name=value& for each pair, appends key= and the API key, and returns
         * the MD5 hex of that text. For example, the signed text has the form
         * appid=A&noncestr=N&...&timestamp=T&key=K.
         */
        private String sign(List<NameValuePair> nvps) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < nvps.size(); i++) {
                sb.append(nvps.get(i).getName());
                sb.append('=');
                sb.append(nvps.get(i).getValue());
                sb.append('&');
            }
            sb.append("key=");
            sb.append(PayConfig.WX_API_KEY);
            String v = sb.toString();
            return Md5Util.md5Hex(v.getBytes());
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that is the only
     * path to false.
     */
    boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
