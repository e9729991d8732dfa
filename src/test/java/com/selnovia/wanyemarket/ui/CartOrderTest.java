package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.CartState;

/** Area C: the cart, order confirmation (address, coupons, invoice), invoices and payment, from Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class CartOrderTest {

	static final String TEL = "13800000000";

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(final Activity activity, final String text) throws Exception {
		assertTrue(activity.getClass().getSimpleName() + " never shows " + text, AppRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.shows(activity.getWindow().getDecorView(), text);
			}
		}));
	}

	static void waitForToast(final String text) throws Exception {
		assertTrue("no toast " + text, AppRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(AppRun.toast());
			}
		}));
	}

	/** Main with the saved login, then its 购物车 tab once the cart has come. */
	static Activity cartTab(String tel, String password, String shows) throws Exception {
		Activity main = AppRun.startMain(tel, password);
		main.findViewById(R.id.radio3).performClick();
		waitFor(main, shows);
		return main;
	}

	/** The cart row (or any list row) that shows the text. */
	static View row(Activity activity, int list, String text) {
		ListView listView = (ListView) activity.findViewById(list);
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (AppRun.findText(listView.getChildAt(i), text) != null) {
				return listView.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static void tapRow(Activity activity, String text, int view) {
		row(activity, R.id.listView, text).findViewById(view).performClick();
		idle();
	}

	/** The screen of the given type that the activity starts (other screens it started are passed over), set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		assertTrue(type.getSimpleName() + " never opened", AppRun.runUntil(() -> {
			Intent next = AppRun.nextStarted(from);
			if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
				Shadows.shadowOf(from).getNextStartedActivity();
				return false;
			}
			return next != null;
		}));
		return AppRun.openNext(from);
	}

	/** Taps the text in the dialog shown last. */
	static void tapInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = AppRun.findText(dialog.getWindow().getDecorView(), text);
		assertNotNull("the dialog shows no " + text, view);
		view.performClick();
		idle();
	}

	/** Main → 购物车, 每日坚果 x2 and 赣南脐橙 x1 checked → 去结算 → OrderConfirm with its address and best coupon. */
	static OrderConfirm confirm() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		tapRow(main, "每日坚果", R.id.checkBox1);
		tapRow(main, "赣南脐橙", R.id.checkBox1);
		AppRun.tap(main, "去结算");
		OrderConfirm confirm = next(main, OrderConfirm.class);
		waitFor(confirm, "春熙路1号");
		waitFor(confirm, "已选1张");
		return confirm;
	}

	/** OrderConfirm → 提交订单 → OrderPay with the account shown. */
	static OrderPay pay(OrderConfirm confirm) throws Exception {
		AppRun.tap(confirm, "提交订单");
		OrderPay pay = next(confirm, OrderPay.class);
		waitFor(pay, "12.50");
		return pay;
	}

	@Test
	public void theCartTabListsTheUsersGoodsAndTotalsTheCheckedOnes() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		View root = main.getWindow().getDecorView();
		assertTrue(AppRun.shows(root, "五常大米") && AppRun.shows(root, "手剥山核桃") && AppRun.shows(root, "赣南脐橙"));
		tapRow(main, "每日坚果", R.id.checkBox1);
		tapRow(main, "赣南脐橙", R.id.checkBox1);
		// a user who is no member pays ori_price: 2 x 99.00 + 35.00
		assertTrue(AppRun.shows(root, "合计 : ¥ 233.00"));
		assertTrue(AppRun.shows(root, "去结算(3)"));
		AppRun.picture(main, "C-1-cart");
	}

	@Test
	public void submittingTheOrderMakesItWithTheBestCouponAndOpensPayment() throws Exception {
		OrderConfirm confirm = confirm();
		View root = confirm.getWindow().getDecorView();
		assertTrue(AppRun.shows(root, "测试用户"));
		assertTrue(AppRun.shows(root, "￥233.00"));
		assertTrue(AppRun.shows(root, "￥213.00"));
		AppRun.picture(confirm, "C-3-order-confirm");
		OrderPay pay = pay(confirm);
		Map<String, String> order = CartState.lastOrder(AppRun.server, TEL);
		assertEquals("4", order.get("status"));
		assertEquals("213.00", order.get("total_price"));
		assertEquals("1008 x 2, 1001 x 1", order.get("items"));
		assertEquals("[4]", CartState.usedCoupons(AppRun.server, TEL));
		assertNull(CartState.cart(AppRun.server, TEL).get("1008"));
		assertTrue(AppRun.shows(pay.getWindow().getDecorView(), order.get("order_id")));
		AppRun.picture(pay, "C-4-order-pay");
		AppRun.tap(pay, "确认支付");
		waitForToast("支付失败");
		assertEquals("4", CartState.lastOrder(AppRun.server, TEL).get("status"));
	}
}
