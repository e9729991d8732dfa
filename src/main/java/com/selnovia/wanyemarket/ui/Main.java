/*
 * Runs the app's main screen as four bottom tabs, swapping fragments in one container as the radio
 * group changes. It also receives every network callback for requests started through it.
 * onRequestSuccess and onRequestFailure route each result by request type to the home, category,
 * cart or me fragment, or handle it here: sign-in, cart badge count and the VIP exchange. Launch
 * and new intents go through handleIntent and openMessage, which open goods, shop, order, chat or
 * web pages. The fragment fields are created lazily on first tab selection and found again by tag
 * in restoreState, so code that touches them may see null.
 */
package com.selnovia.wanyemarket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.api.RecommendDefaultRequest;
import com.selnovia.wanyemarket.request.api.RecommendListRequest;
import com.selnovia.wanyemarket.request.api2.ExchangeForVipRequest;
import com.selnovia.wanyemarket.request.api2.SignDayRequest;
import com.selnovia.wanyemarket.coupon.GetNewCouponRequest;
import com.selnovia.wanyemarket.api.goods.ClassListRequest;
import com.selnovia.wanyemarket.api.goods.IndexRecommendRequest;
import com.selnovia.wanyemarket.api.goods.IndexRequest;
import com.selnovia.wanyemarket.api.goods.NewGiftsInfoRequest;
import com.selnovia.wanyemarket.api.goods.PinpaiListRequest;
import com.selnovia.wanyemarket.api.goods.RecommendRequest;
import com.selnovia.wanyemarket.request.shop.CartDelRequest;
import com.selnovia.wanyemarket.request.shop.CartGetNumRequest;
import com.selnovia.wanyemarket.request.shop.CartListRequest;
import com.selnovia.wanyemarket.request.shop.CartModifyRequest;
import com.selnovia.wanyemarket.request.user.MessageTimeRequest;
import com.selnovia.wanyemarket.request.user.MyListRequest;
import com.selnovia.wanyemarket.request.user.SeckillInfoRequest;
import com.selnovia.wanyemarket.request.user.MobileRegRequest;
import com.selnovia.wanyemarket.account.parser.CardNoResultParser;
import com.selnovia.wanyemarket.protocol.response.CarNumProtocol;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.fragment.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment.MainTabFragment;
import com.selnovia.wanyemarket.ui.fragment.MeFragment;
import com.selnovia.wanyemarket.ui.fragment.ShopCartFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.OneMoneyByKillingActivity;
import com.selnovia.wanyemarket.ui.home.ZeroMoneyKillActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.order.refund.TuiHuanHuoDetailActivity;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.utils.AppCleaner;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.tencent.TIMConversationType;
import com.umeng.socialize.UMShareAPI;

import org.cj.http.protocol.HttpRequest;

