/*
 * Drives the app's flash-sale screens end to end under Robolectric. Each test logs in through
 * Main, reaches a sale screen from a home-tab view, and taps rows and buttons. It then checks both
 * what the screen shows and the server-side records read through FlashSaleState and CartState. The
 * static helpers share one pattern: act on a view, then drain the main looper with idle() or poll
 * with AppRun.runUntil, because server answers arrive over several looper turns. Tests often
 * discard an already-started intent so that a later started() or nextStarted check sees only the
 * screen their own tap opens.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.OneMoneyByKillingActivity;
import com.selnovia.wanyemarket.ui.home.ZeroBuySuccessActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.CartState;
import shopserver.FlashSaleState;

/**
 * Area G, flash sales and promotions: 一元秒杀 (OneMoneyByKilling, KillingFragment, its reminders),
 * 0元购 (ZeroMoneyKill, ZeroMoneyKillFragment, its reminders, ZeroBuySuccess), the home seckill
 * block and the lottery, from Main against the stand-in, whose slots follow the clock (slot 1
 * sells, slot 2 waits).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashSaleTest {

	/**
	 * The user id that reminder, claim and prize-order lookups use; order lookup and makeVip use
	 * the login's phone string instead.
	 */
	static final String USER = "1001";

	@Before
	public void setUp() {
		// The server must run before any activity starts, since main() logs in against it and
		// waits for its answers.
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		AppRun.newHttpClient();
	}

	static void idle() {
		// Runs every task already due on the paused main looper without advancing its clock, so
		// delayed posts stay queued.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(final Activity activity, final String text) throws Exception {
		// Polling through runUntil tolerates answers that land several looper turns later; the
		// message names the activity and the missing text.
		assertTrue(activity.getClass().getSimpleName() + " never shows " + text,
				AppRun.runUntil(() -> AppRun.shows(activity.getWindow().getDecorView(), text)));
	}

	/** Asserts that the screen shows each text. */
	static void shows(Activity activity, String... texts) {
		for (String text : texts) {
			// Checks once without waiting, so callers use it only after waitFor or a synchronous
			// tap has settled the screen.
			assertTrue(activity.getClass().getSimpleName() + " shows no " + text, AppRun.shows(activity.getWindow().getDecorView(), text));
		}
	}

	/** Main with the saved login, its home tab filled. */
	static Activity main() throws Exception {
		Activity main = AppRun.startMain("13800000000", "123456");
		// Drops the intent Main started on its own, so a later check on main sees only what the
		// test's tap starts.
		Shadows.shadowOf(main).getNextStartedActivity();
		// The home tab counts as filled once the seckill block's title shows.
		waitFor(main, "每日秒杀");
		return main;
	}

	/** Scrolls the home list until the view shows, and taps it. */
	static void tapHome(Activity main, int id) throws Exception {
		RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle_news);
		// RecyclerView builds only rows near the visible range, so the target view exists only
		// once its position is scrolled into place; the loop stops at the first position where
		// findViewById succeeds, or after the last adapter item.
		for (int i = 0; main.findViewById(id) == null && i < home.getAdapter().getItemCount(); i++) {
			home.scrollToPosition(i);
			idle();
		}
		main.findViewById(id).performClick();
		idle();
	}

	/** Taps the view showing button in the list row that shows row. */
	static void tapInRow(Activity activity, String row, String button) {
		View view = AppRun.findText(activity.getWindow().getDecorView(), row);
		assertNotNull("no row " + row, view);
		View found = null;
		// Climbs one ancestor at a time and searches each for the button text, so the nearest
		// ancestor holding both texts wins and a same-labelled button in another row is not
		// chosen.
		while (found == null && view.getParent() instanceof ViewGroup) {
			view = (View) view.getParent();
			found = AppRun.findText(view, button);
		}
		assertNotNull("no " + button + " by " + row, found);
		found.performClick();
		idle();
	}

	/** The text of the latest toast (the app's toasts show it in a view of their own). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts carry a custom view whose progress_message TextView holds the text;
		// with no latest toast or no such view, the text comes from AppRun.toast() instead.
		View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.progress_message);
		return text instanceof TextView ? ((TextView) text).getText().toString() : AppRun.toast();
	}

	/** Lets 600 ms pass (the sale screens drop taps less than 500 ms apart by the wall clock). */
	static void later() throws InterruptedException {
		// The real sleep moves the system time the screens compare taps against; Thread.sleep does
		// not move the paused looper's clock, so idleFor advances it by the same span and runs
		// posts due in it.
		Thread.sleep(600);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Waits until the screen has started another, and returns that intent (left in place for openNext). */
	static Intent started(final Activity activity) throws Exception {
		// Polls until an intent is pending, then reads it once more for the return value.
		assertTrue(activity.getClass().getSimpleName() + " started nothing", AppRun.runUntil(() -> AppRun.nextStarted(activity) != null));
		return AppRun.nextStarted(activity);
	}

	/** Taps the list row (of a ListView) that shows text. */
	static void tapRow(Activity activity, String text) {
		View view = AppRun.findText(activity.getWindow().getDecorView(), text);
		// getPositionForView and performItemClick need the ListView's direct child, so the loop
		// climbs to it; the text must sit inside a ListView row.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view.getParent();
		int position = list.getPositionForView(view);
		// performItemClick reaches the list's OnItemClickListener as a real tap would, with the
		// adapter's id for that position.
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	/** Scrolls the list row by row until the text shows. */
	static void scrollTo(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		// setSelection brings row i into view, so rows are created one at a time; if the text
		// never shows, the loop ends quietly and the next tapInRow fails with its own message.
		for (int i = 0; AppRun.findText(activity.getWindow().getDecorView(), text) == null && i < list.getCount(); i++) {
			list.setSelection(i);
			idle();
		}
	}

	/** Taps the footer row of the screen's list. */
	static void tapFooter(Activity activity, int listId) {
		View view = activity.findViewById(listId);
		// PullListView wraps a ListView, so the inner list is taken from it; a plain ListView id
		// is used directly.
		ListView list = view instanceof PullListView ? ((PullListView) view).getListView() : (ListView) view;
		// The footer is the last position, because a ListView's count includes its footers; a null
		// view and id 0 still reach the item listener.
		list.performItemClick(null, list.getCount() - 1, 0);
		idle();
	}

	/** Main, then the home tab's 一元秒杀 card, its first slot's goods shown. */
	static Activity oneYuan() throws Exception {
		Activity main = main();
		tapHome(main, R.id.iv_shouye_yiyuanmiaosha);
		Activity kill = AppRun.openNext(main);
		// The screen counts as loaded once the first slot's first good shows.
		waitFor(kill, "攀枝花凯特芒");
		return kill;
	}

	/** Main, then the home tab's 0元购 tile, today's sessions shown. */
	static Activity zero() throws Exception {
		Activity main = main();
		tapHome(main, R.id.luckwheel_img);
		Activity zero = AppRun.openNext(main);
		waitFor(zero, "有机西兰花");
		return zero;
	}

	static void selectTab(Activity activity, int id, int index) {
		((TabLayout) activity.findViewById(id)).getTabAt(index).select();
		idle();
	}

	/** 一元秒杀 from the home card: a tab per slot with its goods; a waiting good's reminder is set and cancelled. */
	@Test
	public void oneYuanSlotsListTheirGoodsAndRemindersToggle() throws Exception {
		Activity kill = oneYuan();
		shows(kill, "抢购中", "即将开始");
		AppRun.picture(kill, "G-1-onemoney-selling");
		// only members buy; the list's footer row opens nothing
		tapInRow(kill, "攀枝花凯特芒", "去抢购");
		// Without makeVip the login is not a member, so the buy tap only toasts and opens nothing.
		assertEquals("仅限会员购买", toast());
		tapFooter(kill, R.id.listView);
		assertNull(AppRun.nextStarted(kill));

		// Index 1 is the second slot, which the server reports as waiting, so its rows offer 提醒我
		// instead of 去抢购.
		selectTab(kill, R.id.tab_onemoey_bykilling, 1);
		waitFor(kill, "花生油");
		tapInRow(kill, "花生油", "提醒我");
		// Waiting for the new count confirms the row was redrawn from the server's answer before
		// the server-side check.
		waitFor(kill, "26人已设置提醒");
		assertTrue(FlashSaleState.reminds(AppRun.server, USER, "one", "603"));
		// Without this pause the next tap falls inside the screen's tap window and is dropped.
		later();
		// This row offers 取消提醒 because the server already holds the user's reminder for it when
		// the test starts.
		tapInRow(kill, "洗洁精", "取消提醒");
		waitFor(kill, "9人已设置提醒");
		assertFalse(FlashSaleState.reminds(AppRun.server, USER, "one", "604"));
		AppRun.picture(kill, "G-2-onemoney-waiting");
	}

	/** A member's 去抢购 opens OrderConfirm with that good and its slot, whose 提交订单 makes the order to pay at the sale's price. */
	@Test
	public void aMemberBuysASellingGoodThroughOrderConfirm() throws Exception {
		// Set before oneYuan() logs in, so every screen that loads afterwards sees the membership.
		FlashSaleState.makeVip(AppRun.server, "13800000000");
		Activity kill = oneYuan();
		tapRow(kill, "攀枝花凯特芒");
		// The row tap opens GoodsDetail with the good under "OneKilling"; nextStarted leaves that
		// intent pending.
		Intent detail = AppRun.nextStarted(kill);
		assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((Good) detail.getSerializableExtra("OneKilling")).getId());
		// Discards the detail intent so started(kill) below returns OrderConfirm's intent, not
		// this one.
		Shadows.shadowOf(kill).getNextStartedActivity();

		tapInRow(kill, "攀枝花凯特芒", "去抢购");
		Intent buy = started(kill);
		assertTrue(buy.getBooleanExtra("oneKills", false));
		// time_id "1" is the slot the good sells in, the selling first tab.
		assertEquals("1", buy.getStringExtra("time_id"));
		Activity confirm = AppRun.openNext(kill);
		waitFor(confirm, "春熙路1号");
		shows(confirm, "攀枝花凯特芒");
		AppRun.picture(confirm, "G-3-onemoney-orderconfirm");
		AppRun.tap(confirm, "提交订单");
		// OneKillReq marks the next screen's order as a flash-sale order.
		assertTrue(started(confirm).getBooleanExtra("OneKillReq", false));
		Activity pay = AppRun.openNext(confirm);
		waitFor(pay, "1.00");
		AppRun.picture(pay, "G-14-onemoney-pay");
		Map<String, String> order = CartState.lastOrder(AppRun.server, "13800000000");
		assertEquals("601/4/1.00/1002 x 1", order.get("secondkill") + "/" + order.get("status") + "/" + order.get("total_price") + "/" + order.get("items"));
		// The sale's page shows 已抢12件 before any purchase, so 13 means this order took exactly one
		// unit from sale 601, matching "1002 x 1" at 1.00.
		assertEquals(13, FlashSaleState.sold(AppRun.server, "one", "601"));
	}

	/** A 一元秒杀 row opens the sale's page at its price and slot (立即抢购 for members only); a sold-out sale's page says 已抢光. */
	@Test
	public void aOneYuanRowOpensTheSalesPage() throws Exception {
		Activity kill = oneYuan();
		tapRow(kill, "攀枝花凯特芒");
		GoodsDetail detail = AppRun.openNext(kill);
		waitFor(detail, "已抢12件");
		shows(detail, "￥1.00", "距结束", "立即抢购");
		AppRun.picture(detail, "G-13-onemoney-detail");
		// button4 is the page's 立即抢购 button; for a non-member it toasts instead of starting a
		// screen.
		detail.findViewById(R.id.button4).performClick();
		assertEquals("仅限会员购买", toast());
		// The list is still running beneath the detail page, so its rows can be tapped again to
		// open a second page.
		tapRow(kill, "碧根果");
		GoodsDetail soldOut = AppRun.openNext(kill);
		waitFor(soldOut, "已抢光");
		// A sold-out page disables the button, not only its label.
		assertFalse(soldOut.findViewById(R.id.button4).isEnabled());
	}

	/** A sale's page whose good has no price to strike through still opens. */
	@Test
	public void aSalesPageWithoutAnOldPriceStillOpens() throws Exception {
		Activity kill = oneYuan();
		// Drops the old price only after the list has loaded, so only the detail page's own fetch
		// sees a good without one.
		FlashSaleState.unpriceGood(AppRun.server, "one", "601");
		tapRow(kill, "攀枝花凯特芒");
		GoodsDetail detail = AppRun.openNext(kill);
		waitFor(detail, "已抢12件");
		shows(detail, "￥1.00", "立即抢购");
	}

	/** A 0元购 row opens the sale's page, where a member's 立即抢购 claims it. */
	@Test
	public void aZeroPriceRowOpensTheSalesPageWhereAMemberClaimsIt() throws Exception {
		FlashSaleState.makeVip(AppRun.server, "13800000000");
		Activity zero = zero();
		View row = AppRun.findText(zero.getWindow().getDecorView(), "有机西兰花");
		// This list's rows take taps through a click listener on an ancestor, not a ListView item
		// listener, so the test climbs to the first view that has one.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		GoodsDetail detail = AppRun.openNext(zero);
		waitFor(detail, "立即抢购");
		shows(detail, "￥0.00", "已抢5件");
		AppRun.picture(detail, "G-15-zero-detail");
		detail.findViewById(R.id.button4).performClick();
		assertEquals("0", started(detail).getStringExtra("status"));
		// In each claim entry the part after the slash is blank for 701, which needs no share; the
		// tests below show 0 for 702 before its share and 1 after it.
		assertEquals("[701/]", FlashSaleState.claims(AppRun.server, USER).toString());
	}

	/** A waiting tab opened after its slot has started shows its goods on sale. */
	@Test
	public void aWaitingTabOpenedAfterItsStartShowsItsGoodsOnSale() throws Exception {
		Activity kill = oneYuan();
		// Starts slot 2 after the tabs have loaded, so only the waiting tab's own fetch, made on
		// selection, sees it selling.
		FlashSaleState.startSlot2(AppRun.server);
		selectTab(kill, R.id.tab_onemoey_bykilling, 1);
		waitFor(kill, "已抢0%");
		tapInRow(kill, "花生油", "去抢购");
		assertEquals("仅限会员购买", toast());
	}

	/** The bell lists the user's 一元秒杀 reminders; one is cancelled (and Main told to reload); the rules page. */
	@Test
	public void theBellListsTheOneYuanRemindersAndCancelsOne() throws Exception {
		Activity kill = oneYuan();
		// right_2 is the title bar's bell.
		kill.findViewById(R.id.right_2).performClick();
		Activity alerts = AppRun.openNext(kill);
		waitFor(alerts, "洗洁精");
		shows(alerts, "正在进行", "即将开抢");
		AppRun.picture(alerts, "G-4-onemoney-reminders");

		// 一元秒杀 reminders use kind "one" and rules type "2"; the 0元购 bell uses "zero" and "1".
		cancelReminder(alerts, "洗洁精", "one", "604", "2");
		assertEquals("已取消提醒", toast());
		// Cancelling from the bell broadcasts refreshData, which Main's seckill block reloads on.
		assertEquals("refreshData", lastBroadcast().getAction());
		tapInRow(alerts, "攀枝花凯特芒", "去抢购");
		// From the reminder list, 去抢购 passes the sale id under secondkill_id.
		assertEquals("601", started(alerts).getStringExtra("secondkill_id"));
	}

	/**
	 * Cancels the reminder of the row on a reminders screen (the row goes, and the stand-in's
	 * reminder); its footer row opens nothing; its menu's rules page has the kind's type.
	 */
	static void cancelReminder(final Activity alerts, final String row, String kind, String sale, String rulesType) throws Exception {
		tapInRow(alerts, row, "取消提醒");
		// The row goes only after the server answers, so the test polls before checking the
		// server.
		assertTrue(AppRun.runUntil(() -> !AppRun.shows(alerts.getWindow().getDecorView(), row)));
		assertFalse(FlashSaleState.reminds(AppRun.server, USER, kind, sale));
		tapFooter(alerts, R.id.listView);
		assertNull(AppRun.nextStarted(alerts));
		// The first options-menu item carries the rules page in its intent's URL extra; type
		// selects which rules.
		assertEquals("yh_user_rule_1_0.html?type=" + rulesType + "&",
				Shadows.shadowOf(alerts).getOptionsMenu().getItem(0).getIntent().getStringExtra("URL"));
	}

	static Intent lastBroadcast() {
		// Robolectric records every broadcast sent through the application, in order, so the last
		// entry is the newest.
		List<Intent> sent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/** 0元购 from the home tile: today's sessions; claiming a good makes a zero-price order and shows the result; back to the list. */
	@Test
	public void aZeroPriceClaimMakesTheOrderAndShowsTheResult() throws Exception {
		Activity zero = zero();
		shows(zero, "进行中", "已售25%");
		AppRun.picture(zero, "G-5-zero");
		tapInRow(zero, "有机西兰花", "去抢购");
		Intent result = started(zero);
		assertEquals("0", result.getStringExtra("status"));
		assertEquals("[701/]", FlashSaleState.claims(AppRun.server, USER).toString());
		// Worked numbers: 5 of 20 units sold shows 已售25%; this claim makes 6, and 6 of 20 gives
		// the 已售30% awaited below.
		assertEquals(6, FlashSaleState.sold(AppRun.server, "zero", "701"));
		Activity success = AppRun.openNext(zero);
		shows(success, "恭喜您，领取成功！", "有机西兰花");
		AppRun.picture(success, "G-6-zero-claimed");
		// Going back finishes the result screen, and the list beneath reloads with the new
		// percentage.
		success.onBackPressed();
		assertTrue(success.isFinishing());
		waitFor(zero, "已售30%");
		// tomorrow's sessions, both waiting
		// (an answer that arrives late goes to the tab then shown)
		AppRun.allAnswered();
		assertTrue(AppRun.runUntil(() -> {
			TabLayout tabs = (TabLayout) zero.findViewById(R.id.tab_lingyuan_buy);
			// Reselects only when the selection has moved, so a poll round does not start a fresh
			// load each time.
			if (tabs.getSelectedTabPosition() != 1) {
				tabs.getTabAt(1).select();
			}
			return AppRun.shows(zero.getWindow().getDecorView(), "赣南脐橙");
		}));
		AppRun.picture(zero, "G-7-zero-tomorrow");
	}

	/** A sold-out good and a second claim of the same good are refused, and a later claim still goes. */
	@Test
	public void refusedClaimsDoNotStopTheNextClaim() throws Exception {
		Activity zero = zero();
		// A sold-out row's button reads 已抢光, and tapping it only toasts.
		tapInRow(zero, "奥利奥", "已抢光");
		assertEquals("已抢光", toast());
		later();
		tapInRow(zero, "有机西兰花", "去抢购");
		started(zero);
		// Discards the result screen's intent so the assertNull below sees only what the repeated
		// tap starts.
		Shadows.shadowOf(zero).getNextStartedActivity();
		later();
		tapInRow(zero, "有机西兰花", "去抢购");
		// The refusal comes from the server's answer, so the toast is polled for.
		assertTrue(AppRun.runUntil(() -> "您已经领取过该商品".equals(toast())));
		assertNull(AppRun.nextStarted(zero));
		later();
		tapInRow(zero, "鸡蛋挂面", "去抢购");
		// Status "1" marks a claim that must be shared, unlike status "0" for 有机西兰花.
		assertEquals("1", started(zero).getStringExtra("status"));
		assertEquals("[701/, 702/0]", FlashSaleState.claims(AppRun.server, USER).toString());
		assertEquals(10, FlashSaleState.sold(AppRun.server, "zero", "703"));
	}

	/** A claim that must be shared: the result asks for the share; the share stand-in fails, a share the SDK reports is recorded. */
	@Test
	public void aClaimThatMustBeSharedIsSharedFromTheResult() throws Exception {
		Activity zero = zero();
		tapInRow(zero, "鸡蛋挂面", "去抢购");
		started(zero);
		ZeroBuySuccessActivity success = AppRun.openNext(zero);
		shows(success, "恭喜您，抢购成功！");
		// the ask by what it shows: the home's newbie-gift dialog may come up after it
		android.app.Dialog ask = AccountTest.dialogSays("请在24小时内完成分享");
		ask.dismiss();
		AppRun.picture(success, "G-8-zero-share");

		AppRun.tap(success, "立即分享");
		android.app.Dialog sheet = AccountTest.dialogSays("QQ好友");
		assertTrue(sheet instanceof ShareDialog);
		sheet.findViewById(R.id.qq_share).performClick();
		idle();
		// The share call fails under test; the listener is then called directly with QQ to report
		// a successful share.
		assertEquals(" 分享失败啦", toast());
		success.shareListener.onResult(SHARE_MEDIA.QQ);
		Intent detail = started(success);
		assertEquals("分享成功", toast());
		// After a reported share, the detail is opened with shareSuccess "1", and the server's 702
		// claim changes from 0 to 1.
		assertEquals("1", detail.getStringExtra("shareSuccess"));
		assertEquals("[702/1]", FlashSaleState.claims(AppRun.server, USER).toString());
	}

	/** 0元购 reminders: set on a waiting good; the bell lists them and cancels one; the rules page. */
	@Test
	public void zeroPriceRemindersAreSetOnTheListAndCancelledFromTheBell() throws Exception {
		Activity zero = zero();
		// The waiting good lies below the first screen of rows, so its row must be scrolled into
		// existence first.
		scrollTo(zero, R.id.lv, "抽纸");
		tapInRow(zero, "抽纸", "提醒我");
		waitFor(zero, "7人已设置提醒");
		assertTrue(FlashSaleState.reminds(AppRun.server, USER, "zero", "704"));
		later();
		zero.findViewById(R.id.right_2).performClick();
		Activity alerts = AppRun.openNext(zero);
		waitFor(alerts, "抽纸");
		shows(alerts, "有机西兰花", "洗衣液");
		AppRun.picture(alerts, "G-9-zero-reminders");
		// Cancels a reminder the server already holds for sale 705.
		cancelReminder(alerts, "洗衣液", "zero", "705", "1");
	}

	/** The one-yuan result (as OrderConfirm opens it) closes the sale list; 返回列表 opens it anew. */
	@Test
	public void aOneYuanResultClosesTheSaleListAndLeadsBackToIt() throws Exception {
		Activity kill = oneYuan();
		Good good = new Good();
		good.setName("攀枝花凯特芒 3斤装");
		Order order = new Order();
		order.getGoods().add(good);
		// Builds the result screen with the extras OrderConfirm passes: FLAG true for the one-yuan
		// case, and an Order whose good's name is shown.
		Activity success = Robolectric.buildActivity(ZeroBuySuccessActivity.class, new Intent(kill, ZeroBuySuccessActivity.class)
				.putExtra("FLAG", true).putExtra("status", "0").putExtra(Order.class.getName(), order)).setup().get();
		idle();
		// Creating the result screen finishes the 一元秒杀 list still running beneath it.
		assertTrue(kill.isFinishing());
		AppRun.picture(success, "G-12-onemoney-result");
		AppRun.tap(success, "返回列表");
		// 返回列表 starts a fresh OneMoneyByKillingActivity and finishes the result screen.
		assertEquals(OneMoneyByKillingActivity.class.getName(), AppRun.nextStarted(success).getComponent().getClassName());
		assertTrue(success.isFinishing());
	}

	/** The home seckill block shows the day's batch and whether it counts to its start or end; "refreshData" reloads it. */
	@Test
	public void theHomeSeckillBlockCountsDownAndReloadsOnRefreshData() throws Exception {
		Activity main = main();
		int now = LocalTime.now().toSecondOfDay();
		// Worked: local time 09:59 gives 距开始, 10:00 gives 距结束, and 22:00 gives 距开始 again.
		boolean selling = now >= LocalTime.of(10, 0).toSecondOfDay() && now < LocalTime.of(22, 0).toSecondOfDay();
		shows(main, selling ? "距结束" : "距开始");
		assertEquals(View.VISIBLE, main.findViewById(R.id.time_layout).getVisibility());
		// the home's own answers (its index and the SeckillInfoRequest that follows) carry the old title
		AppRun.allAnswered();
		FlashSaleState.retitleSeckill(AppRun.server, "每日秒杀 第二批");
		// Sent through Main's context, this reaches the receiver that refetches the seckill block.
		main.sendBroadcast(new Intent("refreshData"));
		waitFor(main, "每日秒杀 第二批");
		AppRun.picture(main, "G-0-home-seckill");
	}

	/** The lottery card opens the draw page (lottery mode); its share asks for votes; the page's prize order goes through OrderConfirm. */
	@Test
	public void theLotteryCardOpensTheDrawWhosePrizeIsOrdered() throws Exception {
		Activity main = main();
		tapHome(main, R.id.iv_shouye_lingquan);
		// CHOU true puts the browser in lottery mode, and act_id names the draw.
		Intent draw = started(main);
		assertTrue(draw.getBooleanExtra("CHOU", false));
		assertEquals("41", draw.getStringExtra("act_id"));
		IBrowser browser = AppRun.openNext(main);
		assertTrue(Shadows.shadowOf(browser.webView).getLastLoadedUrl().contains("html/page/lottery/page/lucky_draw.html?sid="));
		AppRun.picture(browser, "G-10-lottery");
		// right2 is the browser's share button.
		browser.findViewById(R.id.right2).performClick();
		assertTrue(AccountTest.dialogSays("QQ好友") instanceof ShareDialog);

		((JsBridge) Shadows.shadowOf(browser.webView).getJavascriptInterface("ANY"))
				.GoToOrderConfirm("1004", "", "五常大米 5kg", "", "", "1");
		// The bridge call above acts as the draw page's script would, opening OrderConfirm for
		// good 1004.
		Activity confirm = AppRun.openNext(browser);
		waitFor(confirm, "春熙路1号");
		AppRun.picture(confirm, "G-11-lottery-orderconfirm");
		// button1 submits the prize order.
		confirm.findViewById(R.id.button1).performClick();
		Intent detail = started(confirm);
		assertTrue(detail.getBooleanExtra("CHOU", false));
		// The server records the prize order as the draw id and the good, 41 and 1004.
		assertEquals("41/1004", FlashSaleState.prizeOrder(AppRun.server, USER));
	}
}
