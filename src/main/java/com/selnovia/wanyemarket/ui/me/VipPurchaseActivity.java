/*
 * Sells VIP cards by loading the unit price from the server, recomputing the total as the user
 * types a quantity, then creating an order and handing it to Alipay or WeChat Pay through
 * PayManager. Alipay outcomes return as messages on payHandler, and WeChat outcomes as a broadcast
 * on the "com.zdtx.action" action; both funnel into handlePayState. State 1 notifies the server
 * with VipBuyNoticeRequest, whose success moves to state 2 and, after a two-second wait, a success
 * dialog. State 3 only shows a two-second wait. The receiver registered in onInit must be
 * unregistered in onDestroy.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.mll.wxapi.WXPayEntryActivity;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.shop.VipBuyNoticeRequest;
import com.selnovia.wanyemarket.request.api2.SpendRequest;
import com.selnovia.wanyemarket.request.api2.VipShopPurchaseRequest;
import com.selnovia.wanyemarket.account.parser.ConsumeParser;
import com.selnovia.wanyemarket.account.parser.BankCardResponse;
import com.selnovia.wanyemarket.account.parser.PayResponse;
import com.selnovia.wanyemarket.bean.ConsumeBean;
import com.selnovia.wanyemarket.pay.security.AlipayResult;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.pay.PayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cj.http.protocol.HttpRequest;

/**
 * VIP卡购买页
 */
public class VipPurchaseActivity extends Base implements View.OnClickListener {
    private TextView vipPriceView;//VIP卡单价
    private EditText numEdit;
    private TextView totalFeeView;

    private RadioGroup payTypeGroup;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private ConsumeBean vipInfo;
    /**
     * Payment channel code sent with the order and read by startPay: 1 is Alipay, 2 is WeChat.
     * onClick overwrites it from the radio buttons before every order, so the initial 1 only
     * matters until the first click.
     */
    int payType = 1;
    String orderId = "";
    /**
     * Quantity times unit price from the text watcher; it is set to 0 when the field is empty or
     * "0".
     */
    private double totalPrice;
    /**
     * Last nonzero quantity parsed by the watcher; unlike totalPrice it is not reset when the
     * field becomes empty or "0".
     */
    private int buyCount;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_vip_purchase;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setTitle(R.string.vip_purchase);
        initBackNavigation();
        IntentFilter filter = new IntentFilter("com.zdtx.action");
        // The receiver is registered with WXPayEntryActivity.PERMISSION, so only senders holding
        // that permission reach payResultReceiver.
        registerReceiver(payResultReceiver, filter, WXPayEntryActivity.PERMISSION, null);