public class Main extends Base implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private HomeFragment homeFragment;
	private MainTabFragment mainTabFragment;
	private ShopCartFragment shopCartFragment;
	private MeFragment meFragment;
	private RadioButton homeRadioButton;
	private boolean badgeHidden = false;
	private TextView cartNumView;// 购物车数字标志
	private RefreshReceiver refreshReceiver;
	private String pendingData;
	/**
	 * Time of the last refreshData broadcast; RefreshReceiver compares against it to throttle
	 * SeckillInfoRequest.
	 */
	private long lastRefreshTime;
	private FragmentManager fragmentManager;
	/**
	 * Decides what back does: on the home tab it starts the exit sequence, on any other tab it
	 * returns to home.
	 */
	private boolean onHomeTab = true;

	public void openOrder(ShopSettings set) {
		// The status string must be numeric; Integer.parseInt throws NumberFormatException
		// otherwise.
		sendRequest(new RecommendListRequest(Integer.parseInt(set.getStatus()), set.getCount()));
	}

	@Override
	public void onInit(Bundle bundle) {
		setContentView(R.layout.main);
		cartNumView = (TextView) findViewById(R.id.num_tv);
		homeRadioButton = (RadioButton) findViewById( R.id.radio0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the cart badge near the start of the fourth tab; the integer division runs first,
		// e.g. width 1080 gives 1080/4*3 = 810, minus dip2px(43), which is 129 px at density 3, so
		// the left margin is 681 px.
		lp.setMargins(AppConfig.getInstance().getScreenWidth() / 4 * 3 - DensityUtil.dip2px(this, 43), DensityUtil.dip2px(this, 6), 0, 0);
		cartNumView.setLayoutParams(lp);
		fragmentManager = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById( R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		// The listener is registered first so this check fires onCheckedChanged, which creates and
		// shows HomeFragment.
		homeRadioButton.setChecked(true);
		registerPush();

		User user = getCurrentUser();
		// Offers the VIP exchange only to non-VIP users whose credits reach the threshold, e.g.
		// credits "500" against satisfied "300" shows the dialog; an empty or non-numeric
		// satisfied_credits makes parseInt throw.
		if (user.getIsVip() == 0 && !TextUtils.isEmpty(user.getCredits()) && Integer.parseInt(user.getCredits()) >= Integer.parseInt(user.getSatisfied_credits())) {
			new AlertDialog.Builder(this).setMessage(getString(R.string.exchange_vip, user.getCredits(), user.getSatisfied_credits())).setNegativeButton("同意", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendRequest(new ExchangeForVipRequest(), 0);
				}
			}).setPositiveButton("下次再说", null).setCancelable(false).create().show();
		}
		// Listens for the refreshData broadcast; the receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshData");
		refreshReceiver = new RefreshReceiver();
		registerReceiver(refreshReceiver, filter);
		// Queues MSG_HANDLE_INTENT so the launch intent is routed through handleIntent by the
		// handler rather than inline here.
		handler.sendEmptyMessageAtTime(170, 500);
		// A Msg passed in the launch intent is opened one second later through a throwaway
		// handler, after onInit has returned.
		if (getIntent().hasExtra(Msg.class.getSimpleName())) {
			Msg msg = (Msg) getIntent().getExtras().get(Msg.class.getSimpleName());
			new Handler() {
				@Override
				public void handleMessage(Message msg1) {
					super.handleMessage(msg1);
					openMessage(msg);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
		// Started here and released only on the double-back exit path in onBackPressed.
		AppCleaner.getInstance().start();
	}

	/**
	 * goods_id takes priority: GoodsDetail opens and the method returns only when county_id
	 * matches getCountyId(). A missing or different county falls through to the sp_id check, e.g.
	 * goods_id "5" with another county plus sp_id "7" opens ShopIndex for shop 7.
	 */
	public void handleIntent(Intent intent) {
		if (intent.getExtras() != null) {
			String goodsid = (String) intent.getExtras().get("goods_id");
			if (!TextUtils.isEmpty(goodsid)) {
				String groupid = (String) intent.getExtras().get("groupid");
				String countyid = (String) intent.getExtras().get("county_id");
				if (getCountyId().equals(countyid)) {
					startActivity(new Intent(this, GoodsDetail.class).putExtra("goods_id", goodsid).putExtra("groupid", groupid));
					return;
				}
			}
			String shopid = intent.getStringExtra("sp_id");
			if (!TextUtils.isEmpty(shopid)) {
				Shop shop = new Shop();
				shop.setId(intent.getStringExtra("sp_id"));
				startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shop));
			}
		}
	}
	public static final int MSG_HANDLE_INTENT = 170;
	public static final int MSG_REFRESH_CART = 0xbb;
	public static final int MSG_REFRESH_ME = 0xbc;
	Intent newIntent;

	/**
	 * Main-thread dispatcher for the MSG_ codes; fragment refreshes are skipped while the fragment
	 * is still null. Returning false leaves the message unconsumed by the callback.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HANDLE_INTENT:
				handleIntent(getIntent());
				break;
			case MSG_REFRESH_CART:
				if (shopCartFragment != null) {
					shopCartFragment.updateEmptyState();
				}
				break;
			case MSG_REFRESH_ME:
				if (meFragment != null) {
					meFragment.refreshUi();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	public void requestMessageCount() {
		// The number of unread messages is not requested here: the response is handled as the cart
		// badge count in onRequestSuccess.
		sendRequest(new CartGetNumRequest(), -1);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Each tab change builds one transaction that hides every existing fragment, adds the
		// selected one the first time, shows it and commits. The tag is the class simple name,
		// which restoreState uses to find the fragment again.
		FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		switch (arg1) {
		case R.id.radio0:
			hideAllFragments(transaction);
			if (homeFragment == null) {
				homeFragment = new HomeFragment(); // 首页
				transaction.addToBackStack(null);
				transaction.add(R.id.content, homeFragment, HomeFragment.class.getSimpleName());
			}
			transaction.show(homeFragment);
			// A new listener is set on each selection of home; tapping home again scrolls the feed
			// to the top only when it has scrolled.
			homeRadioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (homeFragment.computeScrollOffset() > 0) {
						homeFragment.scrollToTop();
					}
				}
			});
			onHomeTab = true;
			break;

		case R.id.radio2:
			hideAllFragments(transaction);
			if (mainTabFragment == null) {
				mainTabFragment = new MainTabFragment();
				transaction.addToBackStack(null);
				transaction.add(R.id.content, mainTabFragment, MainTabFragment.class.getSimpleName());
			}
			transaction.show(mainTabFragment);
			onHomeTab = false;
			break;
		case R.id.radio3:
			hideAllFragments(transaction);
			if (shopCartFragment == null) {
				shopCartFragment = new ShopCartFragment(false); // 购物车
				transaction.addToBackStack(null);
				transaction.add(R.id.content, shopCartFragment, ShopCartFragment.class.getSimpleName());
			}
			transaction.show(shopCartFragment);
			onHomeTab = false;
			break;
		case R.id.radio4:
			hideAllFragments(transaction);
			if (meFragment == null) {
				meFragment = new MeFragment(); // 个人中心
				transaction.addToBackStack(null);
				transaction.add(R.id.content, meFragment, MeFragment.class.getSimpleName());
			}
			transaction.show(meFragment);
			onHomeTab = false;
			// The me page is refreshed 300 ms after being shown instead of within the transaction.
			handler.sendEmptyMessageDelayed(MSG_REFRESH_ME, 300);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (mainTabFragment != null) {
			transaction.hide(mainTabFragment);
		}
		if (shopCartFragment != null) {
			transaction.hide(shopCartFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
	}

	public String getPendingData() {
		return pendingData;
	}

	public void setPendingData(String pendingData) {
		this.pendingData = pendingData;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		// Each branch below dereferences its fragment without a null check, so the matching
		// fragment must already exist when these responses arrive.
		super.onRequestSuccess(request, result);
		if (request instanceof IndexRequest || request instanceof IndexRecommendRequest || request instanceof SeckillInfoRequest || request instanceof RecommendRequest
				|| request instanceof RecommendListRequest || request instanceof MessageTimeRequest || request instanceof MyListRequest
				|| request instanceof NewGiftsInfoRequest || request instanceof GetNewCouponRequest) {
			homeFragment.handleResponse(request, result);
		} else if (request instanceof CartListRequest || request instanceof CartModifyRequest || request instanceof CartDelRequest) {
			shopCartFragment.onResponse(request, result);
		} else if (request instanceof PinpaiListRequest || request instanceof ClassListRequest) {
			mainTabFragment.handleResponse(request, result);
		} else if (request instanceof SignDayRequest) {
			new XmlResponseParser().parse(result);
			showResultToast(true, "签到成功!");
		} else if (request instanceof CartGetNumRequest) {
			CarNumProtocol protocol = new CarNumProtocol();
			protocol.parse(result);
			// A non-numeric count throws here; the badge is hidden at 0 or below and capped in
			// text, e.g. 150 shows "99".
			int num = Integer.parseInt(protocol.getCarNum());
			if (num > 0) {
				cartNumView.setVisibility(View.VISIBLE);
			} else {
				cartNumView.setVisibility(View.GONE);
			}
			cartNumView.setText(num > 99 ? "99" : String.valueOf(num));
		} else if (request instanceof ExchangeForVipRequest) {
			// After the exchange succeeds, the cached user is updated under "USR" with isVip 1 and
			// the returned card number, so later reads see the VIP state.
			CardNoResultParser parser = new CardNoResultParser();
			parser.parse(result);
			String cardno = parser.getCardNo();
			User user = getCurrentUser();
			user.setIsVip(1);
			user.setCard_no(cardno);
			MyApplication.getInstance().putCache("USR", user);
			new AlertDialog.Builder(this).setMessage("恭喜您已成为橙果会员！").setPositiveButton("确定", null).setCancelable(false).create().show();
		} else if (request instanceof RecommendDefaultRequest) {
			meFragment.onRecommendLoaded(request, result);
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, Throwable throwable) {
		// Failures of these three request types are dropped entirely, without the base class
		// handling; the others get base handling plus routing to a fragment.
		if (!(request instanceof MobileRegRequest) && !(request instanceof CartGetNumRequest) && !(request instanceof MessageTimeRequest)) {
			super.onRequestFailure(request, throwable);
			if (request instanceof IndexRequest || request instanceof IndexRecommendRequest) {
				if (homeFragment != null) {
					homeFragment.handleError(request, throwable);
				}
			} else if (request instanceof CartListRequest) {
				if (shopCartFragment != null) {
					shopCartFragment.onFailure(request, throwable);
				}
			} else if (request instanceof PinpaiListRequest || request instanceof ClassListRequest) {
				// Unlike the branches above, mainTabFragment is used without a null check.
				mainTabFragment.handleError(request, throwable);
			}
		}
	}

	public void requestSignin() {
		sendRequest(new SignDayRequest());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Tab switches come first, then a Msg extra takes precedence over the Login extra, and
		// handleIntent always runs last for goods or shop links.
		newIntent = intent;
		if (intent.hasExtra("tohome")) {
			selectHomeTab();
		}
		if (intent.hasExtra("tocart")) {
			selectCartTab();
		}
		if (intent.hasExtra(Msg.class.getSimpleName())) {
			openMessage((Msg) intent.getExtras().get(Msg.class.getSimpleName()));
		} else if (intent.hasExtra(Login.class.getName())) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (meFragment != null) {
						meFragment.refreshUi();
					}
				}
			}.sendEmptyMessageDelayed(0, 300);
		}
		handleIntent(intent);
	}

	/**
	 * Maps a message type to a destination screen. A null message or an unlisted type opens
	 * nothing. The shared Order is filled differently per case: type 3 sets status and uses the
	 * simple class name as the extra key, while type 24 sets th_status and uses the full class
	 * name.
	 */
	public void openMessage(Msg msg) {
		Order order = new Order();
		if (msg != null) {
			switch (msg.getType()) {
			case 3:
				MyApplication.getInstance().getLogger().log("msg -- " + msg);
				order.setId(msg.getId());
				order.setStatus(msg.getStatus());
				startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(), order));
				break;
			case -1:
				startActivity(new Intent(this, ChatActivity.class).putExtra("identify", msg.getId()).putExtra("name", msg.getSender()).putExtra("type", TIMConversationType.C2C));
				break;
			case 1:
				startActivity(new Intent(this, AYMessage.class));
				break;
			case 2:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getResources().getString( R.string.msg_detail)).putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&"));
				break;
			case 22:
				startActivity(new Intent(this, ZeroMoneyKillActivity.class));
				break;
			case 23:
				startActivity(new Intent(this, OneMoneyByKillingActivity.class));
				break;
			case 24:
				order.setId(msg.getId());
				order.setTh_status(msg.getStatus());
				startActivity(new Intent(Main.this, TuiHuanHuoDetailActivity.class).putExtra(Order.class.getName(), order));
				break;
			case 9:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdsu_list.html?id=1&"));
				break;
			case 10:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdjf_list.html?id=1&"));
				break;
			case 8:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdhb_list.html?id=1&"));
				break;
			case 11:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdhb_list.html?id=1&"));
				break;
			case 4:
				Complain complain = new Complain();
				complain.setId(msg.getId());
				complain.setStatus(msg.getStatus());
				startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complain));
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (onHomeTab) {
			// Exit needs two presses within 2000 ms, e.g. presses at t and t+1500 exit.
			// lastBackTime starts at 0, so the first press always only shows the toast.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				showToast(R.string.CLICK_AGAIN_EXIT);
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				AppCleaner.getInstance().release();
				org.cj.MyApplication.getInstance().exit();
			}
		} else {
			homeRadioButton.setChecked(true);
		}
	}

	long lastBackTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);

	}

	public void hideBadge() {
		cartNumView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart refreshes only while visible, the me page always, and the badge count is
		// fetched only for a logged-in user.
		if (shopCartFragment != null && shopCartFragment.isVisible()) {
			shopCartFragment.updateEmptyState();
		}
		if (meFragment != null) {
			meFragment.refreshUi();
		}
		if(isLoggedIn()){
			sendRequest(new CartGetNumRequest(), -1);
		}
	}


	public boolean isBadgeHidden() {
		return badgeHidden;
	}

	public void selectHomeTab() {
		if (radioGroup != null) {
			radioGroup.check( R.id.radio0);
		}
	}

	public void selectCartTab() {
		if (radioGroup != null) {
			radioGroup.check(R.id.radio3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("refreshData".equals(intent.getAction())) {
					// The request runs only if more than five minutes have passed since the
					// previous broadcast. lastRefreshTime is updated even when the request is
					// skipped, so broadcasts at 0, 4 and 8 minutes request only at 0.
					if (System.currentTimeMillis() - lastRefreshTime > 5 * 60 * 1000) {
						sendRequest(new SeckillInfoRequest(), null, -1);
					}
				}
				lastRefreshTime = System.currentTimeMillis();
			}

		}
	}

	@Override
	public void restoreState(Bundle savedState) {
		super.restoreState(savedState);
		// Fragments surviving a recreation are found by the same simple-name tags used when they
		// were added in onCheckedChanged.
		fragmentManager = getSupportFragmentManager();
		if (homeFragment == null) {
			homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
		}
		if (mainTabFragment == null) {
			mainTabFragment = (MainTabFragment) fragmentManager.findFragmentByTag(MainTabFragment.class.getSimpleName());
		}
		if (shopCartFragment == null) {
			shopCartFragment = (ShopCartFragment) fragmentManager.findFragmentByTag(ShopCartFragment.class.getSimpleName());
		}
		if (meFragment == null) {
			meFragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getSimpleName());
		}
	}
}
