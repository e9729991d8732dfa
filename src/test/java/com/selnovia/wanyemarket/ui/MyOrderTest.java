/*
 * Robolectric tests of the order screens: the order list with its tabs and paging, and the actions
 * on a row (cancel, delete, confirm receipt, pay, share, invoice). They also cover the order's
 * detail page and rating a good with text, a photo and a video. The helpers build on one another:
 * meTab logs in and opens the 我的 tab, and fromMe taps a cell there and returns the screen it
 * opens. Then row, rowOf, tapInRow and tapRow find a list row by its text, scrolling to it as
 * needed, before tapping it. Each action is checked on the screen through toasts, dialogs and
 * started Intents, and on the server through MeState and OrderState. Lists and dialogs fill from
 * requests after a screen is built, so waits go through until and showing, which poll
 * AppRun.runUntil.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static com.selnovia.wanyemarket.ui.BrowseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import shopserver.MeState;
import shopserver.OrderState;

/** Area D: 我的订单 (MyOrder and its cancel reasons), the order's detail page, comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrderTest {

	@Before
	public void setUp() {
		// Runs before every test, so each screen starts from the server's seeded orders.
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		// Gives the next test a fresh HTTP client instead of this test's client.
		AppRun.newHttpClient();
	}

	// ---------- helpers of area D's tests ----------

	static void until(String what, Callable<Boolean> condition) throws Exception {
		// Fails with the given message when the condition never turns true, so a wait that ends in
		// failure names what was missing.
		assertTrue(what, AppRun.runUntil(condition));
	}

	/** Runs until the screen shows the text. */
	static void showing(final Activity activity, final String text) throws Exception {
		// The message names the screen's class and the text; e.g. a MyOrder without 合计 fails with
		// MyOrder shows no "合计".
		until(activity.getClass().getSimpleName() + " shows no \"" + text + "\"", () -> shows(activity, text));
	}

	/** A finger's tap on the list's row at the position, scrolled into view. */
	static void touch(ListView list, int position) {
		// Selecting the position scrolls it into view, and the 100 ms idle lays out the list, so
		// the child index below is the position minus the first visible one.
		list.setSelection(position);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MyListsTest.touch(list, list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Taps the dialog's view with the id. */
	static void tapIn(Dialog dialog, int id) {
		// The id must be in the dialog's layout, or findViewById returns null and the click
		// throws.
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Main with the saved login 13800000000 / 123456, on its 我的 tab. */
	static Activity meTab() throws Exception {
		final Activity main = AppRun.startMain("13800000000", "123456");
		main.findViewById(R.id.radio4).performClick();
		// Waits until button1 is shown instead of idling once, because the tab's content may need
		// further looper work after the radio's click.
		until("no 我的 tab", () -> main.findViewById(R.id.button1) != null && main.findViewById(R.id.button1).isShown());
		return main;
	}

	/** 我的 → the view with the id → the screen it opens. */
	static <T extends Activity> T fromMe(int id) throws Exception {
		Activity main = meTab();
		main.findViewById(id).performClick();
		idle();
		// openNext takes the screen from the first started Intent; the loop then pops every other
		// Intent the tap started, so later reads of main's queue start empty.
		T screen = AppRun.openNext(main);
		while (AppRun.nextStarted(main) != null) {
			Shadows.shadowOf(main).getNextStartedActivity();
		}
		return screen;
	}

	/** The row of the list that shows the text, scrolling the list to it; null when none does. */
	static View row(ListView list, String text) {
		// One pass scans the visible children and then scrolls one position further, for at most
		// getCount()+1 passes; e.g. with 12 entries the list is scrolled at most to position 12
		// before null is returned.
		for (int p = 0; p <= list.getCount(); p++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (AppRun.shows(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(p);
			// A 50 ms idle lays out the newly selected children before the next scan.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return null;
	}

	/** Runs until the list (by id) has a row that shows the text. */
	static View rowOf(Activity activity, int id, String text) throws Exception {
		return rowOf((ListView) activity.findViewById(id), text);
	}

	static View rowOf(final ListView list, String text) throws Exception {
		// The one-element array carries the row out of the lambda, which may only capture
		// effectively final locals; each poll searches the list again.
		final View[] found = new View[1];
		until("no row shows \"" + text + "\"", () -> (found[0] = row(list, text)) != null);
		return found[0];
	}

	/** Taps the button (by id) showing the text in the row that shows rowText. */
	static void tapInRow(Activity activity, int id, String rowText, int button, String text) throws Exception {
		TextView view = (TextView) rowOf(activity, id, rowText).findViewById(button);
		// Both visibility and exact text are required, so a hidden button, or one labelled for
		// another order state, fails with the row named instead of being tapped.
		assertTrue("the row \"" + rowText + "\" shows no " + text, view.isShown() && view.getText().toString().equals(text));
		view.performClick();
		idle();
	}

	/** Taps the row that shows the text, as a list item. */
	static void tapRow(Activity activity, int id, String rowText) throws Exception {
		View row = rowOf(activity, id, rowText);
		ListView list = (ListView) activity.findViewById(id);
		// getPositionForView gives the adapter position, headers included, so the item listener
		// gets the position a finger's tap would give.
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** Taps the row of the dialog's list (R.id.types) that shows the text. */
	static void tapRowIn(Dialog dialog, String text) {
		// R.id.types is the dialog's list of reasons; row scrolls it like a screen's list.
		ListView list = (ListView) dialog.findViewById(R.id.types);
		View row = row(list, text);
		assertNotNull("the dialog lists no \"" + text + "\"", row);
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** The child finished: its result goes back to the parent, which comes to the front again. */
	static void back(ActivityController<?> parent, Activity child) {
		// The child must already have finished before its result can be delivered.
		assertTrue(child.isFinishing());
		// The child's Intent, result code and result Intent reach the parent's onActivityResult.
		Shadows.shadowOf(parent.get()).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
		// Pausing and resuming runs the parent's onResume, as when it comes back to the front.
		parent.pause().resume();
	}

	/** A small JPEG picture in the app's cache folder. */
	static File photo(String name) throws Exception {
		// Writes into the app's cache folder, so the file Uri is readable by the screens; the same
		// name overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		// A 40 by 30 bitmap of one colour, saved as JPEG at quality 90, is a real but small image
		// to read and upload.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The photo dialog → 从相册选择 → the album answers with a picture. */
	static void pickPhoto(Activity screen) throws Exception {
		tapIn(dialogSays("从相册选择"), R.id.album);
		Intent pick = AppRun.nextStarted(screen);
		// The album must be asked for with ACTION_PICK; the test answers with RESULT_OK and the
		// photo's file Uri as data, as a gallery would.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("picked"))));
		idle();
	}

	/** The WebView's page. */
	static String page(Activity screen, int id) {
		// Reads the last URL recorded by Robolectric's WebView shadow; nothing is rendered.
		return Shadows.shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
	}

	/** A picture of the screen once its animations have run. */
	static void picture(Activity screen, String name) throws Exception {
		// A one-second idle lets pending animations and delayed posts finish before the picture is
		// taken.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppRun.picture(screen, name);
	}

	/** My orders from 我的 → 查看全部订单, once the list is filled. */
	static MyOrder myOrders() throws Exception {
		MyOrder screen = fromMe(R.id.button1);
		// 合计 appears only once an order row is drawn, so waiting for it means the list request has
		// returned.
		showing(screen, "合计");
		return screen;
	}

	/** 我的 → the cell (a tab of my orders) → the order's row → its detail. */
	static Activity detail(int cell, String rowText) throws Exception {
		MyOrder orders = fromMe(cell);
		tapRow(orders, R.id.listView, rowText);
		return AppRun.openNext(orders);
	}

	/** Until the screen's list (a dialog's rows, which the screen's own request brings) holds something. */
	static void filled(Activity screen, String list) throws Exception {
		// getDeclaredField searches only the screen's own class, so the field must be declared
		// there and not in a superclass.
		java.lang.reflect.Field field = screen.getClass().getDeclaredField(list);
		field.setAccessible(true);
		// The field must hold a List, and the wait ends as soon as it has one entry.
		until(list, () -> !((List<?>) field.get(screen)).isEmpty());
	}

	/** The order the detail screen holds. */
	static Order orderOf(Activity detail) throws Exception {
		// Reads the detail's private order field, which the detail's requests fill after it is
		// built.
		java.lang.reflect.Field field = detail.getClass().getDeclaredField("order");
		field.setAccessible(true);
		return (Order) field.get(detail);
	}

	/** Taps the tab and runs until its list shows the text. */
	static void tab(MyOrder screen, int radio, String shows) throws Exception {
		screen.findViewById(radio).performClick();
		showing(screen, shows);
	}

	static String attr(String orderId, String key) {
		// Reads one attribute of an order on the server as a string; e.g. attr("803", "status")
		// gives that order's status.
		return MeState.order(AppRun.server, orderId, key);
	}

	// ---------- MyOrder ----------

	/** 我的 → 待付款 opens that tab; 全部 lists five orders, newest first, and the next five when scrolled to the footer, which is no order. */
	@Test
	public void theTabsListTheirOrdersAndTheListPagesOnAtItsFooter() throws Exception {
		MyOrder screen = fromMe(R.id.button2);
		showing(screen, "抽纸 10包");
		assertTrue(shows(screen, "奥利奥夹心饼干") && shows(screen, "等待付款"));
		// An order in another state must be missing, so the tab lists only its own orders.
		assertFalse(shows(screen, "五常大米"));

		tab(screen, R.id.radio0, "赣南脐橙");
		AutoListView list = (AutoListView) screen.findViewById(R.id.listView);
		// The adapter holds two entries besides the orders, so a count of 7 means 5 orders.
		assertEquals(5, list.getAdapter().getCount() - 2);
		picture(screen, "D-1-myorder");
		// the footer (更多) is no order: a tap on it opens nothing (it threw)
		touch(list, 6);
		assertEquals(null, AppRun.nextStarted(screen));
		// Reporting the idle scroll state with the footer in view requests the next page; the
		// count is then polled until it holds ten orders.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until("no second page", () -> list.getAdapter().getCount() - 2 == 10);
		// Position 10 is now the tenth order, so the same kind of tap opens OrderDetail.
		touch(list, 10);
		assertTrue(AppRun.nextStarted(screen).getComponent().getClassName().endsWith("OrderDetail"));
	}

	/** When the list request is refused the screen shows the reason and its empty view (it stayed blank). */
	@Test
	public void aRefusedListShowsTheEmptyView() throws Exception {
		// The server refuses the next list request once, with this message, which the screen shows
		// as a toast.
		OrderState.refuseOnce(AppRun.server, "yh_user_shop_order_list", "系统维护中");
		MyOrder screen = fromMe(R.id.button1);
		toastSays("系统维护中");
		until("no empty view", () -> screen.findViewById(R.id.empty_layout).isShown());
		assertTrue(shows(screen, "您还没有相关订单"));
	}

	/** 待付款 → 取消订单 → the stand-in's reasons → one tapped: the order is closed with that reason and leaves the tab. */
	@Test
	public void cancellingAnUnpaidOrderClosesItWithTheReason() throws Exception {
		MyOrder screen = fromMe(R.id.button2);
		// The reasons come from the screen's own request; waiting for reasonNames keeps the cancel
		// tap from opening a dialog with no rows.
		filled(screen, "reasonNames");
		tapInRow(screen, R.id.listView, "奥利奥", R.id.button1, "取消订单");
		// The open dialog is found by one reason's text, and the second reason is checked on that
		// same dialog.
		Dialog reasons = dialogSays("卖家缺货");
		assertTrue(AppRun.shows(reasons.getWindow().getDecorView(), "不想买了"));
		tapRowIn(reasons, "卖家缺货");
		toastSays("订单已取消");
		// The status and the stored reason, read back from the server, show that the tapped reason
		// was sent.
		assertEquals("6", attr("803", "status"));
		assertEquals("卖家缺货", attr("803", "cancel_reason"));
		until("still listed", () -> !shows(screen, "奥利奥"));
	}

	/** 全部 → 删除订单 on a closed order → 确定: the order is gone from the stand-in and the list. */
	@Test
	public void deletingAClosedOrderRemovesIt() throws Exception {
		MyOrder screen = myOrders();
		tapInRow(screen, R.id.listView, "鸡蛋挂面", R.id.button1, "删除订单");
		// button_sure is the dialog's confirming button; it sends the delete request.
		tapIn(dialogSays("确定删除该订单吗？"), R.id.button_sure);
		toastSays("订单已删除");
		// OrderState.order gives null once the order is removed on the server.
		assertEquals(null, OrderState.order(AppRun.server, "808"));
		until("still listed", () -> row((ListView) screen.findViewById(R.id.listView), "鸡蛋挂面") == null);
	}

	/** 我的 → 待收货 → 确认收货 → 确定: the order's gift coupon is shown and held, and the order moves to 售后 with 评价. */
	@Test
	public void confirmingReceiptGivesTheGiftCouponAndMovesTheOrderOn() throws Exception {
		MyOrder screen = fromMe(R.id.button3);
		assertTrue(AppRun.shows(rowOf(screen, R.id.listView, "五常大米"), "SF1001804"));
		tapInRow(screen, R.id.listView, "五常大米", R.id.button2, "确认收货");
		tapIn(dialogSays("请确认已收到货物，确定收货吗？"), R.id.button_sure);
		// The gift coupon's dialog must appear; only its text is looked for.
		dialogSays("满40可用");
		toastSays("已确认收货");
		assertEquals("5", attr("804", "status"));
		assertTrue(shopserver.FState.holdsCoupon(AppRun.server, "13800000000", "8"));
		// After the receipt the screen moves itself to the radio4 tab, so the next wait is on that
		// tab's list.
		assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.radio4)).isChecked());
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The row is looked up twice: the first call checks that it is present, and the second
		// checks that it shows 待评价.
		until("not in 售后 to rate", () -> row(list, "五常大米") != null && AppRun.shows(row(list, "五常大米"), "待评价"));
		tapInRow(screen, R.id.listView, "五常大米", R.id.button2, "评价");
	}

	/** 待付款 → 付款: OrderPay opens with the order and its good. */
	@Test
	public void payingAgainOpensOrderPayWithTheOrderAndItsGood() throws Exception {
		MyOrder screen = fromMe(R.id.button2);
		tapInRow(screen, R.id.listView, "抽纸", R.id.button2, "付款");
		Intent pay = AppRun.nextStarted(screen);
		assertEquals("com.selnovia.wanyemarket.ui.me.order.OrderPay", pay.getComponent().getClassName());
		// OrderPay gets the Order under the key Order and a list of goods under the key Good; only
		// the first good's id is checked.
		assertEquals("801", ((Order) pay.getSerializableExtra("Order")).getId());
		assertEquals("1011", ((java.util.List<com.selnovia.wanyemarket.bean.Good>) pay.getSerializableExtra("Good")).get(0).getId());
	}

	/** 分享 on a seckill order not shared yet: the share stand-in has no app; a share the SDK reports done is told to the stand-in, then the detail opens. */
	@Test
	public void sharingASeckillOrderTellsTheShopAndOpensTheDetail() throws Exception {
		MyOrder screen = myOrders();
		tapInRow(screen, R.id.listView, "未分享", R.id.button5, "分享");
		tapIn(dialogSays("QQ好友"), R.id.qq_share);
		// No app answers the QQ share here, so the first result is the failure toast.
		toastSays(" 分享失败啦");
		// Calling the screen's shareListener with QQ acts as a share the SDK reports finished; the
		// screen then reports it to the server and opens the detail.
		screen.shareListener.onResult(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
		toastSays("分享成功");
		assertEquals("1", attr("810", "share"));
		Intent detail = AppRun.nextStarted(screen);
		// The detail is told of the share by the shareSuccess extra 1, along with the Order.
		assertEquals("1", detail.getStringExtra("shareSuccess"));
		assertEquals("810", ((Order) detail.getSerializableExtra("Order")).getId());
		// Building the detail from the started Intent shows its dialog about changing the address.
		AppRun.openNext(screen);
		dialogSays("您需要点击下方的“修改地址”按钮");
	}

	/** 申请发票 on an order without one: InvoiceManager lists the user's invoices; the one picked goes on the order. */
	@Test
	public void applyingForAnInvoicePutsItOnTheOrder() throws Exception {
		MyOrder screen = myOrders();
		tapInRow(screen, R.id.listView, "赣南脐橙", R.id.button1, "申请发票");
		Activity invoices = AppRun.openNext(screen);
		// InvoiceManager receives the order id as a String extra keyed by Order's class name, not
		// an Order object.
		assertEquals("811", invoices.getIntent().getStringExtra(Order.class.getName()));
		tapRow(invoices, R.id.listView1, "成都万业科技有限公司");
		// The invoice is attached by a request after the row tap, so the order's invoice_id is
		// polled until it is 301.
		until("no invoice on the order", () -> "301".equals(attr("811", "invoice_id")));
		picture(invoices, "D-2-invoice");
	}

	/** A row tap opens the detail: the order's page; 联系商家 dials the shop's phone. */
	@Test
	public void theDetailLoadsTheOrdersPageAndCallsTheShop() throws Exception {
		Activity detail = detail(R.id.button3, "每日坚果");
		String url = page(detail, R.id.webview);
		// Only the fixed part of the URL is compared; whatever follows sid= is not.
		assertTrue(url, url.contains("html/page/yh_user_shop_orderinfonew_1_0.html?order_id=805&status=3&sid="));
		// The shop's phone arrives by request into the detail's order field, so it is polled
		// before 联系商家 is tapped.
		until("no shop's phone", () -> !orderOf(detail).getSj_tel().isEmpty());
		AppRun.tap(detail, "联系商家");
		// 联系商家 starts an Intent whose data is a tel: Uri of that phone.
		assertEquals("tel:028-86669999", AppRun.nextStarted(detail).getDataString());
		picture(detail, "D-3-orderdetail");
	}

	/** 待付款 → an order → its detail: 取消订单 → a reason: the order is closed and the detail closes. */
	@Test
	public void theDetailCancelsAnUnpaidOrder() throws Exception {
		Activity detail = detail(R.id.button2, "抽纸");
		showing(detail, "去付款");
		// reasonNames must be filled before 取消订单, or the dialog would have no rows.
		filled(detail, "reasonNames");
		AppRun.tap(detail, "取消订单");
		// The dialog is found by the start of a reason, and its full text is tapped.
		tapRowIn(dialogSays("信息填写错误"), "信息填写错误，重新下单");
		toastSays("订单已取消");
		assertEquals("6", attr("801", "status"));
		// Cancelling from the detail finishes the detail.
		assertTrue(detail.isFinishing());
	}

	/** The detail of an unpaid order: 去付款 opens OrderPay with the order and closes. */
	@Test
	public void theDetailPaysAnUnpaidOrder() throws Exception {
		Activity detail = detail(R.id.button2, "奥利奥");
		showing(detail, "去付款");
		AppRun.tap(detail, "去付款");
		Intent pay = AppRun.nextStarted(detail);
		assertEquals("803", ((Order) pay.getSerializableExtra("Order")).getId());
		// Paying from the detail starts OrderPay and finishes the detail.
		assertTrue(pay.getComponent().getClassName().endsWith("OrderPay") && detail.isFinishing());
	}

	/** The detail of a shipped order: 确认收货 → 确定: the gift coupon shows and the order is received. */
	@Test
	public void theDetailConfirmsTheReceipt() throws Exception {
		Activity detail = detail(R.id.button3, "五常大米");
		showing(detail, "确认收货");
		AppRun.tap(detail, "确认收货");
		tapIn(dialogSays("请确认已收到货物"), R.id.button_sure);
		dialogSays("满40可用");
		toastSays("已确认收货");
		assertEquals("5", attr("804", "status"));
	}

	/** A shared seckill order's detail: 修改地址 → the addresses → the one tapped becomes the order's and the list closes. */
	@Test
	public void theDetailOfASharedSeckillOrderChangesTheAddress() throws Exception {
		Activity detail = detail(R.id.button1, "赣南脐橙");
		showing(detail, "修改地址");
		AppRun.tap(detail, "修改地址");
		Activity addresses = AppRun.openNext(detail);
		// The address list is told the order as the plain string extra order_id.
		assertEquals("811", addresses.getIntent().getStringExtra("order_id"));
		rowOf(addresses, R.id.listView1, "王小明");
		picture(addresses, "D-6-locmanage");
		tapRow(addresses, R.id.listView1, "王小明");
		// Picking an address finishes the list once the request has been made.
		until("the address list stays", addresses::isFinishing);
		assertEquals("王小明", attr("811", "lxr_name"));
	}

	/**
	 * 我的 → 待评价 → 评价 → the order's goods → 评价 on one: 中评, stars, text, a photo and a video
	 * uploaded, 提交: the good is rated on the stand-in and the goods list shows it rated.
	 */
	@Test
	public void ratingAGoodWithTextPhotoAndVideo() throws Exception {
		MyOrder orders = fromMe(R.id.button4);
		tapInRow(orders, R.id.listView, "赣南脐橙", R.id.button2, "评价");
		// buildNext keeps the comment screen's controller, so back can later deliver the rating
		// screen's result and resume it.
		ActivityController<Activity> comment = AppRun.buildNext(orders);
		showing(comment.get(), "共3件商品待评价");
		assertTrue(shows(comment.get(), "20240309806"));
		picture(comment.get(), "D-4-ordercomment");
		tapInRow(comment.get(), R.id.listView1, "有机西兰花", R.id.button1, "评价");
		Activity evaluate = AppRun.buildNext(comment.get()).get();
		showing(evaluate, "有机西兰花");

		AppRun.tap(evaluate, "提交");
		// Submitting before anything is filled first trips the minimum length of the text.
		toastSays("评价内容不能少于6个字");
		evaluate.findViewById(R.id.radio1).performClick();
		((RatingBar) evaluate.findViewById(R.id.ratingBar1)).setRating(3);
		((TextView) evaluate.findViewById(R.id.editText1)).setText("西兰花有点发黄，其余还好");
		GridView grid = (GridView) evaluate.findViewById(R.id.gridView);
		// Cell 0 of the grid starts the photo choice; once the photo is uploaded the grid holds 3
		// cells, and cell 2 then opens VideoRecordActivity.
		grid.getChildAt(0).findViewById(R.id.imageView).performClick();
		pickPhoto(evaluate);
		until("no photo uploaded", () -> grid.getAdapter().getCount() == 3);
		grid.getChildAt(2).findViewById(R.id.imageView).performClick();
		idle();
		Intent record = AppRun.nextStarted(evaluate);
		assertTrue(record.getComponent().getClassName().endsWith("VideoRecordActivity"));
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// Eight bytes are written as the video, which is why the server later counts 8 uploaded
		// bytes.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		Shadows.shadowOf(evaluate).receiveResult(record, Activity.RESULT_OK,
				new Intent().putExtra("jpg", photo("clip").getPath()).putExtra("video", video.getPath()));
		// The video counts as uploaded once item 2's rel_url is no longer empty.
		until("no video uploaded", () -> !((MediaBean) grid.getAdapter().getItem(2)).getRel_url().isEmpty());
		picture(evaluate, "D-5-orderevaluate");
		AppRun.tap(evaluate, "提交");
		toastSays("感谢您的评论");

		// The server keeps each comment per order and good: is_com 1, score 0 after radio1, the 3
		// stars under shsd, and the text.
		Map<String, String> item = OrderState.item(AppRun.server, "806", "1003");
		assertEquals("1", item.get("is_com"));
		assertEquals("0", item.get("score"));
		assertEquals("3", item.get("shsd"));
		assertEquals("西兰花有点发黄，其余还好", item.get("comment"));
		assertTrue(OrderState.uploaded(AppRun.server, item.get("imgs")) > 0);
		assertEquals(8, OrderState.uploaded(AppRun.server, item.get("video")));
		// The rating screen has finished; its result goes to the comment screen, which must then
		// show the good as rated.
		back(comment, evaluate);
		until("not shown rated", () -> AppRun.shows(rowOf(comment.get(), R.id.listView1, "有机西兰花"), "已评价"));
	}
}
