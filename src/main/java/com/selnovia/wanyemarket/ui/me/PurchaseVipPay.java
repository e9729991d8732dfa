/*
 * Runs the screen for buying or renewing a VIP card. It loads prices with a spend request and lets
 * the user pick Alipay or WeChat. The pay button then asks the server for an order, whose total,
 * prepay id, order number and Alipay payload feed the chosen payment SDK. Alipay results come back
 * through payHandler and WeChat results through a broadcast receiver, and both report through
 * goToStep, which records payStep. Step 1 notifies the server, whose reply carries the card number
 * and moves to step 2, which marks the cached user as VIP after a two-second wait; a total not
 * above zero skips payment and activates at once.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.mll.wxapi.WXPayEntryActivity;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.VipBuyNoticeRequest;
import com.selnovia.wanyemarket.request.api2.SpendRequest;
import com.selnovia.wanyemarket.request.api2.VipShopPurchaseRequest;
import com.selnovia.wanyemarket.account.parser.ConsumeParser;
import com.selnovia.wanyemarket.account.parser.BankCardResponse;
import com.selnovia.wanyemarket.account.parser.PayResponse;
import com.selnovia.wanyemarket.bean.ConsumeBean;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.pay.security.AlipayResult;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cj.http.protocol.HttpRequest;

/**
 * 用户会员卡付款向导
 */
public class PurchaseVipPay extends Base implements View.OnClickListener {

    /**
     * Total parsed from the purchase response; it stays 0 until then and is sent back to the
     * server as text in the step 1 notice.
     */
    private float payAmount;
    /**
     * 支付宝结果
     */
    private final static int MSG_ALIPAY_RESULT = 1;
    /**
     * Both codes are handled by payHandler: a check message only shows its payload as a toast,
     * while a result message is parsed for its status.
     */
    private final static int MSG_ALIPAY_CHECK = 2;

    /**
     * 支付类型
     */
    int payType = 1;
    /**
     * 支付步骤 1：通知服务器； 2：支付完成； 3：支付失败
     */
    int payStep;
    /**
     * These boxes act as a radio pair through the row click listeners in onInit, which keep
     * payType matched to whichever box was just checked.
     */
    private CheckBox alipayCheckBox, wxCheckBox;
    /**
     * 支付宝支付信息
     */
    String alipayInfo;
    /**
     * 微信支付信息
     */
    String wxPayInfo;
    TextView vipPriceText;
    private ConsumeBean consumeBean;
    /**
     * True only when the type extra is "1"; it picks the purchase layout and sends the pay price
     * instead of the VIP price when ordering.
     */
    private boolean isBuyCard;
    /* 微信支付的API */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(org.cj.MyApplication.getInstance(), "YOUR_WX_APP_ID");
    /**
     * 订单编号
     */
    String orderNo = "";
    PayReq payReq;
    /**
     * 1购买卡VIP 2 续费卡VIP
     */
    String vipType = "";
    /**
     * Filled from the buy-notice reply and copied to the cached user on activation; it is still
     * empty when payment is skipped for a zero total.
     */
    private String cardNo = "";

