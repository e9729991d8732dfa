/*
 * Drives the cart, order-confirmation, invoice and payment screens under Robolectric and checks
 * what they show and what the server AppRun starts holds afterwards, read through CartState.
 * Static helpers wrap the main looper: taps click a view and then idle the looper, and waits poll
 * with AppRun.runUntil until a text, toast, dialog or server state appears, failing with a message
 * otherwise. Screens are chained by taking the intent one activity started (nextOf) and building
 * the next activity from it, and finished screens hand their result back through returnTo. setUp
 * runs before every test, so each test begins from the login and the seeded cart.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnovia.mll.wxapi.WXPayEntryActivity;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.ChoiceArea;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceNew;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.me.order.SelLinkMan;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.CartState;

/**
 * Area C from Main: the cart (tab and screen), order confirmation with address, coupons and
 * invoice, the invoices, payment and its result. User 13800000000's cart: 五常大米 (special) x1,
 * 每日坚果 x2, 赣南脐橙 x1, 手剥山核桃 (3 in stock, 10 a person) x2; coupons 满199减20, 满50减8, 满500打9折.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class CartOrderTest {

	static final String TEL = "13800000000";

	@Before
	public void setUp() {
		// Runs before every test, so each test opens its screens on the server and providers set
		// up here.
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		// After every test AppRun gets a new HTTP client, so no client state carries into the next
		// test.
		AppRun.newHttpClient();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so the work a click posts has finished before
		// the next assertion reads the screen.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches the activity's whole decor view, so text in the tab bar and the bottom bar counts
	 * as shown as well.
	 */
	static boolean shows(Activity activity, String text) {
		return AppRun.shows(activity.getWindow().getDecorView(), text);
	}

	static void waitFor(View root, String text) throws Exception {
		// The message names the missing text, because runUntil only reports whether the condition
		// ever held.
		assertTrue("never shows " + text, AppRun.runUntil(() -> AppRun.shows(root, text)));
	}

	static void waitFor(Activity activity, String text) throws Exception {
		waitFor(activity.getWindow().getDecorView(), text);
	}

	/** The showing dialog, newest first, that shows the text. */
	static Dialog dialog(String text) throws Exception {
		// A one-element array lets the polling lambda hand back the dialog it found, since a
		// lambda cannot assign a local variable.
		Dialog[] found = new Dialog[1];
		assertTrue("no dialog shows " + text, AppRun.runUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Dialogs that were shown and then closed stay in getShownDialogs, so isShowing
				// filters them out; when several match, the last one iterated is kept.
				if (d.isShowing() && AppRun.shows(d.getWindow().getDecorView(), text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	static void waitForToast(String text) throws Exception {
		// The message includes the last toast, so a wrong text is visible when the wait fails.
		assertTrue("no toast " + text + " (last: " + AppRun.toast() + ")", AppRun.runUntil(() -> text.equals(AppRun.toast())));
	}

	static Map<String, Integer> cart() {
		return CartState.cart(AppRun.server, TEL);
	}

	static void waitForCart(String goods, Integer count) throws Exception {
		// A null count means the good must be gone from the cart; otherwise the count the server
		// holds for it must equal the given one exactly.
		assertTrue(goods + " never became " + count + " in " + cart(), AppRun.runUntil(() -> count == null ? !cart().containsKey(goods)
				: count.equals(cart().get(goods))));
	}

	/** Main with the saved login (or logged out when tel is null), then its 购物车 tab showing the text. */
	static Activity cartTab(String tel, String password, String shows) throws Exception {
		// A null tel starts Main with no login, which the logged-out cart test relies on.
		Activity main = tel == null ? AppRun.startMainLoggedOut() : AppRun.startMain(tel, password);
		// radio3 is the 购物车 tab; the wait that follows covers the cart loading after the switch.
		main.findViewById(R.id.radio3).performClick();
		waitFor(main, shows);
		return main;
	}

	/** Runs until the loading dialog has closed (once the last answer has come). */
	static void settle() throws Exception {
		// Waits until no LoadingDialog is showing, so the cart's reload has drawn its rows before
		// the next tap looks for them.
		assertTrue(AppRun.runUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof org.cj.view.LoadingDialog && d.isShowing())));
	}

	/** Main's cart badge. */
	static String badge(Activity main) {
		return ((TextView) main.findViewById(R.id.num_tv)).getText().toString();
	}

	/** The row of the list that shows the text. */
	static View row(ListView list, String text) {
		// Only the list's current children are searched, so the row must be on screen; the 800dp
		// height set in @Config leaves room for all four cart rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.findText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static View row(Activity activity, int list, String text) {
		return row((ListView) activity.findViewById(list), text);
	}

	/** Taps a view of the cart row that shows the text. */
	static void tapInRow(Activity activity, String text, int view) {
		// The view id is looked up inside the matched row, so the checkbox or button of that good
		// is clicked and not the one in the bottom bar.
		row(activity, R.id.listView, text).findViewById(view).performClick();
		idle();
	}

	/** Taps + or − in the cart row, until the stand-in holds the count and the cart has reloaded. */
	static void changeCount(Activity activity, String text, int button, String goods, int count) throws Exception {
		tapInRow(activity, text, button);
		// The count is checked on the server, not on screen, so a refused tap makes this wait
		// fail.
		waitForCart(goods, count);
		// the stand-in holds the count before the app has its answer, which sends the reload
		AppRun.allAnswered();
		settle();
	}

	/** Taps the row of the list that shows the text (an item click). */
	static void tapRow(Activity activity, int list, String text) {
		ListView listView = (ListView) activity.findViewById(list);
		View row = row(listView, text);
		// performItemClick needs the row's adapter position and item id, which the list's item
		// listener receives just as with a real tap.
		int position = listView.getPositionForView(row);
		listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
		idle();
	}

	/** The screen of the given type that the activity starts (screens started before it are passed over), set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return started(from, type).get();
	}

	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) throws Exception {
		// setup() takes the new activity through create, start and resume, so its views and first
		// requests are running when it is returned.
		return Robolectric.buildActivity(type, nextOf(from, type)).setup();
	}

	/** The intent of the screen of the given type that the activity starts. */
	static Intent nextOf(Activity from, Class<? extends Activity> type) throws Exception {
		// Each poll peeks at the next started intent; one for a different screen is popped and the
		// poll goes on, so earlier starts such as dialogs' helpers or other screens are passed
		// over.
		assertTrue(type.getSimpleName() + " never opened", AppRun.runUntil(() -> {
			Intent next = AppRun.nextStarted(from);
			if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
				Shadows.shadowOf(from).getNextStartedActivity();
				return false;
			}
			return next != null;
		}));
		// The matching intent is left in place by the check and taken here, so a second nextOf for
		// the same screen waits for a new start.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	/** Hands the result a finished screen set to the screen that started it for a result. */
	static void returnTo(Activity to, Activity from) {
		// The screen must have called finish before its result is handed over, which proves it
		// closed itself after setting the result.
		assertTrue(from.isFinishing());
		// receiveResult matches the request by the finished screen's own intent and calls the
		// starter's onActivityResult with the code and data that screen set.
		Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
				Shadows.shadowOf(from).getResultIntent());
		idle();
	}

	/** Taps the view of the screen whose text is the text. */
	static void tap(Activity activity, String text) {
		View view = AppRun.findText(activity.getWindow().getDecorView(), text, true);
		assertNotNull(activity.getClass().getSimpleName() + " shows no " + text, view);
		view.performClick();
		idle();
	}

	/** Taps the view of the dialog whose text is the text. */
	static void tapIn(Dialog dialog, String text) {
		View view = AppRun.findText(dialog.getWindow().getDecorView(), text, true);
		assertNotNull("the dialog shows no " + text, view);
		view.performClick();
		idle();
	}

	static void type(Activity activity, int edit, String text) {
		((EditText) activity.findViewById(edit)).setText(text);
	}

	/** Main → 购物车, 每日坚果 x2 and 赣南脐橙 x1 checked → 去结算 → OrderConfirm with the default address and best coupon. */
	static OrderConfirm confirm() throws Exception {
		// Checking 每日坚果 x2 and 赣南脐橙 x1 gives 233.00 at ori_price, enough for the 满199减20 coupon.
		Activity main = cartTab(TEL, "123456", "每日坚果");
		tapInRow(main, "每日坚果", R.id.checkBox1);
		tapInRow(main, "赣南脐橙", R.id.checkBox1);
		AppRun.tap(main, "去结算");
		OrderConfirm confirm = next(main, OrderConfirm.class);
		waitFor(confirm, "春熙路1号");
		// 已选1张 shows that one coupon was chosen without any tap, the one the order test later
		// finds used.
		waitFor(confirm, "已选1张");
		return confirm;
	}

	/** OrderConfirm → 提交订单 → OrderPay with the account shown. */
	static OrderPay pay(OrderConfirm confirm) throws Exception {
		tap(confirm, "提交订单");
		OrderPay pay = next(confirm, OrderPay.class);
		// Waiting for this amount makes sure the pay screen has loaded its data before a test taps
		// on it.
		waitFor(pay, "12.50");
		return pay;
	}

	static Map<String, String> lastOrder() {
		return CartState.lastOrder(AppRun.server, TEL);
	}

	// ---------- the cart ----------

	@Test
	public void theCartTabListsTheGoodsTotalsTheCheckedOnesAndOpensAGood() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		assertTrue(shows(main, "五常大米") && shows(main, "手剥山核桃") && shows(main, "赣南脐橙"));
		// The badge counts pieces, not kinds: 1 + 2 + 1 + 2 = 6.
		assertEquals("6", badge(main));
		tapInRow(main, "每日坚果", R.id.checkBox1);
		tapInRow(main, "赣南脐橙", R.id.checkBox1);
		// a user who is no member pays ori_price: 2 x 99.00 + 35.00
		assertTrue(shows(main, "合计 : ¥ 233.00"));
		// The button counts the checked pieces: 2 of 每日坚果 plus 1 of 赣南脐橙 gives 3.
		assertTrue(shows(main, "去结算(3)"));
		AppRun.picture(main, "C-1-cart");
		tapRow(main, R.id.listView, "每日坚果");
		Intent detail = AppRun.nextStarted(main);
		assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the tapped good as a Serializable extra keyed by Good's full
		// class name.
		assertEquals("1008", ((Good) detail.getSerializableExtra(Good.class.getName())).getId());
	}

	@Test
	public void checkingOutNothingOrSpecialAndNormalGoodsTogetherIsRefused() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		AppRun.tap(main, "去结算");
		// Nothing is checked yet, so the first 去结算 is refused with a toast.
		assertEquals("请至少选择一项", AppRun.toast());
		// The bottom bar's checkbox checks every row, which mixes the special 五常大米 with normal
		// goods.
		main.findViewById(R.id.bottom_layout).findViewById(R.id.checkBox1).performClick();
		AppRun.tap(main, "去结算");
		assertEquals("特价商品与普通商品不能一起购买，请分开下单！", AppRun.toast());
	}

	@Test
	public void plusAndMinusSaveTheQuantityUpToTheStock() throws Exception {
		Activity main = cartTab(TEL, "123456", "手剥山核桃");
		// 2 of 3 in stock (10 a person): + reaches the stock and is saved
		changeCount(main, "手剥山核桃", R.id.button2, "1013", 3);
		// At 3 of 3 in stock the next + is refused with a toast and no change is saved.
		tapInRow(main, "手剥山核桃", R.id.button2);
		assertEquals("库存仅剩3件", AppRun.toast());
		// Lowering 每日坚果 from 2 to 1 reloads the cart; 1013 still at 3 shows the refused + was
		// never saved.
		changeCount(main, "每日坚果", R.id.button1, "1008", 1);
		assertEquals(Integer.valueOf(3), cart().get("1013"));
	}

	@Test
	public void theQuantityDialogRefusesZeroAndSavesTheTypedCount() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		tapInRow(main, "每日坚果", R.id.textView4);
		Dialog dialog = dialog("修改购买数量");
		EditText count = (EditText) dialog.findViewById(R.id.editText_num);
		// Typing 0 is corrected at once: a toast appears and the field is set back to 1.
		count.setText("0");
		idle();
		assertEquals("购买数量不能少于1件", AppRun.toast());
		assertEquals("1", count.getText().toString());
		count.setText("5");
		tapIn(dialog, "确定");
		waitForCart("1008", 5);
		waitFor(main, "合计");
	}

	@Test
	public void deletingTheCheckedGoodsTakesThemOutOfTheCartAndTheBadge() throws Exception {
		Activity main = cartTab(TEL, "123456", "手剥山核桃");
		tap(main, "编辑");
		tapInRow(main, "手剥山核桃", R.id.checkBox1);
		// In edit mode the bottom bar's button2 deletes the checked goods after a confirmation
		// dialog that counts kinds.
		main.findViewById(R.id.bottom_layout).findViewById(R.id.button2).performClick();
		tapIn(dialog("确认要删除这1种商品吗？"), "确定");
		waitForCart("1013", null);
		// Removing 手剥山核桃 x2 takes the badge from 6 to 4.
		assertTrue(AppRun.runUntil(() -> !shows(main, "手剥山核桃") && badge(main).equals("4")));
		// Once the delete has gone through the screen leaves edit mode, so 编辑 shows again.
		assertTrue(shows(main, "编辑"));
	}

	@Test
	public void deletingEverythingShowsTheEmptyCart() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		tap(main, "编辑");
		// checkBox2 checks all four kinds in edit mode, which the dialog's text confirms.
		main.findViewById(R.id.checkBox2).performClick();
		main.findViewById(R.id.bottom_layout).findViewById(R.id.button2).performClick();
		tapIn(dialog("确认要删除这4种商品吗？"), "确定");
		waitFor(main, "购物车还是空的");
		assertTrue(cart().isEmpty());
		// An empty cart hides the badge entirely rather than showing 0.
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.num_tv).getVisibility() == View.GONE));
		assertFalse(shows(main, "去结算"));
		AppRun.picture(main, "C-2-cart-empty");
	}

	@Test
	public void loggedOutTheCartAsksToLogIn() throws Exception {
		Activity main = cartTab(null, null, "登录后可同步购物车中的商品");
		tap(main, "登录");
		assertEquals(Login.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void theCartScreenFromAGoodSavesQuantitiesUpToTheStock() throws Exception {
		Activity main = cartTab(TEL, "123456", "每日坚果");
		tapRow(main, R.id.listView, "每日坚果");
		GoodsDetail detail = next(main, GoodsDetail.class);
		// The detail screen's button1 opens the stand-alone ShopCart screen, which has the same
		// rows and buttons as the cart tab.
		detail.findViewById(R.id.button1).performClick();
		ShopCart shopCart = next(detail, ShopCart.class);
		waitFor(shopCart, "每日坚果");
		// + takes 每日坚果 from 2 to 3 here, since its stock is far above 3.
		changeCount(shopCart, "每日坚果", R.id.button2, "1008", 3);
		tapInRow(shopCart, "每日坚果", R.id.textView4);
		Dialog dialog = dialog("修改购买数量");
		((EditText) dialog.findViewById(R.id.editText_num)).setText("80");
		idle();
		assertEquals("库存仅剩70件", AppRun.toast());
		tapIn(dialog, "确定");
		waitForCart("1008", 70);
		waitFor(shopCart, "70");
		AppRun.picture(shopCart, "C-3-shop-cart");
		tap(shopCart, "返回");
		assertTrue(shopCart.isFinishing());
	}

	// ---------- order confirmation ----------

	@Test
	public void submittingTheOrderMakesItWithTheBestCouponAndOpensPayment() throws Exception {
		OrderConfirm confirm = confirm();
		assertTrue(shows(confirm, "测试用户") && shows(confirm, "每日坚果") && shows(confirm, "赣南脐橙"));
		// 233.00 minus the 满199减20 coupon gives 213.00; the 满500打9折 coupon is not usable below
		// 500.
		assertTrue(shows(confirm, "￥233.00") && shows(confirm, "-￥20.00") && shows(confirm, "￥213.00"));
		AppRun.picture(confirm, "C-4-order-confirm");
		OrderPay pay = pay(confirm);
		Map<String, String> order = lastOrder();
		// Right after submitting, the order is stored with status 4, the same status a failed
		// payment leaves it in.
		assertEquals("4", order.get("status"));
		assertEquals("213.00", order.get("total_price"));
		assertEquals("1008 x 2, 1001 x 1", order.get("items"));
		assertEquals("[4]", CartState.usedCoupons(AppRun.server, TEL));
		// The two ordered goods leave the cart, so only 五常大米 (1004) and 手剥山核桃 (1013) remain.
		assertEquals("[1004, 1013]", cart().keySet().toString());
		assertTrue(shows(pay, order.get("order_id")) && shows(pay, "213.00") && shows(pay, "80.00"));
		AppRun.picture(pay, "C-5-order-pay");
	}

	@Test
	public void aSpecialGoodIsCheckedOutAloneForItsQuantity() throws Exception {
		Activity main = cartTab(TEL, "123456", "五常大米");
		// 五常大米 goes from 1 to 2 before checkout, so the order is for two pieces.
		changeCount(main, "五常大米", R.id.button2, "1004", 2);
		tapInRow(main, "五常大米", R.id.checkBox1);
		AppRun.tap(main, "去结算");
		OrderConfirm confirm = next(main, OrderConfirm.class);
		waitFor(confirm, "春熙路1号");
		// Two pieces at 69.00 each give 138.00, and no coupon is taken off.
		assertTrue(shows(confirm, "￥138.00"));
		pay(confirm);
		assertEquals("138.00", lastOrder().get("total_price"));
		// The special good's order is stored with type 2, unlike the normal goods' orders.
		assertEquals("2", lastOrder().get("type"));
	}

	@Test
	public void withoutAnAddressTheOrderIsNotSubmitted() throws Exception {
		Activity main = cartTab("13900000000", "654321", "有机西兰花");
		tapInRow(main, "有机西兰花", R.id.checkBox1);
		AppRun.tap(main, "去结算");
		OrderConfirm confirm = next(main, OrderConfirm.class);
		waitFor(confirm, "请选择收货地址");
		tap(confirm, "提交订单");
		assertEquals("请选择收货地址！", AppRun.toast());
		// The other user's cart still holds its one good, so no order was made and nothing was
		// taken out of it.
		assertEquals("{1003=1}", CartState.cart(AppRun.server, "13900000000").toString());
	}

	@Test
	public void anAddressAddedThroughSelLinkManIsChosenForTheOrder() throws Exception {
		OrderConfirm confirm = confirm();
		confirm.findViewById(R.id.selloc_layout).performClick();
		// The controller is kept so SelLinkMan can be paused and resumed after LocAdd closes.
		ActivityController<SelLinkMan> links = started(confirm, SelLinkMan.class);
		SelLinkMan selLinkMan = links.get();
		waitFor(selLinkMan, "科华北路65号");
		AppRun.picture(selLinkMan, "C-6-sel-link-man");
		tap(selLinkMan, "新增");
		LocAdd locAdd = next(selLinkMan, LocAdd.class);
		type(locAdd, R.id.editText1, "赵六");
		type(locAdd, R.id.editText2, "13600000000");
		type(locAdd, R.id.editText3, "金河路口8号");
		locAdd.findViewById(R.id.layout_1).performClick();
		ChoiceArea area = next(locAdd, ChoiceArea.class);
		tapRow(area, R.id.listView1, "四川省");
		tapRow(area, R.id.listView2, "成都市");
		tapRow(area, R.id.listView3, "青羊区");
		// ChoiceArea finishes after the third list's tap, and its result fills LocAdd's area as
		// one string of province, city and district.
		returnTo(locAdd, area);
		assertTrue(shows(locAdd, "四川省成都市青羊区"));
		AppRun.picture(locAdd, "C-7-loc-add");
		// R.id.right is the title bar's save button; LocAdd finishes once the server has the new
		// address.
		locAdd.findViewById(R.id.right).performClick();
		assertTrue(AppRun.runUntil(locAdd::isFinishing));
		// Cycling SelLinkMan through onPause and onResume lets it show the address LocAdd saved;
		// the following wait checks that it does.
		links.pause().resume();
		waitFor(selLinkMan, "金河路口8号");
		tapRow(selLinkMan, R.id.listView1, "金河路口8号");
		// Tapping the new row finishes SelLinkMan with the chosen address as its result.
		returnTo(confirm, selLinkMan);
		assertTrue(shows(confirm, "赵六") && shows(confirm, "四川省成都市青羊区金河路口8号"));
		pay(confirm);
		// The order carries the chosen contact and the full address string shown on the
		// confirmation screen.
		assertEquals("赵六", lastOrder().get("lxr_name"));
		assertEquals("四川省成都市青羊区金河路口8号", lastOrder().get("address"));
	}

	@Test
	public void couponsChosenInTheDialogAreUsedByTheOrder() throws Exception {
		OrderConfirm confirm = confirm();
		confirm.findViewById(R.id.rl_youhui_money).performClick();
		// The dialog's tab counts two usable coupons, 满199减20 and 满50减8; 满500打9折 is in the
		// unusable tab.
		Dialog coupons = dialog("可用优惠券(2)");
		View root = coupons.getWindow().getDecorView();
		waitFor(root, "不可用优惠券(1)");
		// The coupon list is the third child of the dialog's content layout, since it has no id to
		// find it by.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		row(list, "满50元可用").findViewById(R.id.checkBox1).performClick();
		// Adding 满50减8 to 满199减20 takes off 20 + 8 = 28.00.
		waitFor(root, "已选2张，共抵扣￥28.00");
		tapIn(coupons, "不可用优惠券(1)");
		// The unusable tab shows why 满500打9折 is refused: 233.00 is below 500.
		waitFor(root, "订单未满500元");
		tapIn(coupons, "使用说明");
		// 使用说明 opens a second dialog with the rules; the coupon dialog stays open beneath it.
		dialog("可同时使用多张优惠券");
		tapIn(coupons, "确定");
		// 233.00 minus 28.00 gives 205.00 on the confirmation screen once 确定 closes the dialog.
		assertTrue(shows(confirm, "已选2张") && shows(confirm, "￥205.00"));
		pay(confirm);
		assertEquals("205.00", lastOrder().get("total_price"));
		// The order stores the coupons as a comma-separated id list; 4 is the one chosen by
		// default and 5 the one added.
		assertEquals("4,5", lastOrder().get("coupon_ids"));
		assertEquals("[4, 5]", CartState.usedCoupons(AppRun.server, TEL));
	}

	@Test
	public void theInvoiceChosenInInvoiceManagerGoesWithTheOrder() throws Exception {
		OrderConfirm confirm = confirm();
		// framelayout1 is the invoice section of the confirmation screen, which opens
		// InvoiceManager for a result.
		confirm.findViewById(R.id.framelayout1).performClick();
		InvoiceManager invoices = next(confirm, InvoiceManager.class);
		waitFor(invoices, "成都万业科技有限公司");
		assertTrue(shows(invoices, "不开发票") && shows(invoices, "91510104MA6C000001"));
		AppRun.picture(invoices, "C-8-invoice-manager");
		// Tapping a row finishes InvoiceManager with that invoice as its result.
		tapRow(invoices, R.id.listView1, "成都万业科技有限公司");
		returnTo(confirm, invoices);
		assertTrue(shows(confirm, "成都万业科技有限公司") && shows(confirm, "91510104MA6C000001"));
		pay(confirm);
		assertEquals("301", lastOrder().get("invoice_id"));
	}

	// ---------- invoices ----------

	/** Main → 购物车 → OrderConfirm → 发票信息 → InvoiceManager with the user's invoices. */
	static InvoiceManager invoiceManager() throws Exception {
		OrderConfirm confirm = confirm();
		confirm.findViewById(R.id.framelayout1).performClick();
		InvoiceManager invoices = next(confirm, InvoiceManager.class);
		waitFor(invoices, "成都万业科技有限公司");
		return invoices;
	}

	@Test
	public void aNewInvoiceNeedsItsTitleAndTaxNumberAndJoinsTheList() throws Exception {
		InvoiceManager invoices = invoiceManager();
		tap(invoices, "新增");
		InvoiceNew invoiceNew = next(invoices, InvoiceNew.class);
		// Saving an empty form is refused, first for the title and then, once it is typed, for the
		// tax number.
		invoiceNew.findViewById(R.id.right).performClick();
		assertEquals("请填写发票抬头", AppRun.toast());
		type(invoiceNew, R.id.editText1, "四川橙果贸易有限公司");
		invoiceNew.findViewById(R.id.right).performClick();
		assertEquals("请填写纳税人识别号", AppRun.toast());
		type(invoiceNew, R.id.editText2, "91510100MA61234567");
		AppRun.picture(invoiceNew, "C-9-invoice-new");
		invoiceNew.findViewById(R.id.right).performClick();
		// The toast appears only after the server has stored the invoice, so the check below can
		// read it at once.
		waitForToast("发票已保存");
		assertTrue(CartState.invoices(AppRun.server, TEL).containsValue("1 四川橙果贸易有限公司 91510100MA61234567"));
		// InvoiceNew finishes after saving, and its result makes InvoiceManager list the new
		// invoice.
		returnTo(invoices, invoiceNew);
		waitFor(invoices, "四川橙果贸易有限公司");
	}

	@Test
	public void anInvoiceIsChangedThenDeleted() throws Exception {
		InvoiceManager invoices = invoiceManager();
		// imageButton1 in a row opens that invoice in InvoiceNew, filled with its saved values.
		row(invoices, R.id.listView1, "个人").findViewById(R.id.imageButton1).performClick();
		InvoiceNew edit = next(invoices, InvoiceNew.class);
		assertEquals("测试用户", ((EditText) edit.findViewById(R.id.editText1)).getText().toString());
		type(edit, R.id.editText1, "李四");
		edit.findViewById(R.id.right).performClick();
		waitForToast("发票已保存");
		assertEquals("2 李四 ", CartState.invoices(AppRun.server, TEL).get("302"));
		returnTo(invoices, edit);
		waitFor(invoices, "李四");
		row(invoices, R.id.listView1, "李四").findViewById(R.id.imageButton1).performClick();
		InvoiceNew delete = next(invoices, InvoiceNew.class);
		// The same screen opened for an existing invoice offers 删除发票, which asks before deleting.
		tap(delete, "删除发票");
		tapIn(dialog("确定删除该发票吗？"), "确定");
		waitForToast("删除成功");
		assertNull(CartState.invoices(AppRun.server, TEL).get("302"));
		returnTo(invoices, delete);
		assertTrue(AppRun.runUntil(() -> !shows(invoices, "李四")));
	}

	// ---------- payment ----------

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		OrderPay pay = pay(confirm());
		// No paid result is set for PayTask here, so the payment answers as unpaid.
		tap(pay, "确认支付");
		waitForToast("支付失败");
		// A failed payment leaves the order at status 4 and the pay screen open for another try.
		assertEquals("4", lastOrder().get("status"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aPaidAlipayAnswerIsReportedAndShowsTheResult() throws Exception {
		OrderPay pay = pay(confirm());
		// The result string the next PayTask call returns; its resultStatus is what the test takes
		// as a paid answer.
		PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		tap(pay, "确认支付");
		OrderConfirmSuc result = next(pay, OrderConfirmSuc.class);
		Map<String, String> order = lastOrder();
		// After a paid answer the order moves to status 2 with pay_type 1, the value for Alipay.
		assertEquals("2", order.get("status"));
		assertEquals("1", order.get("pay_type"));
		assertTrue(shows(result, order.get("order_id")) && shows(result, "支付宝") && shows(result, "213.00"));
		AppRun.picture(result, "C-10-order-confirm-suc");
		tap(result, "确定");
		// 确定 on the result screen goes back to Main.
		assertEquals(Main.class.getName(), AppRun.nextStarted(result).getComponent().getClassName());
	}

	@Test
	public void givingUpThePaymentAsksFirst() throws Exception {
		OrderPay pay = pay(confirm());
		// Back does not close the pay screen at once; it first shows a dialog asking to give up
		// the payment.
		pay.onBackPressed();
		idle();
		Dialog ask = dialog("确定放弃支付吗？");
		assertFalse(pay.isFinishing());
		tapIn(ask, "确定");
		assertTrue(pay.isFinishing());
	}

	/** What WeChat sends back to the app's WXPayEntryActivity after a payment, as its SDK builds it. */
	static void weChatAnswers(int errCode) throws Exception {
		// The errCode is the only field set, so the entry activity's handling depends on it alone.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		// The response is written into the bundle the same way the SDK does, so WXPayEntryActivity
		// can read it back as a PayResp.
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = bundle;
		args.flags = MMessageActV2.Args.INVALID_FLAGS;
		// send returns whether it could start the target activity; the started intent is then
		// taken from the application's shadow.
		assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
		// WXPayEntryActivity finishes as soon as it has passed the answer on, so nothing of it
		// stays on screen.
		assertTrue(entry.isFinishing());
		idle();
	}

	@Test
	public void weChatPayNeedsWeChatWhoseAnswersReachThePaymentScreen() throws Exception {
		OrderPay pay = pay(confirm());
		pay.findViewById(R.id.layout_2).performClick();
		tap(pay, "确认支付");
		// Without WeChat the payment cannot start, but the order has already been switched to
		// pay_type 2.
		waitForToast("您还没有安装微信，无法使用微信支付");
		assertEquals("2", lastOrder().get("pay_type"));
		weChatAnswers(PayResp.ErrCode.ERR_USER_CANCEL);
		assertEquals("取消支付", AppRun.toast());
		// A communication error leaves the order unpaid at status 4, just as a cancel does.
		weChatAnswers(PayResp.ErrCode.ERR_COMM);
		assertEquals("微信支付失败", AppRun.toast());
		assertEquals("4", lastOrder().get("status"));
		weChatAnswers(PayResp.ErrCode.ERR_OK);
		assertEquals("微信支付成功", AppRun.toast());
		// Only the OK answer opens the result screen from OrderPay and moves the order to status
		// 2.
		OrderConfirmSuc result = next(pay, OrderConfirmSuc.class);
		assertEquals("2", lastOrder().get("status"));
		assertTrue(shows(result, "微信"));
	}

	@Test
	public void aZeroBuyOrdersResultSharesThroughTheShareStandIn() throws Exception {
		// OrderPay opens the result this way for an order whose OrderConfirm had zerobuy=zero
		Activity main = AppRun.startMain(TEL, "123456");
		Good good = new Good();
		good.setId("1001");
		good.setName("赣南脐橙 5斤装");
		ArrayList<Good> goods = new ArrayList<Good>();
		goods.add(good);
		Order order = new Order();
		order.setId("802");
		order.setOrder_id("20240305802");
		order.setTotal_price("0.00");
		// The goods list goes under Good's simple class name while the order goes under Order's
		// full class name; OrderConfirmSuc reads each from its own key.
		OrderConfirmSuc result = Robolectric.buildActivity(OrderConfirmSuc.class, new Intent(main, OrderConfirmSuc.class)
				.putExtra("zerobuy", "zero").putExtra(Good.class.getSimpleName(), goods).putExtra(Order.class.getName(), order))
				.setup().get();
		assertTrue(shows(result, "分享给好友，一起来抢购吧！") && shows(result, "20240305802"));
		tap(result, "分享");
		// The share dialog is found by its QQ entry, since that is the text it shows.
		Dialog share = dialog("QQ");
		share.findViewById(R.id.weixin_share).performClick();
		idle();
		assertEquals("您还没有安装微信，无法分享", AppRun.toast());
		share.findViewById(R.id.qq_share).performClick();
		idle();
		// The expected toast begins with a space, as the text is matched exactly.
		assertEquals(" 分享失败啦", AppRun.toast());
	}

	// ---------- the lottery prize's order ----------

	@Test
	public void theLotteryPrizeIsOrderedFreeAndOpensTheOrder() throws Exception {
		Activity main = AppRun.startMain(TEL, "123456");
		RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle_news);
		// Waits until the home list has more than three items, so scrolling has rows to reach.
		assertTrue(AppRun.runUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3));
		// Scrolls one position at a time until the view with the coupon image has been laid out
		// and can be found by id.
		for (int i = 0; main.findViewById(R.id.iv_shouye_lingquan) == null; i++) {
			home.scrollToPosition(i);
			idle();
		}
		main.findViewById(R.id.iv_shouye_lingquan).performClick();
		IBrowser draw = next(main, IBrowser.class);
		// what the draw page calls through the bridge for a prize
		((JsBridge) Shadows.shadowOf(draw.webView).getJavascriptInterface("ANY"))
				.GoToOrderConfirm("1004", "", "五常大米 5kg", "", "", "1");
		OrderConfirm confirm = next(draw, OrderConfirm.class);
		waitFor(confirm, "春熙路1号");
		// The prize's confirmation screen has no 实付款 line, since nothing is paid.
		assertFalse(shows(confirm, "实付款"));
		AppRun.picture(confirm, "C-11-lottery-order-confirm");
		tap(confirm, "提交订单");
		// A free prize order skips OrderPay and opens OrderDetail, marked by the CHOU extra.
		Intent detail = nextOf(confirm, OrderDetail.class);
		assertTrue(detail.getBooleanExtra("CHOU", false));
		Map<String, String> order = lastOrder();
		assertEquals(order.get("id"), ((Order) detail.getSerializableExtra(Order.class.getSimpleName())).getId());
		assertEquals("41", order.get("ac_id"));
		// The prize order is stored already paid, at status 2 with a total of 0.00.
		assertEquals("2", order.get("status"));
		assertEquals("0.00", order.get("total_price"));
		assertEquals("1004 x 1", order.get("items"));
	}
}
