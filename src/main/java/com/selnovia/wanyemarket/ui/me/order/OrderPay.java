/*
 * Shows an already-created order's totals and the user's balances, lets the user pick Alipay or
 * WeChat Pay, and drives payment through the server and the payment SDKs. onInit reads the order
 * from the intent and requests account info. Tapping the pay button sends a ShopOrderRequest whose
 * response fills payAmount, tradeNo and the SDK payloads, then calls pay(). Outcomes arrive
 * through payHandler for Alipay or payResultReceiver for WeChat, and both lead into onPayResult.
 * On success it sends an OrderBuyNoticeRequest, and when that succeeds it opens the result page
 * after a two-second delay. payType and payResult are shared state that these later callbacks
 * read, so each must be set before the step that uses it runs.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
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
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.pay.security.AlipayResult;
import com.selnovia.wanyemarket.request.api2.AccountRequest;
import com.selnovia.wanyemarket.request.api2.ShopOrderRequest;
import com.selnovia.wanyemarket.request.shop.OrderBuyNoticeRequest;
import com.selnovia.wanyemarket.parser.AccountInfoParser;
import com.selnovia.wanyemarket.account.parser.OrderParser;
import com.selnovia.wanyemarket.protocol.response.OrderDetailProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.ZeroBuySuccessActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

public class OrderPay extends Base implements View.OnClickListener {
	/**
	 * These values also go to the server: as the pay type string in ShopOrderRequest and as the
	 * int in OrderBuyNoticeRequest.
	 */
	private final static int PAY_ALIPAY = 1;
	private final static int PAY_WECHAT = 2;
	TextView orderNumText, totalPriceText, balanceJfText, balanceText, infoText;
	String alipayOrderInfo, wxPayInfo;
	PayReq payReq;
	/**
	 * payType starts as Alipay and changes only when a row click leaves its checkbox checked.
	 * payResult keeps the last code given to onPayResult: 1 paid, 2 notice confirmed, 3 failed or
	 * cancelled.
	 */
	int  payType = PAY_ALIPAY, payResult;
	StringBuffer payLog;
	/**
	 * Registered with the same app id in onInit; pay() uses it to read the installed WeChat API
	 * level.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(org.cj.MyApplication.getInstance(), "YOUR_WECHAT_APP_ID");
	Order order = new Order();
	private CheckBox alipayCheckBox, wxCheckBox;
	private float payAmount;
	private String tradeNo, zeroBuyExtra;
	/**
	 * Total price in hundredths, formatted with countFormat, for example "12.50" becomes 1250.0
	 * before formatting.
	 */
	String totalFenText = "";
	/**
	 * First ten characters of the goods name, or the whole name when it is ten or shorter.
	 */
	String goodsNameShort = "";

	private AccountInfo accountInfo = new AccountInfo();
	ArrayList<Good> goods = new ArrayList<Good>();

	/**
	 * Comes from the "OneKillReq" extra and selects which rows are hidden, where abandoning leads
	 * and which result page follows payment.
	 */
	private Boolean oneKillRequest = false;// 秒杀

	@SuppressLint({ "ResourceAsColor", "StringFormatMatches" })
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.pay_online);
		zeroBuyExtra = getIntent().getStringExtra("zerobuy");
		oneKillRequest = getIntent().getBooleanExtra("OneKillReq", false);
		// Goods list is only carried forward to the result page.
		goods = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());

		boolean isRig = wxApi.registerApp("YOUR_WECHAT_APP_ID");
		MyApplication.getInstance().getLogger().log("isRig =" + isRig);
		payReq = new PayReq();
		payLog = new StringBuffer();
		order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
		// The intent extras and the Order extra must be present, or this line throws
		// NullPointerException.
		if (order.getGood().getName().length() > 10) {
			goodsNameShort = order.getGood().getName().substring(0, 10);
		} else {
			goodsNameShort = order.getGood().getName();
		}
		orderNumText = (TextView) findViewById(R.id.textView1);
		totalPriceText = (TextView) findViewById(R.id.textView2);
		balanceJfText = (TextView) findViewById(R.id.textView3);
		balanceText = (TextView) findViewById(R.id.textView4);
		infoText = (TextView) findViewById(R.id.textView5);
		alipayCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		wxCheckBox = (CheckBox) findViewById(R.id.checkBox2);

		orderNumText.setText(getString(R.string.tx_order_num, order.getOrder_id()));
		totalPriceText.setText(order.getTotal_price());
		((TextView) findViewById(R.id.textView2_2)).setText(order.getTotal_jf());
		((TextView) findViewById(R.id.textView2_1)).setText(order.getTotal_hb());
		// Float.parseFloat throws NumberFormatException if total_price is not numeric.
		totalFenText = String.valueOf(WebConstants.countFormat.format(Float.parseFloat(order.getTotal_price()) * 100));
		// In flash-sale mode only rows 3 and 4 are hidden. Otherwise rows 3 and 4 and both lines
		// are always hidden, and a zero total also hides the two payment-method rows.
		if (oneKillRequest) {// 秒杀
			findViewById(R.id.layout_4).setVisibility(View.GONE);
			findViewById(R.id.layout_3).setVisibility(View.GONE);
		} else {
			if (Float.parseFloat(order.getTotal_price()) == 0) {
				findViewById(R.id.layout_1).setVisibility(View.GONE);
				findViewById(R.id.layout_2).setVisibility(View.GONE);
				findViewById(R.id.line1).setVisibility(View.GONE);
				findViewById(R.id.line2).setVisibility(View.GONE);
			}
			findViewById(R.id.layout_3).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.layout_4).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}
		IntentFilter filter = new IntentFilter("com.zdtx.action");
		// Only senders holding WXPayEntryActivity.PERMISSION can reach this receiver; onDestroy
		// unregisters it.
		registerReceiver(payResultReceiver, filter, WXPayEntryActivity.PERMISSION, null);

		findViewById(R.id.button_1).setOnClickListener(this);
		// The balance response is handled in onRequestSuccess.
		sendRequest(new AccountRequest(), -1);

		findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// toggle() lets a second tap uncheck the box, which leaves payType at its previous
				// value.
				alipayCheckBox.toggle();
				if (alipayCheckBox.isChecked()) {
					wxCheckBox.setChecked(false);
					payType = PAY_ALIPAY;
				}
			}
		});
		findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				wxCheckBox.toggle();
				if (wxCheckBox.isChecked()) {
					alipayCheckBox.setChecked(false);
					payType = PAY_WECHAT;
				}
			}
		});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_order_pay;
	}

	@Override
	protected void onNavigationClick() {
		// In flash-sale mode this finishes Main if it exists and restarts it brought to front;
		// otherwise it only closes this screen.
		new AlertDialog.Builder(OrderPay.this).setMessage("订单已生成，确定要放弃付款吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (oneKillRequest) {
					BaseAppCompatFragmentActivity act = MyApplication.getInstance().findActivity(Main.class.getName());
					if (act != null) {
						((Base) act).finish();
					}
					startActivity(new Intent(OrderPay.this, Main.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
					OrderPay.this.finish();
				} else {
					finish();
				}
			}
		}).create().show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			// Sends the chosen pay type with the order totals; the response sets the payment
			// fields and starts pay().
			sendRequest(new ShopOrderRequest(order.getId(), order.getTotal_price(), String.valueOf(payType), order
					.getTotal_jf(), order.getTotal_hb(), getCountyId()), -1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same abandon flow as onNavigationClick, using string resources for the texts.
		new AlertDialog.Builder(OrderPay.this).setMessage(R.string.order_confirm_giveup).setNegativeButton(R.string.cancle_, null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (oneKillRequest) {
					BaseAppCompatFragmentActivity act = MyApplication.getInstance().findActivity(Main.class.getName());
					if (act != null) {
						((Base) act).finish();
					}
					startActivity(new Intent(OrderPay.this, Main.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
					OrderPay.this.finish();
				} else {
					finish();
				}
			}
		}).create().show();
	}

	@Override
	public void onRequestSuccess(HttpRequest r, String result) throws Exception {
		super.onRequestSuccess(r, result);
		if (r instanceof OrderBuyNoticeRequest) {
			OrderDetailProtocol parser = new OrderDetailProtocol();
			parser.parse(result);
			// A confirmed notice moves on to onPayResult(2) only when the notice was sent for a
			// successful payment (payResult 1).
			switch (payResult) {
			case 1:
				onPayResult(2);
				break;
			}
		} else if (r instanceof AccountRequest) {
			AccountInfoParser parser = new AccountInfoParser();
			parser.parse(result);
			accountInfo = parser.getAccountInfo();
			balanceJfText.setText(WebConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getBalanceJf())));
			// The balance shown is balance plus vip_hb, for example 10.00 + 2.50 shows 12.50.
			balanceText.setText(WebConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getBalance())
					+ Float.parseFloat(accountInfo.getAccount().getVip_hb())));
		} else if (r instanceof ShopOrderRequest) {
			OrderParser parser = new OrderParser();
			parser.parse(result);
			// The server's total decides whether an SDK is used at all; zero or less skips
			// straight to the result page.
			payAmount = Float.parseFloat(parser.getTotalPrice());
			wxPayInfo = parser.getPreId();
			tradeNo = parser.getOrderId();
			alipayOrderInfo = parser.getContent();
			pay();
		}
	}

	private void pay() {
		if (payAmount > 0) {
			if (payType == PAY_ALIPAY) {
				PayManager.getInstance().pay(1, this, alipayOrderInfo, payHandler);
				// Disabled while the SDK runs; onResume and onPayResult enable it again.
				findViewById(R.id.button_1).setEnabled(false);
			} else if (payType == PAY_WECHAT) {
				findViewById(R.id.button_1).setEnabled(false);
				// Payment requires the installed WeChat API level to be at least this value.
				boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
				// The missing-app and old-version branches only show a toast and start no payment.
				if (!isAppInstalled("com.tencent.mm")) {
					showToast(R.string.share_no_wx_component_);
				} else if (!isPaySupported) {
					showToast(R.string.share_no_wx_sdkint_);
				} else {
					PayManager.getInstance().pay(2, this, wxPayInfo, payHandler);
				}

			}
		} else {
			goToResultPage();
		}
	}

	/**
	 * Builds the payment description. The method name is included only when payAmount > 0, then
	 * "+红包" and "+积分" are added for a nonzero red packet and points, and a leading "+" is removed.
	 * For example, amount 0, hb 5 and jf 0 give "+红包", which becomes "红包".
	 */
	private void goToResultPage() {
		String s = "";
		if (payAmount > 0) {
			if (payType == PAY_ALIPAY) {
				s = "支付宝";
			} else {
				s = "微信";
			}
		}
		if (!oneKillRequest) {
			if (Float.parseFloat(order.getTotal_hb()) != 0) {
				s = s + "+红包";
			}
			if (Float.parseFloat(order.getTotal_jf()) != 0) {
				s = s + "+积分";
			}

			if (s.startsWith("+")) {
				s = s.substring(1, s.length());
			}
			order.setPs_type(s);
			android.util.Log.e("提交参数2", order.getPs_type());
		}
		// Flash-sale orders go to ZeroBuySuccessActivity with status "1"; the others go to
		// OrderConfirmSuc.
		if (oneKillRequest) {
			order.setGoods(goods);
			Intent intent = new Intent(new Intent(OrderPay.this, ZeroBuySuccessActivity.class).putExtra("FLAG",
					true).putExtra("status", "1").putExtra(Order.class.getName(), order));
			startActivity(intent);
			OrderPay.this.finish();
		} else {
			startActivity(new Intent(this, OrderConfirmSuc.class).putExtra("zerobuy", zeroBuyExtra).putExtra(
					Good.class.getSimpleName(), goods).putExtra(Order.class.getName(), order));
			finish();
		}
	}

	BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" extra maps 22 to success (1), and 2 (cancel) and 3 (failure) to 3; other
			// values are ignored.
			if (intent.getExtras().getInt("data") == 22) {
				showToast("微信支付成功");
				onPayResult(1);
			} else if (intent.getExtras().getInt("data") == 2) {
				showToast("取消支付");
				onPayResult(3);
			} else if (intent.getExtras().getInt("data") == 3) {
				showToast("微信支付失败");
				onPayResult(3);
			}

		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.button_1).setEnabled(true);//恢复支付按钮为可点击状态

	}

	public void onPayResult(int payResult) {
		// Result code 5 is set for every outcome and matches the code onActivityResult forwards.
		setResult(5);
		findViewById(R.id.button_1).setEnabled(true);//恢复支付按钮为可点击状态
		this.payResult = payResult;
		// Code 1 sends the server notice. Code 2 shows loading for 2 s and then opens the result
		// page. Code 3 shows loading for 2 s and then stays on this screen.
		if (payResult == 1) {
			sendRequest(new OrderBuyNoticeRequest(payResult, tradeNo, order.getTotal_price(), payType, order.getId()),
					-1);
		} else if (payResult == 2) {
			showLoading(R.string.HINT_PAY_RESULT_WAIT);
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					hideLoading();
					goToResultPage();
				};
			}.sendEmptyMessageDelayed(0, 2000);
		} else if (payResult == 3) {
			showLoading(R.string.HINT_PAY_RESULT_WAIT);
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					hideLoading();
				};
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Alipay's raw result string: "9000" counts as success, "8000" only shows a pending
			// toast without changing state, and anything else is a failure.
			case 1: {
				String rawResult = (String) msg.obj;
				AlipayResult payResult = new AlipayResult(rawResult);
				String resultStatus = payResult.resultStatus;
				if (TextUtils.equals(resultStatus, "9000")) {
					OrderPay.this.onPayResult(1);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(OrderPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OrderPay.this, "支付失败", Toast.LENGTH_SHORT).show();
					OrderPay.this.onPayResult(3);
				}
			}
				break;
			// Shows whatever text the pay manager put in msg.obj.
			case 2: {
				Toast.makeText(OrderPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		};
	};

	boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// An unknown package throws NameNotFoundException, which turns into false.
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning 5 closes this one and passes 5 on to the caller.
		if (resultCode == 5) {
			setResult(5);
			this.finish();
		}
	}
}