    /**
     * 接收微信支付完成后的返回
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code is read from the int extra "data", and any value other than the three
            // handled is ignored; success goes to step 1 so the server is notified before VIP is
            // granted.
            if (intent.getExtras().getInt("data") == 22) { // 支付成功
                showToast("微信支付成功");
                goToStep(1);
            } else if (intent.getExtras().getInt("data") == 2) { // 取消支付
                showToast("取消支付");
                goToStep(3);
            } else if (intent.getExtras().getInt("data") == 3) { // 支付出错
                showToast("微信支付失败");
                goToStep(3);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_purchase_vip_pay;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // The "type" extra must be supplied, since equals is called on it directly.
        vipType = getIntent().getStringExtra("type");
        isBuyCard = vipType.equals("1");
        if (isBuyCard) {
            setTitle(R.string.purchase_vip);
            // 购买会员卡
            ((TextView) findViewById(R.id.textView2_0)).setText("会员卡金额：");
            findViewById(R.id.des_tv).setVisibility(View.GONE);

            findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_lj).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_real).setVisibility(View.VISIBLE);
        } else {
            // 用户续费会员卡
            setTitle(R.string.renew_vip);
            ((TextView) findViewById(R.id.textView2_0)).setText("续费金额：");
            findViewById(R.id.des_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.back_layout).setVisibility(View.GONE);
        }

        initBackNavigation();
        vipPriceText = (TextView) findViewById(R.id.textView2);
        this.alipayCheckBox = ((CheckBox) findViewById(R.id.checkBox1));
        this.wxCheckBox = ((CheckBox) findViewById(R.id.checkBox2));

        // 微信支付完时接收的广播
        IntentFilter filter = new IntentFilter("com.zdtx.action");
        // Only broadcasts with this action, sent by holders of WXPayEntryActivity.PERMISSION,
        // reach payResultReceiver.
        registerReceiver(payResultReceiver, filter, WXPayEntryActivity.PERMISSION, null);

        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付宝单选
                alipayCheckBox.toggle();
                if (alipayCheckBox.isChecked()) {
                    wxCheckBox.setChecked(false);
                    payType = 1;
                }
            }
        });
        findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 微信单选
                wxCheckBox.toggle();
                if (wxCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(false);
                    payType = 2;
                }
            }
        });

        // Prices arrive asynchronously in onRequestSuccess, which also fills consumeBean, which
        // onClick reads when building the order.
        sendRequest(new SpendRequest());
    }

    /* 开始支付 */
    private void startPay() {
        // The negated comparison sends zero, negative and NaN totals to direct activation; for
        // example a total of "0.00" parses to 0 and no payment SDK is called.
        if (!(payAmount > 0)) { // 金额不大于0直接成为会员
            onVipActivated();
            return;
        }
        if (payType == 1) {// 支付宝
            PayManager.getInstance().pay(1, this, alipayInfo, payHandler);
            // The pay button stays disabled while the payment app is open; onResume and goToStep
            // turn it back on.
            findViewById(R.id.button_1).setEnabled(false);
        } else if (payType == 2) {// 微信
            findViewById(R.id.button_1).setEnabled(false);

            // WeChat pay needs the app installed and an SDK API level at least this constant; if
            // either check fails, only a toast is shown.
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
            if (!isAppInstalled("com.tencent.mm")) {
                showToast(R.string.share_no_wx_component_);
            } else if (!isPaySupported) {
                showToast(R.string.share_no_wx_sdkint_);
            } else {
                PayManager.getInstance().pay(2, this, wxPayInfo, payHandler);
            }
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest req, String result) throws Exception {
        super.onRequestSuccess(req, result);
        if (req instanceof VipShopPurchaseRequest) {// 会员卡消费
            PayResponse parser = new PayResponse();
            parser.parse(result);
            // Float.parseFloat throws on a non-numeric total, and the exception leaves
            // onRequestSuccess, which declares it.
            payAmount = Float.parseFloat(parser.getTotalPrice());
            wxPayInfo = parser.getPreId();
            orderNo = parser.getBuyId();
            alipayInfo = parser.getContent();
            startPay();
        } else if (req instanceof VipBuyNoticeRequest) {
            BankCardResponse parser = new BankCardResponse();
            parser.parse(result);
            cardNo = parser.getCardNo();
            // Only a reply received during step 1 moves on to step 2; in any other step the reply
            // just updates cardNo.
            switch (payStep) {
                case 1:
                    goToStep(2);
                    break;
            }
        } else if (req instanceof SpendRequest) {
            ConsumeParser consumeParser = new ConsumeParser();
            consumeParser.parse(result);
            consumeBean = consumeParser.getConsumeBean();

            // The accumulated and real-pay amounts are written in both modes, though their rows
            // are shown only for a purchase.
            vipPriceText.setText(consumeBean.getVip_price());
            ((TextView) findViewById(R.id.tv_lj_je)).setText(consumeBean.getLj_price());
            ((TextView) findViewById(R.id.tv_real_je)).setText(consumeBean.getPay_price());
        }
    }

    @Override
    public void onRequestFailure(HttpRequest req, Throwable error) {
        super.onRequestFailure(req, error);
        if (req instanceof SpendRequest) {
            // If the price request fails, the error message is shown in a dialog, and confirming
            // it finishes the activity.
            new ConfirmDialog(this, error.getMessage(), new ConfirmDialog.OnConfirmResultListener() {

                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if (confirmed) {
                        finish();
                    }
                }
            }, false).show();
        }
    }

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_CHECK:
                    Toast.makeText(PurchaseVipPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ALIPAY_RESULT:
                    // Status 9000 notifies the server through step 1. Status 8000 only shows a
                    // "confirming" toast and leaves payStep unchanged, so no notice is sent. Any
                    // other status shows a failure toast and goes to step 3.
                    String resultStatus = new AlipayResult((String) msg.obj).resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goToStep(1);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PurchaseVipPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PurchaseVipPay.this, "支付失败", Toast.LENGTH_SHORT).show();
                            goToStep(3);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Looks the package up by name; PackageManager throws NameNotFoundException for an unknown
     * package, and that is turned into false.
     */
    boolean isAppInstalled(String uri) {
        boolean installed = false;
        try {
            getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the pay button when the user comes back from the payment app.
        findViewById(R.id.button_1).setEnabled(true);
    }

    /**
     * Step 1 sends the notice with the amount as text (30.0f becomes "30.0"), plus payType and
     * orderNo, and its reply leads to step 2. Steps 2 and 3 both show a wait spinner for two
     * seconds, and only step 2 then activates VIP.
     */
    public void goToStep(int step) {
        findViewById(R.id.button_1).setEnabled(true);
        payStep = step;
        if (step == 1) {
            sendRequest(new VipBuyNoticeRequest(String.valueOf(payAmount), payType, orderNo), -1);
        } else if (step == 2) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    hideLoading();
                    onVipActivated();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        } else if (step == 3) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    hideLoading();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void onVipActivated() {
        // Marks the cached user as VIP with the new card number and saves it under the key "USR",
        // so the change holds even if the user is sent to log in.
        User user = getCurrentUser();
        user.setIsVip(1);
        user.setCard_no(cardNo);
        MyApplication.getInstance().saveObject("USR", user);

        // A logged-in user sees a buy or renew success dialog that cannot be cancelled; pressing
        // OK opens the gift page in IBrowser and closes this screen. Otherwise the user goes to
        // Login with EXTRA_BACK set.
        if (isLoggedIn()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(vipType.equals("1") ? getString(R.string.vip_buy_success)
                            : getString(R.string.renew_success));

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    startActivity(new Intent(PurchaseVipPay.this, IBrowser.class)
                            .putExtra("from", "vip")
                            .putExtra("TITLE", getString(R.string.gifts_for_buy_card))
                            .putExtra("URL", "yh_h5_exchange_good_1_2.html?"));
                    finish();
                }
            }).setCancelable(false).create().show();
        } else {
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // A purchase orders at the pay price and a renewal at the VIP price. The payment
                // method is sent as text ("1" or "2"), along with the VIP type and an empty final
                // argument.
                sendRequest(new VipShopPurchaseRequest(isBuyCard ? consumeBean.getPay_price() : consumeBean.getVip_price(), String.valueOf(payType), vipType, ""), -1);
                break;
        }
    }
}
