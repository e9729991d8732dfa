/*
 * Drives the after-sale screens under Robolectric against the ShopServer that AppRun starts, then
 * reads the server's saved refunds, orders and complaints through OrderState to check what the
 * screens sent. setUp gives each test a freshly started server and the app's providers, and
 * tearDown drops the HTTP client and its queued answers, so no answer reaches a later test.
 * Navigation and waiting come from helpers of AccountTest, MyOrderTest and BrowseTest, and
 * AppRun.openNext builds each screen from the intent its parent started. Screens that nothing in
 * the app starts are built directly from an Intent carrying an Order taken from a real list.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static com.selnovia.wanyemarket.ui.AccountTest.type;
import static com.selnovia.wanyemarket.ui.BrowseTest.shows;
import static com.selnovia.wanyemarket.ui.MyOrderTest.attr;
import static com.selnovia.wanyemarket.ui.MyOrderTest.detail;
import static com.selnovia.wanyemarket.ui.MyOrderTest.fromMe;
import static com.selnovia.wanyemarket.ui.MyOrderTest.orderOf;
import static com.selnovia.wanyemarket.ui.MyOrderTest.page;
import static com.selnovia.wanyemarket.ui.MyOrderTest.picture;
import static com.selnovia.wanyemarket.ui.MyOrderTest.pickPhoto;
import static com.selnovia.wanyemarket.ui.MyOrderTest.rowOf;
import static com.selnovia.wanyemarket.ui.MyOrderTest.showing;
import static com.selnovia.wanyemarket.ui.MyOrderTest.tapIn;
import static com.selnovia.wanyemarket.ui.MyOrderTest.tapInRow;
import static com.selnovia.wanyemarket.ui.MyOrderTest.tapRow;
import static com.selnovia.wanyemarket.ui.MyOrderTest.tapRowIn;
import static com.selnovia.wanyemarket.ui.MyOrderTest.touch;
import static com.selnovia.wanyemarket.ui.MyOrderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.me.order.ApplyRefund;
import com.selnovia.wanyemarket.ui.me.order.CommitRefund;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.ui.web.RefundOrderDetail;
import com.selnovia.wanyemarket.widget.listview.PullListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import shopserver.OrderState;

/** Area D: refunds and returns (from the order's page, 我的 → 退换货, and the screens with no starter), complaints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSaleTest {

	/**
	 * Runs before every test: startServer stops any server of the last test and starts a new one,
	 * so each test sees the server's seeded state from scratch.
	 */
	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	/**
	 * Cancels the client's requests and removes its answers still queued on the main looper, so a
	 * screen of this test gets no answer once the test has ended.
	 */
	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	/** What the order's page calls through its bridge for 申请售后 on a good. */
	static void applyRefund(Activity detail, String goodsId) {
		((JsBridge) Shadows.shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("ANY")).applyRefund(goodsId);
		// Runs the main looper so the dialog or screen that applyRefund leads to is already there
		// when the caller looks for it.
		idle();
	}

	/** The refund's voucher: 上传凭证 → the album's picture, uploaded. */
	static void voucher(Activity screen) throws Exception {
		// The iv view opens the picker; pickPhoto answers it, and the upload then runs on the HTTP
		// client's threads.
		click(screen, R.id.iv);
		pickPhoto(screen);
		// The upload adds a view to the flow layout, so the wait ends when it holds more than one
		// child; until fails with "no voucher" if that never happens.
		until("no voucher", () -> ((ViewGroup) screen.findViewById(R.id.flowlayout)).getChildCount() > 1);
	}

	/**
	 * An order that used a coupon, 售后 → its page → 申请售后 → ApplyRefundActivity → 仅退款 (after the
	 * coupon warning) → OnlyTuiKuanActivity: its checks, goods state, reason, amount, text,
	 * voucher, 提交申请: the stand-in holds the refund and 退换货 opens.
	 */
	@Test
	public void aRefundOnlyOfAnOrderWithACoupon() throws Exception {
		// Opens the page of the order row showing 洗衣液; the coupon warning checked below is seeded
		// on that order.
		Activity detail = detail(R.id.button5, "洗衣液");
		// 1010 is the good the refund is for; it comes back in the saved items as 1010x1.
		applyRefund(detail, "1010");
		Activity apply = AppRun.openNext(detail);
		showing(apply, "洗衣液 3kg");
		picture(apply, "D-7-applyrefund");
		// the reasons fail to come the first time: 退款原因 shows an empty list (it threw), the user goes back
		OrderState.refuseOnce(AppRun.server, "yh_user_tui_reason_list", "系统繁忙");
		click(apply, R.id.rl_jintuikuan);
		tapIn(dialogSays("该订单使用了优惠券"), R.id.button_sure);
		// This first screen is built from the intent apply started, and the toast proves its
		// reasons request failed.
		Activity failed = AppRun.openNext(apply);
		toastSays("系统繁忙");
		click(failed, R.id.rl_tuikuan_resaon);
		dialogSays("退款原因").dismiss();
		// Finishing it stands for the user going back; apply stays open, so the same path can
		// start a second screen.
		failed.finish();
		click(apply, R.id.rl_jintuikuan);
		tapIn(dialogSays("该订单使用了优惠券"), R.id.button_sure);
		Activity screen = AppRun.openNext(apply);
		// The amount field starts at the most that may be refunded, 34.90, the same figure the
		// 最多可退 hint shows.
		assertEquals("34.90", ((TextView) screen.findViewById(R.id.tv_tuikuan_money)).getText().toString());
		assertTrue(shows(screen, "最多可退￥34.90") && shows(screen, "申请退款"));

		// Tapping 提交申请 before any choice shows which check comes first: the goods state.
		click(screen, R.id.btn_sub);
		toastSays("请选择收货状态");
		click(screen, R.id.rl_good_state);
		// rb2 is the 已收到货 choice; the saved goods_status of 2 below comes from it.
		tapIn(dialogSays("已收到货"), R.id.rb2);
		// the reasons the screen asked for as it opened are in before 退款原因 lists them
		AppRun.allAnswered();
		click(screen, R.id.rl_tuikuan_resaon);
		// After this reason the screen asks for photos of the parcel and label, which the
		// assertion on the next line checks.
		tapRowIn(dialogSays("少件/漏发"), "少件/漏发");
		assertTrue(shows(screen, "请上传包裹和面单的照片"));
		// A lone dot is not taken as an amount: submitting it gives the same toast as an empty
		// amount.
		type(screen, R.id.tv_tuikuan_money, ".");
		click(screen, R.id.btn_sub);
		toastSays("请输入退款金额");
		type(screen, R.id.tv_tuikuan_money, "30");
		type(screen, R.id.et_des, "只收到半瓶");
		voucher(screen);
		picture(screen, "D-8-onlytuikuan");
		click(screen, R.id.btn_sub);
		toastSays("退款申请已提交");

		// lastRefund gives the id of the refund the server saved last, and refund gives its fields
		// as a map.
		Map<String, String> saved = OrderState.refund(AppRun.server, OrderState.lastRefund(AppRun.server));
		// The fields are joined with "/" so one assertion reports all of them on a mismatch: order
		// 807, type 1, price 30, reason 3, goods_status 2, the typed text and the items as goods
		// id x count.
		assertEquals("807/1/30/3/2/只收到半瓶/1010x1", saved.get("order") + "/" + saved.get("type") + "/" + saved.get("price") + "/"
				+ saved.get("reason") + "/" + saved.get("goods_status") + "/" + saved.get("des") + "/" + saved.get("items"));
		// img1 names the uploaded voucher; uploaded must report more than zero for it on the
		// server.
		assertTrue(OrderState.uploaded(AppRun.server, saved.get("img1")) > 0);
		// After submitting, the screen sets result code 100 and starts TuiHuanHuoActivity, which
		// is read without consuming it.
		assertEquals(100, Shadows.shadowOf(screen).getResultCode());
		assertTrue(AppRun.nextStarted(screen).getComponent().getClassName().endsWith("TuiHuanHuoActivity"));
	}

	/**
	 * A multi-goods order's page → 申请售后 on one good (after the multi-goods warning) → 退款退货 →
	 * 添加/编辑商品: none ticked is refused, 全选 adds the other good; the refund with return holds both.
	 */
	@Test
	public void aReturnOfAMultiGoodsOrderWithGoodsAdded() throws Exception {
		Activity detail = detail(R.id.button5, "赣南脐橙");
		// Waits until the order's details have arrived, since the multi-goods warning tapped next
		// comes only for an order whose isMultipleOrder holds.
		until("the details did not come", () -> orderOf(detail).isMultipleOrder());
		applyRefund(detail, "1003");
		tapIn(dialogSays("该订单包含多件商品"), R.id.button_sure);
		Activity apply = AppRun.openNext(detail);
		// The apply screen lists only the good chosen on the page, 1003 (有机西兰花), not the order's
		// other good.
		showing(apply, "有机西兰花");
		assertFalse(shows(apply, "赣南脐橙"));
		click(apply, R.id.rl_tuikuan_tuihuo);
		Activity screen = AppRun.openNext(apply);
		// The return screen titles itself 申请退款退货 and hides the goods-state row that the
		// refund-only screen asks for.
		assertTrue(shows(screen, "申请退款退货") && !screen.findViewById(R.id.rl_good_state).isShown());

		click(screen, R.id.tv_add_edit);
		Activity edit = AppRun.openNext(screen);
		// The good chosen on the page comes ticked; unticking it leaves nothing ticked, so 确定 must
		// refuse.
		CheckBox ticked = (CheckBox) rowOf(edit, R.id.autolistview, "有机西兰花").findViewById(R.id.check_box);
		assertTrue(ticked.isChecked());
		ticked.performClick();
		click(edit, R.id.btn_sure);
		toastSays("请至少选择一件商品");
		((View) edit.findViewById(R.id.btn_sure).getParent()).findViewById(R.id.check_box).performClick();
		picture(edit, "D-9-goodsedit");
		click(edit, R.id.btn_sure);
		// Robolectric does not pass one activity's result back to another, so edit's result code
		// and intent are handed to screen by hand.
		Shadows.shadowOf(screen).receiveResult(edit.getIntent(), Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
		showing(screen, "赣南脐橙");
		// With both goods chosen, the most that may be refunded rises to 43.50.
		assertTrue(shows(screen, "最多可退￥43.50"));

		click(screen, R.id.rl_tuikuan_resaon);
		tapRowIn(dialogSays("商品质量问题"), "商品质量问题");
		type(screen, R.id.tv_tuikuan_money, "20");
		type(screen, R.id.et_des, "橙子和西兰花都坏了");
		voucher(screen);
		click(screen, R.id.btn_sub);
		toastSays("退款申请已提交");
		Map<String, String> saved = OrderState.refund(AppRun.server, OrderState.lastRefund(AppRun.server));
		// Type 2 marks the return (the refund-only test saves 1), and the items hold both goods:
		// 1001x1 and 1003x2.
		assertEquals("806/2/20/1/1001x1,1003x2", saved.get("order") + "/" + saved.get("type") + "/" + saved.get("price") + "/"
				+ saved.get("reason") + "/" + saved.get("items"));
	}

	/** 我的 → 退换货: the refunds; a pending one's page, 撤销申请 → 确定: withdrawn on the stand-in; 联系客服 opens the service page. */
	@Test
	public void theRefundsListAndAPendingRefundWithdrawn() throws Exception {
		Activity list = fromMe(R.id.button6);
		showing(list, "订单号：20240312809");
		assertTrue(shows(list, "订单号：20240309806") && shows(list, "退货2件"));
		picture(list, "D-10-tuihuanhuo");
		// The rows live in the ListView inside the PullListView, so the row is looked up there.
		rowOf(((PullListView) list.findViewById(R.id.plv)).getListView(), "20240312809").performClick();
		Activity detail = AppRun.openNext(list);
		// The detail page is loaded for refund 902 with the session id after sid=, which is why
		// only the start of the URL is compared.
		assertTrue(page(detail, R.id.custom_web_view).contains("html/page/yh_user_shop_tuiorderinfo_1_0.html?order_id=902&sid="));
		click(detail, R.id.btn_cancle);
		tapIn(dialogSays("您确定撤销申请？"), R.id.button_sure);
		toastSays("已撤销售后申请");
		// Withdrawing sets the refund's status to 5 on the server and hides the 撤销申请 button.
		assertEquals("5", OrderState.refund(AppRun.server, "902").get("status"));
		assertFalse(detail.findViewById(R.id.btn_cancle).isShown());
		picture(detail, "D-11-tuihuanhuodetail");
		click(detail, R.id.btn_contact);
		// 联系客服 starts a screen whose URL extra points at the service page; the intent is read
		// without consuming it.
		assertTrue(AppRun.nextStarted(detail).getStringExtra("URL").startsWith("yh_user_service_1_0.html"));
	}

	/** The Order that 我的订单 holds for the row (what its dead refund cases would pass on). */
	static Order listed(int me, String rowText) throws Exception {
		// fromMe opens the 我的订单 list under the given button of the 我的 tab.
		MyOrder orders = fromMe(me);
		View row = rowOf(orders, R.id.listView, rowText);
		ListView list = (ListView) orders.findViewById(R.id.listView);
		// getPositionForView turns the row found by its text into an adapter position, so the
		// returned Order is the one the list built the row from.
		return (Order) list.getItemAtPosition(list.getPositionForView(row));
	}

	/** ApplyRefund (no starter): its checks, a good ticked, a voucher, 提交: the stand-in holds the return. */
	@Test
	public void applyRefundByItsIntent() throws Exception {
		Order order = listed(R.id.button3, "每日坚果");
		// Order.class.getName() is the extra key that ApplyRefund reads its Order from.
		ApplyRefund screen = Robolectric.buildActivity(ApplyRefund.class,
				new Intent(RuntimeEnvironment.getApplication(), ApplyRefund.class).putExtra(Order.class.getName(), order)).setup().get();
		showing(screen, "每日坚果");
		// The first 提交 shows the checks in their order: the reason before the goods.
		AppRun.tap(screen, "提交");
		toastSays("请输入退货退款原因");
		type(screen, R.id.editText1, "坚果受潮了");
		AppRun.tap(screen, "提交");
		toastSays("请选择要退款的商品");
		// Ticking the good brings up its price, ￥79.00, which is also the saved price.
		rowOf(screen, R.id.listView, "每日坚果").findViewById(R.id.checkBox1).performClick();
		showing(screen, "￥79.00");
		GridView photos = (GridView) screen.findViewById(R.id.gridView);
		// Child 0 of the photo grid holds the add button; after the pick the grid's adapter counts
		// 2 entries.
		photos.getChildAt(0).findViewById(R.id.button_add).performClick();
		pickPhoto(screen);
		until("no voucher", () -> photos.getAdapter().getCount() == 2);
		picture(screen, "D-12-applyrefund-old");
		AppRun.tap(screen, "提交");
		toastSays("退款申请已提交");
		Map<String, String> saved = OrderState.refund(AppRun.server, OrderState.lastRefund(AppRun.server));
		// Type 2 again, with the full 79.00 as price and the typed text as des.
		assertEquals("805/2/79.00/坚果受潮了/1008x1", saved.get("order") + "/" + saved.get("type") + "/" + saved.get("price") + "/"
				+ saved.get("des") + "/" + saved.get("items"));
		assertTrue(OrderState.uploaded(AppRun.server, saved.get("img1")) > 0);
	}

	/** CommitRefund (no starter), with an unpaid order of the list: an empty reason is refused; 提交 cancels the order. */
	@Test
	public void commitRefundByItsIntentCancelsTheOrder() throws Exception {
		// The order is taken from the list under button2, as the unpaid order the test needs.
		Order order = listed(R.id.button2, "奥利奥");
		CommitRefund screen = Robolectric.buildActivity(CommitRefund.class,
				new Intent(RuntimeEnvironment.getApplication(), CommitRefund.class).putExtra(Order.class.getName(), order)).setup().get();
		assertTrue(shows(screen, "奥利奥夹心饼干") && shows(screen, "2024-03-06 09:12"));
		AppRun.tap(screen, "提交");
		toastSays("请输入退货退款原因");
		type(screen, R.id.editText1, "拍错了");
		picture(screen, "D-13-commitrefund");
		AppRun.tap(screen, "提交");
		toastSays("订单已取消");
		// Submitting cancels order 803: its status becomes 6 and its cancel_reason is the typed
		// text.
		assertEquals("6/拍错了", attr("803", "status") + "/" + attr("803", "cancel_reason"));
		// The screen's result code after 提交 is 5.
		assertEquals(5, Shadows.shadowOf(screen).getResultCode());
	}

	/** RefundOrderDetail (no starter), with a pending return: its page; 取消申请 withdraws it. */
	@Test
	public void refundOrderDetailByItsIntentWithdrawsTheReturn() throws Exception {
		// Logs in first so the page is opened with a session.
		AppRun.startMain("13800000000", "123456");
		// Only the id is set on the Order, which is all the page URL below uses; this screen reads
		// it from the "Order" extra, not the class-name key the others use.
		Order order = new Order();
		order.setId("902");
		RefundOrderDetail screen = Robolectric.buildActivity(RefundOrderDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), RefundOrderDetail.class).putExtra("Order", order)).setup().get();
		// The WebView's page is loaded only after the screen has run a while, so the test waits
		// for a URL before comparing it.
		until("no page", () -> page(screen, R.id.webview) != null);
		assertTrue(page(screen, R.id.webview).contains("html/page/yh_user_shop_order_thinfo_1_0.html?torder_id=902&sid="));
		showing(screen, "取消申请");
		picture(screen, "D-14-refundorderdetail");
		AppRun.tap(screen, "取消申请");
		toastSays("订单已取消");
		// The same status 5 that 撤销申请 sets in theRefundsListAndAPendingRefundWithdrawn; the screen
		// then finishes.
		assertEquals("5", OrderState.refund(AppRun.server, "902").get("status"));
		assertTrue(screen.isFinishing());
	}

	// ---------- complaints ----------

	/** 我的 → 我的投诉 once its first page is in. */
	static Activity complaints() throws Exception {
		Activity screen = fromMe(R.id.button9);
		// Waits for this complaint's text, so callers start with the list's first page in.
		showing(screen, "洗衣液漏了一半");
		return screen;
	}

	/** 我的投诉: ten complaints, newest first, a tap on the footer opens nothing; a long press → 删除: gone from the stand-in and the list. */
	@Test
	public void theComplaintsListAndOneDeletedByALongPress() throws Exception {
		Activity screen = complaints();
		assertTrue(shows(screen, "未回复"));
		picture(screen, "D-15-mycomplain");
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list's adapter holds 12 entries; position 11 is the last, tapped next to prove that
		// it starts no screen.
		assertEquals(12, list.getAdapter().getCount());
		touch(list, 11);
		assertEquals(null, AppRun.nextStarted(screen));
		View row = rowOf(screen, R.id.listView, "送错了地址");
		// The long press is sent straight to the list's listener with the row's position, as
		// AdapterView would pass it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		// layout_1 is the dialog's confirming choice; deleting runs through the server, so the row
		// leaves the list only after the answer comes back.
		dialogSays("确定删除这条投诉吗？").findViewById(R.id.layout_1).performClick();
		until("still listed", () -> !shows(screen, "送错了地址"));
		// The trailing comma keeps the check on id 70 alone, so a complaint such as id=700 cannot
		// make it fail.
		assertFalse(OrderState.complaints(AppRun.server).toString().contains("id=70,"));
	}

	/** 我要投诉: no type, then no text, are refused; a type, the text and a photo, 提交: the stand-in holds the complaint. */
	@Test
	public void aComplaintWithAPhotoIsSubmitted() throws Exception {
		Activity list = complaints();
		AppRun.tap(list, "我要投诉");
		Activity screen = AppRun.openNext(list);
		// 提交 with nothing chosen is refused for the type first, then, once a type is picked, for
		// the text.
		AppRun.tap(screen, "提交");
		toastSays("请选择投诉类型");
		// Waits for the screen's complaint types from the server before its type picker is opened.
		MyOrderTest.filled(screen, "complainTypes");
		click(screen, R.id.layout_1);
		tapRowIn(dialogSays("选择投诉类型"), "配送服务");
		AppRun.tap(screen, "提交");
		toastSays("请填写投诉内容");
		type(screen, R.id.editText1, "快递员把包裹扔在楼下");
		click(screen, R.id.imageView2);
		pickPhoto(screen);
		picture(screen, "D-16-cmtcomplain");
		AppRun.tap(screen, "提交");
		toastSays("投诉已提交，我们会尽快处理");
		// The new complaint is read at index 11 of the server's complaints list, and its type 2
		// and status 1 are checked with the user and text.
		Map<String, String> saved = OrderState.complaints(AppRun.server).get(11);
		assertEquals("1001/2/1/快递员把包裹扔在楼下", saved.get("user") + "/" + saved.get("type") + "/" + saved.get("status") + "/"
				+ saved.get("content"));
		// img names the uploaded photo, which must have reached the server; the screen then
		// finishes.
		assertTrue(OrderState.uploaded(AppRun.server, saved.get("img")) > 0);
		assertTrue(screen.isFinishing());
	}

	/** A complaint's detail: its page; 取消反馈 → 确定: withdrawn on the stand-in. */
	@Test
	public void aComplaintWithdrawnFromItsDetail() throws Exception {
		Activity list = complaints();
		tapRow(list, R.id.listView, "洗衣液漏了一半");
		Activity detail = AppRun.openNext(list);
		// The detail page is opened for complaint 71 with the session id after sid=.
		assertTrue(page(detail, R.id.webview).contains("html/page/yh_ts_info_1_0.html?id=71&sid="));
		picture(detail, "D-17-complaindetail");
		AppRun.tap(detail, "取消反馈");
		tapIn(dialogSays("确认要取消该反馈吗?"), R.id.button_sure);
		// The screen finishes only after the server's answer, hence the wait before reading the
		// complaint's status.
		until("the detail stays", detail::isFinishing);
		// Withdrawing sets the status of the complaint at index 10 to 3.
		assertEquals("3", OrderState.complaints(AppRun.server).get(10).get("status"));
	}

	/** An answered complaint's detail offers no 取消反馈; 删除反馈 → 确定: gone from the stand-in. */
	@Test
	public void anAnsweredComplaintDeletedFromItsDetail() throws Exception {
		Activity list = complaints();
		tapRow(list, R.id.listView, "大米包装破损");
		Activity detail = AppRun.openNext(list);
		// button2, the 取消反馈 button, is hidden on an answered complaint, so only 删除反馈 is offered.
		assertFalse(detail.findViewById(R.id.button2).isShown());
		AppRun.tap(detail, "删除反馈");
		tapIn(dialogSays("确认要删除该反馈吗?"), R.id.button_sure);
		until("the detail stays", detail::isFinishing);
		// As in the list test, "id=65," with its comma matches complaint 65 alone.
		assertFalse(OrderState.complaints(AppRun.server).toString().contains("id=65,"));
	}
}
