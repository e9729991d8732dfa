/*
 * End-to-end Robolectric tests for my coupons, the coupon centre, the newbie gifts, points and
 * membership cards, each run against the local shop server that AppRun starts. Each test logs a
 * user in through AppRun, drives views by id or by shown text, and waits with AppRun.runUntil
 * while the main looper is moved on in virtual time. Started screens are checked through the
 * shadows' queue of started intents, and the server's stored state through FState. The static
 * helpers at the top are shared by every test, and some tests also take named pictures of screens.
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
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.webkit.WebView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardBean;
import com.selnovia.wanyemarket.ui.fragment.BindCardFragment;
import com.selnovia.wanyemarket.ui.fragment.UnbindCardFragment;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.me.IntegralExchange;
import com.selnovia.wanyemarket.ui.me.VipCardManageActivity;
import com.selnovia.wanyemarket.ui.me.VipPurchaseActivity;
import com.selnovia.wanyemarket.ui.quan.GetQuanActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.IntegralExplain;
import com.alipay.sdk.app.PayTask;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopserver.FState;

/** Area F: my coupons, the coupon centre, the newbie gifts, points, and the membership cards, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponVipTest {

	/**
	 * The plain user used by most tests, logged in with "123456"; the points tests start from a
	 * balance of 80.
	 */
	static final String TEL = "13800000000";
	/** the member, who also holds coupons of each state */
	static final String MEMBER = "13600000000";

	/**
	 * The server must be running before the providers are made, so every test starts from that
	 * order.
	 */
	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		// Gives the next test a new HTTP client rather than the one this test used.
		AppRun.newHttpClient();
	}

	/**
	 * Fails the test when runUntil gives up without the condition ever becoming true.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		assertTrue(AppRun.runUntil(condition));
	}

	/** Lets the app run for some steps of 100 ms (answers that come back are handled). */
	static void settle(int steps) throws Exception {
		// Sleeps 20 ms of real time so that server answers can arrive, then moves the main looper
		// 100 ms of virtual time so their callbacks run; for example, settle(30) is about three
		// virtual seconds.
		for (int i = 0; i < steps; i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static void waitForText(final View view, final String text) throws Exception {
		waitFor(() -> AppRun.shows(view, text));
	}

	static void waitForText(final Activity activity, final String text) throws Exception {
		waitForText(activity.getWindow().getDecorView(), text);
	}

	/** Main, logged in as the user, on its Me tab. */
	static Activity meTab(String tel, String password) throws Exception {
		// radio4 is the bottom tab that opens Me, and three steps let the tab switch finish before
		// any button on it is tapped.
		Activity main = AppRun.startMain(tel, password);
		main.findViewById(R.id.radio4).performClick();
		settle(3);
		return main;
	}

	/** Taps a view of the activity and opens the screen the tap started. */
	static <T extends Activity> T open(Activity from, int viewId) throws Exception {
		// The tap must start a screen, which openNext then builds and returns, typed by the
		// caller's variable.
		from.findViewById(viewId).performClick();
		return AppRun.openNext(from);
	}

	/** The view of the selected tab's fragment. */
	static View tab(Activity activity, int pagerId) {
		// The view is null until the fragment for the current item has been created, so callers
		// wait on text rather than reading it at once.
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** The showing dialog whose window shows the text, or null. */
	static Dialog dialogWith(String text) {
		// ShadowDialog keeps every dialog ever shown, including dismissed ones, so isShowing
		// filters out the closed ones.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRun.shows(d.getWindow().getDecorView(), text)) {
				return d;
			}
		}
		return null;
	}

	static Dialog waitForDialog(final String text) throws Exception {
		// The lambda can only report whether the dialog exists, so the dialog is looked up once
		// more to be returned.
		waitFor(() -> dialogWith(text) != null);
		return dialogWith(text);
	}

	/** Taps a view of the activity and checks the screen it starts. */
	static Intent opens(Activity from, int viewId, Class<?> screen) {
		from.findViewById(viewId).performClick();
		// getNextStartedActivity takes the intent off the queue, so a second call sees the next
		// start; when nothing was started it gives null and the test fails on getComponent.
		Intent started = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	static void waitForToast(final String text) throws Exception {
		// Compares with the latest toast only, so an earlier toast with the same text would also
		// pass.
		waitFor(() -> text.equals(AppRun.toast()));
	}

	// ---------- coupons ----------

	@Test
	public void myCouponsShowTheUnusedUsedAndExpiredTabs() throws Exception {
		// button24 on Me opens my coupons; the member holds one coupon per state, so the unused
		// tab shows the 满199 coupon but never the used 满150 one.
		Activity coupons = open(meTab(MEMBER, "112233"), R.id.button24);
		waitForText(tab(coupons, R.id.viewpager), "满199可用");
		View unused = tab(coupons, R.id.viewpager);
		assertTrue(AppRun.shows(unused, "生鲜水果类商品可用"));
		assertTrue(AppRun.shows(unused, "立即使用"));
		assertFalse(AppRun.shows(unused, "满150可用"));
		AppRun.picture(coupons, "F-1-coupons");

		((TabLayout) coupons.findViewById(R.id.tab_layout)).getTabAt(1).select();
		// Tab 1 is the used list and tab 2 the expired list; each is waited for because its
		// fragment loads on selection.
		waitForText(tab(coupons, R.id.viewpager), "满150可用");
		assertTrue(AppRun.shows(tab(coupons, R.id.viewpager), "粮油副食类商品可用"));
		assertTrue(AppRun.shows(tab(coupons, R.id.viewpager), "已使用"));

		((TabLayout) coupons.findViewById(R.id.tab_layout)).getTabAt(2).select();
		waitForText(tab(coupons, R.id.viewpager), "零食");
		assertTrue(AppRun.shows(tab(coupons, R.id.viewpager), "日用百货类商品可用"));
		assertTrue(AppRun.shows(tab(coupons, R.id.viewpager), "已过期"));
	}

	/**
	 * 立即使用 on an unused coupon opens the search filtered to that coupon's class.
	 */
	@Test
	public void useNowOpensTheSearchOfTheCouponsClass() throws Exception {
		Activity coupons = open(meTab(MEMBER, "112233"), R.id.button24);
		View unused = tab(coupons, R.id.viewpager);
		waitForText(unused, "生鲜水果类商品可用");
		View row = AppRun.findText(unused, "生鲜水果类商品可用");
		// The found text sits inside the row, so this climbs parent by parent until it reaches the
		// view that holds tv_state.
		while (row.findViewById(R.id.tv_state) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.tv_state).performClick();
		Intent search = AppRun.nextStarted(coupons);
		assertEquals(FilterSearch.class.getName(), search.getComponent().getClassName());
		// This screen passes the class under "class1_Id", while the coupon centre uses
		// "class1_id"; each test pins its own key.
		assertEquals("1", search.getStringExtra("class1_Id"));
		assertTrue(search.getBooleanExtra("Personal", false));
	}

	/**
	 * Claims a coupon in the centre, checks that the server holds it, and then finds it among the
	 * unused coupons.
	 */
	@Test
	public void theCouponCentreGivesAClassCouponThatThenShowsAsHeld() throws Exception {
		// main is kept so my coupons can be opened again from it after the claim.
		Activity main = meTab(MEMBER, "112233");
		Activity coupons = open(main, R.id.button24);
		Activity centre = open(coupons, R.id.btn_more_coupon);
		// the centre builds its tabs only once the class list has come back
		waitFor(() -> ((ViewPager) centre.findViewById(R.id.get_quan_viewpager)).getAdapter() != null);
		waitForText(tab(centre, R.id.get_quan_viewpager), "满199可用");
		assertTrue(AppRun.shows(centre.findViewById(R.id.get_quan_tab), "粮油副食"));

		// the class dialog: three classes; choosing one shows its tab
		centre.findViewById(R.id.iv_tankuang).performClick();
		Dialog classes = waitForDialog("生鲜水果");
		// tv_size counts the classes in the dialog, three here.
		assertEquals("3", ((TextView) classes.findViewById(R.id.tv_size)).getText().toString());
		AppRun.picture(classes.getWindow().getDecorView(), "F-3-coupon-classes");
		GridView grid = (GridView) classes.findViewById(R.id.my_grideview);
		// Choosing grid item 1 must move the pager to item 1, which the next check reads.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		settle(3);
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.get_quan_viewpager)).getCurrentItem());
		final View fresh = tab(centre, R.id.get_quan_viewpager);
		waitForText(fresh, "折优惠券");
		waitForText(fresh, "立即领取");
		AppRun.picture(centre, "F-2-coupon-centre");

		// claim the 9折 coupon: the row turns to 去使用 and the user holds it
		final TextView claim = (TextView) AppRun.findText(fresh, "立即领取");
		claim.performClick();
		// The same TextView is waited on, so the row changes its text in place instead of being
		// rebuilt.
		waitFor(() -> claim.getText().toString().contains("去使用"));
		// Coupon "8" is the one claimed here; the receipt test expects the same id.
		assertTrue(FState.holdsCoupon(AppRun.server, MEMBER, "8"));
		AppRun.findText(fresh, "去使用").performClick();
		Intent search = AppRun.nextStarted(centre);
		assertEquals(FilterSearch.class.getName(), search.getComponent().getClassName());
		// Coming from the centre, the search gets GetQuan instead of the Personal flag that my
		// coupons sends.
		assertEquals("1", search.getStringExtra("class1_id"));
		assertTrue(search.getBooleanExtra("GetQuan", false));

		// it is among the unused coupons now
		Activity again = open(main, R.id.button24);
		// A fresh my-coupons screen loads from the server, so the claimed 折 coupon appearing here
		// shows it was stored.
		waitForText(tab(again, R.id.viewpager), "折优惠券");
	}

	/**
	 * A logged-out user reaches the centre from the home list, and a claim sends them to Login
	 * with EXTRA_BACK set.
	 */
	@Test
	public void aGuestClaimingInTheCouponCentreIsSentToLogin() throws Exception {
		final Activity main = AppRun.startMainLoggedOut();
		final android.support.v7.widget.RecyclerView home = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycle_news);
		// More than three items must be loaded before scrolling, or the modulo below would only
		// cycle over the first few rows.
		waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
		// each row in turn, so that a row filled late is not scrolled past
		final int[] row = { 0 };
		waitFor(() -> {
			home.scrollToPosition(row[0]++ % home.getAdapter().getItemCount());
			return main.findViewById(R.id.iv_lottery) != null;
		});
		main.findViewById(R.id.iv_lottery).performClick();
		Activity centre = AppRun.openNext(main);
		assertTrue(centre instanceof GetQuanActivity);
		waitFor(() -> ((ViewPager) centre.findViewById(R.id.get_quan_viewpager)).getAdapter() != null);
		View first = tab(centre, R.id.get_quan_viewpager);
		waitForText(first, "立即领取");
		AppRun.findText(first, "立即领取").performClick();
		Intent login = AppRun.nextStarted(centre);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra(Login.EXTRA_BACK, false));
	}

	/**
	 * The gifts dialog appears on the first start after login, and once they are claimed a later
	 * start shows no dialog.
	 */
	@Test
	public void theNewbieGiftsAreClaimedOnce() throws Exception {
		final FragmentActivity main = (FragmentActivity) AppRun.startMain(TEL, "123456");
		// The gifts come as a DialogFragment tagged "dialog", and its Dialog exists only after the
		// fragment is added.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		Dialog gifts = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		waitFor(() -> AppRun.shows(gifts.getWindow().getDecorView(), "99"));
		AppRun.picture(gifts.getWindow().getDecorView(), "F-4-newbie-gifts");
		gifts.findViewById(R.id.iv_button).performClick();
		waitForToast("领取成功");
		// Both coupon "1" and coupon "3" must now be held by the user on the server.
		assertTrue(FState.holdsCoupon(AppRun.server, TEL, "1"));
		assertTrue(FState.holdsCoupon(AppRun.server, TEL, "3"));

		// the next start offers none
		final FragmentActivity next = (FragmentActivity) AppRun.startMain(TEL, "123456");
		// Waits for the home page first, then gives 30 more steps, so the null check runs only
		// after the dialog has had time to appear if it were going to.
		waitFor(() -> AppRun.shows(next.getWindow().getDecorView(), "每日秒杀"));
		settle(30);
		assertNull(next.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	/**
	 * Confirming receipt of an order shows a dialog of gift coupons, and its button opens the
	 * search for the gift's class.
	 */
	@Test
	public void aConfirmedReceiptShowsItsGiftCoupons() throws Exception {
		Activity orders = open(meTab(TEL, "123456"), R.id.button3);
		waitForText(orders, "确认收货");
		AppRun.picture(orders, "F-17-orders-to-receive");
		AppRun.tap(orders, "确认收货");
		// The confirm dialog must be accepted before the server hands out the gifts.
		waitForDialog("确定收货吗").findViewById(R.id.button_sure).performClick();
		Dialog gifts = waitForDialog("满40可用");
		assertTrue(AppRun.shows(gifts.getWindow().getDecorView(), "折优惠券"));
		// One step lets queued main-thread work run before the picture is taken.
		settle(1);
		AppRun.picture(gifts.getWindow().getDecorView(), "F-16-receipt-gifts");
		assertTrue(FState.holdsCoupon(AppRun.server, TEL, "8"));
		gifts.findViewById(R.id.tv_buy).performClick();
		Intent search = AppRun.nextStarted(orders);
		assertEquals(FilterSearch.class.getName(), search.getComponent().getClassName());
		// This dialog passes the class under "id" together with FROM_GIVING.
		assertEquals("1", search.getStringExtra("id"));
		assertTrue(search.getBooleanExtra("FROM_GIVING", false));
	}

	/**
	 * With the server down, the unused tab must end its loading and show the message view.
	 */
	@Test
	public void aFailedCouponListEndsTheTabsLoading() throws Exception {
		Activity main = meTab(TEL, "123456");
		// Stopped after login, so only the coupon request fails.
		AppRun.server.stop();
		Activity coupons = open(main, R.id.button24);
		final View unused = tab(coupons, R.id.viewpager);
		// the error shows in place of the spinner, and a tap on it retries
		waitFor(() -> unused.findViewById(R.id.textViewMessage) != null && unused.findViewById(R.id.textViewMessage).isShown()
				&& !unused.findViewById(R.id.progressBar).isShown());
	}

	// ---------- points ----------

	@Test
	public void pointsShowTheBalanceAndSigningInRaisesIt() throws Exception {
		// button20 on Me opens points, and button2 there signs in, which adds 10 points: 80
		// becomes 90 both on screen and on the server.
		Activity points = open(meTab(TEL, "123456"), R.id.button20);
		waitForText(points, "当前积分：80");
		AppRun.picture(points, "F-5-points");
		points.findViewById(R.id.button2).performClick();
		waitForText(points, "当前积分：90");
		assertEquals("签到成功!", AppRun.toast());
		assertEquals(90, FState.credits(AppRun.server, TEL));
	}

	@Test
	public void pointsPagesOpenTheirWebPages() throws Exception {
		Activity points = open(meTab(TEL, "123456"), R.id.button20);
		// The three arrays run in step, so entry i of each belongs to button i; every button opens
		// IBrowser with its own URL and title.
		int[] buttons = { R.id.button1, R.id.button4, R.id.button5, R.id.button6 };
		String[] urls = { "yh_jf_dhsp_list_1_0.html?", "yh_points_dhjl_1_0.html?", "yh_points_hqjl_1_0.html?", "yh_h5_rich_text_1_0.html?id=1&" };
		String[] titles = { "积分兑换", "兑换记录", "获取记录", "积分使用帮助" };
		for (int i = 0; i < buttons.length; i++) {
			points.findViewById(buttons[i]).performClick();
			// Each tap's intent is taken off the queue here, so the next round sees only its own.
			Intent page = Shadows.shadowOf(points).getNextStartedActivity();
			assertEquals(IBrowser.class.getName(), page.getComponent().getClassName());
			assertEquals(urls[i], page.getStringExtra("URL"));
			assertEquals(titles[i], page.getStringExtra("TITLE"));
		}
	}

	/** The points goods (IntegralExchange, no starter in the app) and a good's exchange page. */
	static IntegralExplain pointsGood(int row) throws Exception {
		// Logs in first so the points list loads as this user; the list screen is then built
		// directly and set up.
		AppRun.startMain(TEL, "123456");
		Activity list = Robolectric.buildActivity(IntegralExchange.class).setup().get();
		waitForText(list, "电饭煲");
		assertTrue(AppRun.shows(list.getWindow().getDecorView(), "不锈钢内胆"));
		AppRun.picture(list, "F-6-points-goods");
		ListView goods = (ListView) list.findViewById(R.id.listView1);
		// No row view is passed; the list's click handler works from the position alone.
		goods.performItemClick(null, row, 0);
		final IntegralExplain explain = AppRun.openNext(list);
		// its points come back from the server
		waitFor(() -> (Integer) ReflectionHelpers.getField(explain, "points") == 80);
		// Returns only once the good's page knows the balance of 80, so later checks see the real
		// points.
		return explain;
	}

	/**
	 * Exchanging a good worth 50 points asks for an address, stores the exchange and leaves the
	 * user with 80 − 50 = 30 points.
	 */
	@Test
	public void aPointsGoodIsExchangedForAnAddress() throws Exception {
		IntegralExplain explain = pointsGood(1);
		WebView page = (WebView) explain.findViewById(R.id.webview);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("html/page/yh_points_dhsm_1_0.html?id=601&sid="));
		AppRun.picture(explain, "F-7-points-explain");
		explain.findViewById(R.id.right).performClick();
		waitForDialog("50积分").findViewById(R.id.button_sure).performClick();
		// The started intent is peeked, not taken, so openNext can still build the address screen
		// from it; it is kept to return a result later.
		Intent started = Shadows.shadowOf(explain).peekNextStartedActivityForResult().intent;
		final Activity address = AppRun.openNext(explain);
		final EditText name = (EditText) address.findViewById(R.id.editText1);
		waitFor(() -> name.getText().toString().equals("测试用户"));
		AppRun.picture(address, "F-8-points-address");

		// an empty name is refused; a row fills the form
		name.setText("");
		// With the name emptied, the submit is refused with a toast and nothing is sent.
		address.findViewById(R.id.right).performClick();
		assertEquals("请填写收货人姓名", AppRun.toast());
		ListView rows = (ListView) address.findViewById(R.id.listView);
		// Row 1 of the saved addresses fills the name and the other fields of the form.
		rows.performItemClick(null, 1, 0);
		assertEquals("王小明", name.getText().toString());

		address.findViewById(R.id.right).performClick();
		// The address screen closes itself once the server accepts the exchange.
		waitFor(() -> address.isFinishing());
		assertEquals("兑换成功", AppRun.toast());
		assertEquals(30, FState.credits(AppRun.server, TEL));
		// The first exchange stored for good "601" holds the name, phone and address taken from
		// the chosen row.
		Map<String, String> exchange = FState.exchanges(AppRun.server, "601").get(0);
		assertEquals("王小明", exchange.get("name"));
		assertEquals("13700000000", exchange.get("tel"));
		assertEquals("成都市武侯区科华北路65号", exchange.get("address"));
		// Hands result code 18 back to the explain page as the address screen's answer, which
		// makes it finish.
		Shadows.shadowOf(explain).receiveResult(started, 18, null);
		assertTrue(explain.isFinishing());
	}

	/**
	 * Row 3 costs more than the 80 points, so the tap shows a refusal and starts nothing.
	 */
	@Test
	public void aGoodBeyondThePointsIsNotExchanged() throws Exception {
		IntegralExplain explain = pointsGood(3);
		// Clears the starts made while opening this page, so the null check below concerns only
		// the tap.
		Shadows.shadowOf(explain).clearNextStartedActivities();
		explain.findViewById(R.id.right).performClick();
		assertNotNull(waitForDialog("您的积分不足，无法兑换"));
		assertNull(Shadows.shadowOf(explain).getNextStartedActivity());
	}

	// ---------- membership ----------

	@Test
	public void becomeVipShowsThePriceGoodsAndNewMembers() throws Exception {
		// vip_bt opens the become-member page for a non-member; manage and privilege each start
		// their own screen.
		Activity vip = open(meTab(TEL, "123456"), R.id.vip_bt);
		waitForText(vip, "99.00元/年 立即开通啦啦卡");
		waitForText(vip, "赣南脐橙");
		waitForText(vip, "恭喜王**成为尊敬的啦啦卡会员！");
		AppRun.picture(vip, "F-9-become-vip");
		opens(vip, R.id.btn_manage_vip, VipCardManageActivity.class);
		assertEquals("yh_h5_rich_text_1_0.html?id=2&", opens(vip, R.id.btn_vip_privilege, IBrowser.class).getStringExtra("URL"));
	}

	/**
	 * Binding a card with its PIN from the become-member page makes the user a member and closes
	 * the page.
	 */
	@Test
	public void bindingACardWithItsPinMakesTheUserAMember() throws Exception {
		Activity vip = open(meTab(TEL, "123456"), R.id.vip_bt);
		vip.findViewById(R.id.btn_get_vip).performClick();
		Dialog bind = waitForDialog("绑定");
		// Tapped with both fields empty, the first refusal asks for the card number.
		bind.findViewById(R.id.button2).performClick();
		assertEquals("请输入会员卡号", AppRun.toast());
		((EditText) bind.findViewById(R.id.card_num_et)).setText("668800000805");
		((EditText) bind.findViewById(R.id.pin_num_et)).setText("805805");
		// One step before the picture so the typed text is drawn.
		settle(1);
		AppRun.picture(bind.getWindow().getDecorView(), "F-10-bind-card");
		bind.findViewById(R.id.button2).performClick();
		waitFor(() -> vip.isFinishing());
		assertEquals("会员卡绑定成功", AppRun.toast());
		assertEquals("668800000805", FState.memberCard(AppRun.server, TEL));
		// Card id "805" now records the user "1001" as its holder.
		assertEquals("1001", FState.card(AppRun.server, "id", "805").get("holder"));
	}

	/**
	 * A PayTask result string that the payment screens accept as paid; it is given to PayTask
	 * before each payment meant to succeed.
	 */
	static final String PAID = "resultStatus={9000};memo={};result={}";

	/**
	 * Without a set result, payment fails and no card is recorded; with PAID set, a new card is
	 * made for the user.
	 */
	@Test
	public void buyingOnesCardIsPaidByAlipayBeforeItCounts() throws Exception {
		Activity vip = open(meTab(TEL, "123456"), R.id.vip_bt);
		waitForText(vip, "99.00元/年");
		Activity pay = open(vip, R.id.btn_pay_vip);
		waitForText(pay, "89.00");
		// The full price 99.00 less the 10.00 off gives the 89.00 to pay that the test waits for.
		assertEquals("99.00", ((TextView) pay.findViewById(R.id.textView2)).getText().toString());
		assertEquals("10.00", ((TextView) pay.findViewById(R.id.tv_lj_je)).getText().toString());
		AppRun.picture(pay, "F-11-buy-card");

		// Alipay's stand-in leaves it unpaid
		pay.findViewById(R.id.button_1).performClick();
		waitForToast("支付失败");
		// An empty card number means the user still has no membership.
		assertEquals("", FState.memberCard(AppRun.server, TEL));

		PayTask.setNextResult(PAID);
		// Lets the failed attempt's queued work finish before the second tap.
		settle(25);
		pay.findViewById(R.id.button_1).performClick();
		assertNotNull(waitForDialog("恭喜您，会员购买成功"));
		String card = FState.memberCard(AppRun.server, TEL);
		// The server makes the new card number itself, so only its leading digits are checked, and
		// the card is then looked up by that number.
		assertTrue(card.startsWith("6688"));
		assertEquals("1001", FState.card(AppRun.server, "card_no", card).get("holder"));
	}

	/**
	 * Cards bought for others cost the count times the price and are recorded as bought by the
	 * user.
	 */
	@Test
	public void cardsForOthersCostTheirCountAndArriveUnbound() throws Exception {
		Activity vip = open(meTab(TEL, "123456"), R.id.vip_bt);
		Activity buy = open(vip, R.id.btn_buy_vip_other);
		TextView total = (TextView) buy.findViewById(R.id.total_fee_tv);
		waitForText(buy, "¥99.00");
		// the count starts at 1, so its price is the total
		assertEquals("¥99.00", total.getText().toString());
		// An empty count is refused with a toast before any payment starts.
		EditText count = (EditText) buy.findViewById(R.id.num_et);
		count.setText("");
		buy.findViewById(R.id.btn).performClick();
		assertEquals("请输入购买数量！", AppRun.toast());
		count.setText("2");
		// The total changes as soon as the text does, with no wait: 2 × 99.00 = 198.00.
		assertEquals("¥198.00", total.getText().toString());
		AppRun.picture(buy, "F-12-cards-for-others");

		((RadioButton) buy.findViewById(R.id.radio2)).setChecked(true);
		// radio2 picks the payment method before the paid result is set, so the following tap
		// succeeds.
		PayTask.setNextResult(PAID);
		buy.findViewById(R.id.btn).performClick();
		assertNotNull(waitForDialog("代购会员卡成功"));
		assertEquals(6, FState.cardsBought(AppRun.server, TEL).size());
	}

	/**
	 * Choosing the layout_2 payment refuses with a toast, because WeChat is not installed, and
	 * leaves no card.
	 */
	@Test
	public void withoutWeChatItsPaymentIsRefused() throws Exception {
		Activity vip = open(meTab(TEL, "123456"), R.id.vip_bt);
		Activity pay = open(vip, R.id.btn_pay_vip);
		waitForText(pay, "89.00");
		pay.findViewById(R.id.layout_2).performClick();
		pay.findViewById(R.id.button_1).performClick();
		waitForToast("您还没有安装微信，无法使用微信支付");
		assertEquals("", FState.memberCard(AppRun.server, TEL));
	}

	/**
	 * A member's page shows the card; its buttons open buying for others, the manager and the
	 * privileges, and renewal adds a year.
	 */
	@Test
	public void aMembersCardShowsAndIsRenewed() throws Exception {
		Activity card = open(meTab(MEMBER, "112233"), R.id.vip_bt);
		waitForText(card, "会员卡号：668800000806");
		waitForText(card, "有效期：2099-12-31");
		AppRun.picture(card, "F-13-my-card");
		opens(card, R.id.btn_buy_vip_other, VipPurchaseActivity.class);
		opens(card, R.id.btn_manage_vip, VipCardManageActivity.class);
		assertEquals("yh_h5_rich_text_1_0.html?id=2&", opens(card, R.id.btn_vip_privilege, IBrowser.class).getStringExtra("URL"));
		// For a member, btn_get_vip opens the renewal payment instead of the bind dialog.
		Activity renew = open(card, R.id.btn_get_vip);
		waitForText(renew, "会员续费");
		waitForText(renew, "99.00");
		PayTask.setNextResult(PAID);
		renew.findViewById(R.id.button_1).performClick();
		assertNotNull(waitForDialog("会员续费成功"));
		// The renewal moves card "806"'s end date on by one year.
		assertEquals("2100-12-31", FState.card(AppRun.server, "id", "806").get("enddate"));
	}

	/** Whether the card manager's tab (its list fragment, once added) shows the text. */
	static boolean cardTabShows(FragmentActivity manage, Class<?> type, String text) {
		// The manager adds each list fragment under its class name; before it is added, or before
		// its view exists, this gives false instead of throwing.
		Fragment tab = manage.getSupportFragmentManager().findFragmentByTag(type.getName());
		return tab != null && tab.getView() != null && AppRun.shows(tab.getView(), text);
	}

	static void waitForCardTab(final FragmentActivity manage, final Class<?> type, final String text) throws Exception {
		waitFor(() -> cardTabShows(manage, type, text));
	}

	/**
	 * Binding an unbound card to a phone takes it off the unbound list and shows it on the bound
	 * list with that phone.
	 */
	@Test
	public void anUnboundCardIsBoundToAPhoneAndMovesToTheBoundList() throws Exception {
		// card_manage_bt on Me opens the manager, which shows the unbound list first.
		final FragmentActivity manage = open(meTab(TEL, "123456"), R.id.card_manage_bt);
		waitForCardTab(manage, UnbindCardFragment.class, "668800000802");
		AppRun.picture(manage, "F-14-cards-unbound");
		// Tapping 解绑 on an unbound card's row opens the bind dialog, here asking for a phone.
		AppRun.findText(manage.getSupportFragmentManager().findFragmentByTag(UnbindCardFragment.class.getName()).getView(), "解绑").performClick();
		Dialog bind = waitForDialog("绑定");
		bind.findViewById(R.id.button2).performClick();
		assertEquals("请输入手机号", AppRun.toast());
		((EditText) bind.findViewById(R.id.card_num_et)).setText("13933334444");
		bind.findViewById(R.id.button2).performClick();
		waitForToast("手机号绑定成功");
		// The card is gone from the unbound list once that list reloads after the bind.
		waitFor(() -> !cardTabShows(manage, UnbindCardFragment.class, "668800000801"));
		assertEquals("13933334444", FState.card(AppRun.server, "id", "801").get("tel"));

		((RadioButton) manage.findViewById(R.id.radio1)).setChecked(true);
		// radio1 switches to the bound tab, which loads its own list.
		waitForCardTab(manage, BindCardFragment.class, "绑定手机号：13933334444");
		assertTrue(cardTabShows(manage, BindCardFragment.class, "668800000803"));
		AppRun.picture(manage, "F-15-cards-bound");
	}

	/**
	 * Both lists are requested before either answers, and each tab must still end with only its
	 * own cards.
	 */
	@Test
	public void eachCardTabGetsItsOwnListWhenBothLoadAtOnce() throws Exception {
		Activity main = meTab(TEL, "123456");
		main.findViewById(R.id.card_manage_bt).performClick();
		// 已绑定 is tapped before the first list has come back
		ActivityController<VipCardManageActivity> opening = Robolectric.buildActivity(VipCardManageActivity.class, AppRun.nextStarted(main)).create();
		// Only create() has run so far, so radio1 can be checked before the activity starts and
		// its first list request is answered.
		final FragmentActivity manage = opening.get();
		((RadioButton) manage.findViewById(R.id.radio1)).setChecked(true);
		// The rest of the lifecycle is run by hand after the tab switch.
		opening.start().postCreate(null).resume().visible();
		waitForCardTab(manage, BindCardFragment.class, "668800000804");
		assertFalse(cardTabShows(manage, BindCardFragment.class, "668800000802"));
		// the hidden unbound tab holds its own cards
		final Fragment unbound = manage.getSupportFragmentManager().findFragmentByTag(UnbindCardFragment.class.getName());
		// The unbound fragment's private cards list must reach two entries, and the first of them
		// must be card 801, not a bound card.
		waitFor(() -> ((List<?>) ReflectionHelpers.getField(unbound, "cards")).size() == 2);
		assertEquals("668800000801", ((CardBean) ((List<?>) ReflectionHelpers.getField(unbound, "cards")).get(0)).getCard_no());
	}
}