        vipPriceView = (TextView) findViewById(R.id.vip_price_tv);
        totalFeeView = (TextView)findViewById(R.id.total_fee_tv);
        numEdit = (EditText) findViewById(R.id.num_et);
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The unit price comes from vipInfo, which the SpendRequest response fills in. For
                // example, price "12.5" and input "4" give totalPrice 50.0, shown as "¥" plus
                // priceFormat of 50.0.
                double price = Double.parseDouble(vipInfo.getVip_price());
                // Empty or "0" input shows a zero total without parsing the text.
                if (numEdit.getText().toString().trim().equals("0")
                        || TextUtils.isEmpty(numEdit.getText())) {
                    totalPrice = 0;
                    totalFeeView.setText("¥" + WebConstants.priceFormat.format(totalPrice));
                } else {
                    int num = Integer.parseInt(numEdit.getText().toString().trim());
                    buyCount = num;
                    totalPrice = num * price;
                    totalFeeView.setText("¥" + WebConstants.priceFormat.format(totalPrice));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn).setOnClickListener(this);
        payTypeGroup = (RadioGroup)findViewById(R.id.radioGroup1);
        wechatRadio = (RadioButton)findViewById(R.id.radio1);
        // WeChat is checked by default, so onClick picks payType 2 unless the user switches to
        // Alipay.
        wechatRadio.setChecked(true);
        alipayRadio = (RadioButton)findViewById(R.id.radio2);
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        wechatRadio.setChecked(true);
                        break;
                    case R.id.radio2:
                        alipayRadio.setChecked(true);
                        break;
                }
            }
        });
        // The response fills vipInfo, which the text watcher needs for the unit price.
        sendRequest(new SpendRequest());
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    private void cancelAndFinish() {
        // Reports RESULT_CANCELED to the caller before closing on back press.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestSuccess(HttpRequest op, String result) throws Exception {
        super.onRequestSuccess(op, result);
        // The order-creation response stores the amount, WeChat prepay data, order id and Alipay
        // order string, which startPay and the later notice request read.
        if (op instanceof VipShopPurchaseRequest) {
            PayResponse parser = new PayResponse();
            parser.parse(result);
            payAmount = Float.parseFloat(parser.getTotalPrice());
            wxPayInfo = parser.getPreId();
            orderId = parser.getBuyId();
            alipayOrderInfo = parser.getContent();
            startPay();
        } else if (op instanceof VipBuyNoticeRequest) {
            BankCardResponse response = new BankCardResponse();
            response.parse(result);
            switch (payState) {//订单操作返回
                case 1:
                    handlePayState(2);
                    break;
            }
        } else if(op instanceof SpendRequest) {
            ConsumeParser parser = new ConsumeParser();
            parser.parse(result);
            vipInfo = parser.getConsumeBean();
            vipPriceView.setText("¥" + vipInfo.getVip_price());
            // Re-setting the same text fires the watcher, so a quantity typed before the price
            // arrived is re-totalled with the loaded price.
            numEdit.setText(numEdit.getText().toString());
        }
    }


    @Override
    public void onRequestFailure(HttpRequest op, Throwable ex) {
        super.onRequestFailure(op, ex);
        if (op instanceof SpendRequest) {
            // Without the VIP info the page cannot price anything, so confirming the failure
            // dialog closes the activity.
            new ConfirmDialog(this, ex.getMessage(), new ConfirmDialog.OnConfirmResultListener() {
                @Override
                public void onResult(boolean confirm, Bundle data) {
                    if (confirm) {
                        finish();
                    }
                }
            }, false).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (wechatRadio.isChecked()) {
                    payType = 2;
                } else if (alipayRadio.isChecked()) {
                    payType = 1;
                }
                // Only a positive quantity places an order. The total, channel code, fixed "2" and
                // buyCount go to VipShopPurchaseRequest, whose response leads to startPay.
                if (!TextUtils.isEmpty(numEdit.getText()) &&
                        Integer.parseInt(numEdit.getText().toString()) > 0) {
                    sendRequest(new VipShopPurchaseRequest(String.valueOf(totalPrice)
                            , String.valueOf(payType), "2", String.valueOf(buyCount)
                    ), -1);
                } else {
                    showToast("请输入购买数量！");
                }
                break;
        }
    }

    /**
     * These are filled from PayResponse in onRequestSuccess and consumed by startPay; payAmount is
     * also sent in the payment notice.
     */
    String alipayOrderInfo;
    String wxPayInfo;
    private float payAmount;

    private void startPay() {
        // A server amount of zero or less skips payment and goes straight to the success dialog.
        if (payAmount > 0) {
            if (payType == 1)//支付宝
            {
                PayManager.getInstance().pay(1, this, alipayOrderInfo, payHandler);
                // The button stays disabled while the payment app runs; onResume or handlePayState
                // enables it again.
                findViewById(R.id.btn).setEnabled(false);
            } else if (payType == 2) {
                // The button is disabled before the install and version checks, so it stays off
                // after those toasts until onResume or a later state change.
                findViewById(R.id.btn).setEnabled(false);
                // 微信客户端需达到支持支付的版本
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                if (!isAppInstalled("com.tencent.mm")) {
                    showToast(R.string.share_no_wx_component_);
                } else if (!isPaySupported) {
                    showToast(R.string.share_no_wx_sdkint_);
                } else {
                    PayManager.getInstance().pay(2, this, wxPayInfo, payHandler);
                }
            }
        } else {
            showSuccessDialog();
        }
    }

    boolean isAppInstalled(String uri) {
        boolean installed = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, so
            // reaching the next line means it is installed.
            getPackageManager().getApplicationInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * MSG_PAY_RESULT carries the Alipay result string in msg.obj; MSG_CHECK_RESULT only toasts
     * msg.obj.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CHECK_RESULT = 2;

    /**
     * The same handler is passed to PayManager for both channels; its Alipay branch maps
     * resultStatus to a pay state.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePayState(1);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" only shows a toast and leaves payState and the button
                            // unchanged.
                            Toast.makeText(VipPurchaseActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(VipPurchaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            handlePayState(3);
                        }
                    }
                    break;
                case MSG_CHECK_RESULT:
                    Toast.makeText(VipPurchaseActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the order button on every return to the foreground, such as coming back from
        // a payment app.
        findViewById(R.id.btn).setEnabled(true);
    }

    /**
     * Last state passed to handlePayState: 1 is paid and notifies the server, 2 is
     * server-confirmed, 3 is failed or cancelled.
     */
    int payState;

    public void handlePayState(int state) {
        findViewById(R.id.btn).setEnabled(true);
        payState = state;
        if (state == 1) {
            // Tells the server the order was paid, using the amount, channel and order id from the
            // order response; the success handler then calls back with state 2.
            sendRequest(new VipBuyNoticeRequest(String.valueOf(payAmount), payType, orderId), -1);
        } else if (state == 2) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);
            // This handler is created on the main thread. Its one message, after 2000 ms, hides
            // the loading view and shows the success dialog.
            new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    hideLoading();
                    showSuccessDialog();
                }

                ;
            }.sendEmptyMessageDelayed(0, 2000L);
        } else if (state == 3) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);
            // The failure path only waits two seconds and hides loading, leaving the user on the
            // page with the button enabled to try again.
            new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    hideLoading();
                }

                ;
            }.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    final IWXAPI wxApi = WXAPIFactory.createWXAPI(org.cj.MyApplication.getInstance(), "YOUR_WX_APP_ID");
    PayReq payReq;
    /**
     * WeChat outcomes arrive as the int extra "data": 22 is success, 2 is cancelled and 3 is
     * failed. Any other value, including a missing extra that getInt reads as 0, is ignored.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getInt("data") == 22)//微信支付成功
            {
                showToast("微信支付成功");
                handlePayState(1);
            } else if (intent.getExtras().getInt("data") == 2)//取消支付
            {
                showToast("取消支付");
                handlePayState(3);
            } else if (intent.getExtras().getInt("data") == 3)//微信支付失败
            {
                showToast("微信支付失败");
                handlePayState(3);
            }
        }
    };

    private void showSuccessDialog() {
        // Logged-in users get a non-cancelable dialog whose button opens the IBrowser gifts page
        // and closes this activity. Others are sent to Login with EXTRA_BACK, and this page stays
        // open.
        if (isLoggedIn()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.buy_for_others_success))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(
                                    new Intent(VipPurchaseActivity.this, IBrowser.class)
                                            .putExtra("from", "vip")
                                            .putExtra(
                                                    "TITLE",
                                                    getString(R.string.gifts_for_buy_card))
                                            .putExtra("URL",
                                                    "yh_h5_exchange_good_1_2.html?")

                            );
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onInit.
        unregisterReceiver(payResultReceiver);
    }
}
