/*
 * Robolectric tests of the member's own lists: collected goods, collected shops, browsing history,
 * shared goods and the points screen. Each test opens a screen, either from Main or by building
 * the activity directly, and waits for its rows with MeTest.rows. It then acts on rows through
 * tapRow, pressRow or touch, and checks both the Intent that was started and the server-side lists
 * read back through MeState. The setUp method starts the server before every test, and tearDown
 * swaps in a new HTTP client afterwards. The touch helper is static so MyOrderTest can reuse it.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.PWD;
import static com.selnovia.wanyemarket.ui.AccountTest.TEL;
import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.openFromMe;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static com.selnovia.wanyemarket.ui.MeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.me.MyGoodsCollect;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.MyShare;
import com.selnovia.wanyemarket.ui.me.MyShopCollect;
import com.selnovia.wanyemarket.ui.me.ScoreActivity;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import shopserver.MeState;

/** Area E, me: the collected goods and shops, the browsing history, the shared goods and the points, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListsTest {

	/**
	 * Runs before every test, so each screen starts from the server's seeded data.
	 */
	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		// Gives the next test a fresh HTTP client instead of this test's client.
		AppRun.newHttpClient();
	}

	/** Taps the list's row at the position (headers included), as a finger does. */
	static Intent tapRow(Activity screen, ListView list, int position) {
		// Clears the queue first, so the returned Intent is only the one this tap started, or null
		// when the tap starts nothing (the history test asserts that null).
		Shadows.shadowOf(screen).clearNextStartedActivities();
		// getChildAt counts only the visible children, so the adapter position is shifted by the
		// first visible one; e.g. position 2 with first visible 1 is child 1.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		// Lets queued main-looper work run, so the click's startActivity is recorded before the
		// queue is read.
		idle();
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	/** Presses the list's row at the position long, as a finger does. */
	static void pressRow(ListView list, int position) {
		// Calls the screen's long-click listener directly instead of a held touch, so the screen
		// must have set one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		idle();
	}

	/** The member whose collected and shared goods the data seeds (13800000000's stay empty for area B's tests). */
	static final String MEMBER = "13600000000";

	/** A finger's tap on the view in the list (the list decides whether it is an item). */
	static void touch(ListView list, View view) {
		// Aims at the view's centre in the list's own coordinates, because getLeft and getTop are
		// relative to the list; e.g. a row at top 100 with height 60 is touched at y 130.
		float x = view.getLeft() + view.getWidth() / 2f;
		float y = view.getTop() + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up 40 ms apart at one point make a tap that goes through the list's own
		// touch handling, unlike performItemClick, which skips the list's choice of whether this
		// is an item.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
		// A one-second idle lets the list's delayed tap and pressed-state callbacks run.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// ---------- MyGoodsCollect ----------

	@Test
	public void theCollectedGoodsOpenAndAreUncollected() throws Exception {
		Main main = (Main) AppRun.startMain(MEMBER, "112233");
		AccountTest.meTab(main, "张会员");
		AppRun.tap(main, "我的收藏");
		MyGoodsCollect goods = AppRun.openNext(main);
		// The counts given to rows are compared within this test: 3 here and 2 at the end, after
		// one good is uncollected.
		ListView list = rows(goods, R.id.listView, 3);
		// the newest first
		assertTrue(AppRun.shows(list.getChildAt(1), "每日坚果 750g") && AppRun.shows(list.getChildAt(1), "会员：￥79.00"));
		AppRun.picture(goods, "E-13-mygoodscollect");
		// Position 2 is the row below the newest good; the tap must start an Intent carrying that
		// Good as a serializable extra under its class name.
		assertEquals("1011", ((Good) tapRow(goods, list, 2).getSerializableExtra(Good.class.getName())).getId());
		pressRow(list, 2);
		// layout_1 is the confirming view of the dialog; its click sends the uncollect request
		// whose answer the toast reports.
		dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		toastSays("已取消收藏");
		// The good that was opened and then uncollected, 1011, is gone from the server's list, and
		// the other ids keep their order.
		assertEquals(Arrays.asList("1004", "1008", "shared", "1010", "1005"), MeState.goods(AppRun.server, MEMBER));
		rows(goods, R.id.listView, 2);
	}

	@Test
	public void moreCollectedGoodsComeAPageAtATimeAndTheFooterIsNoRow() throws Exception {
		// Ten more collected goods give the list more than one page to load.
		MeState.collect(AppRun.server, MEMBER, "1001", "1002", "1003", "1005", "1006", "1007", "1009", "1010", "1012", "1013");
		AppRun.startMain(MEMBER, "112233");
		// 我的 → 我的收藏 as above
		MyGoodsCollect goods = Robolectric.buildActivity(MyGoodsCollect.class).setup().get();
		// The first load holds the count for one page; the final check expects 13 after the second
		// page.
		AutoListView list = (AutoListView) rows(goods, R.id.listView, 10);
		// at the end of the first page: the footer asks for more
		list.setSelection(list.getCount() - 1);
		assertTrue(AppRun.runUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1 && !list.isLayoutRequested()));
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertTrue(AppRun.shows(footer, "正在加载..."));
		Shadows.shadowOf(goods).clearNextStartedActivities();
		touch(list, footer);
		// A real touch on the footer must start nothing, so the list does not treat the footer as
		// a good.
		assertEquals(null, Shadows.shadowOf(goods).getNextStartedActivity());
		// the scroll comes to rest there: the next page
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		rows(goods, R.id.listView, 13);
	}

	// ---------- MyShopCollect ----------

	@Test
	public void theCollectedShopsOpenAndAreUncollected() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		MyShopCollect shops = Robolectric.buildActivity(MyShopCollect.class).setup().get();
		ListView list = rows(shops, R.id.listView, 2);
		// the newest first, with the shop's sign; no location given, so no distance
		assertTrue(AppRun.shows(list.getChildAt(1), "万业生鲜(宽窄巷子店)") && AppRun.shows(list.getChildAt(1), "当日鲜果蔬菜"));
		assertTrue(AppRun.shows(list.getChildAt(1), "未知"));
		AppRun.picture(shops, "E-11-myshopcollect");
		Intent open = tapRow(shops, list, 2);
		// Strips everything up to the last dot, so only the simple class name is compared.
		assertEquals("ShopIndex", open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("1", ((Shop) open.getSerializableExtra(Shop.class.getName())).getId());
		// Row 2 opened shop 1, so pressing row 1 uncollects the other shop, and the server keeps
		// only shop 1.
		pressRow(list, 1);
		dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		toastSays("已取消收藏");
		assertEquals(Collections.singletonList("1"), MeState.shops(AppRun.server, TEL));
		list = rows(shops, R.id.listView, 1);
		pressRow(list, 1);
		dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		// With the last shop uncollected the empty layout replaces the rows, so the test waits for
		// its text rather than a row count.
		assertTrue(AppRun.runUntil(() -> AppRun.shows(shops.getWindow().getDecorView(), "您还没有收藏过店铺")));
		// 去逛逛: the cart tab of Main
		click(shops, R.id.empty_layout_1);
		assertEquals("1", Shadows.shadowOf(shops).getNextStartedActivity().getStringExtra("tocart"));
	}

	// ---------- MyRecords ----------

	@Test
	public void theHistoryOpensAGoodAndDeletesTheCheckedOrAll() throws Exception {
		final MyRecords records = openFromMe("浏览记录");
		ListView list = rows(records, R.id.listView, 3);
		assertTrue(AppRun.shows(list.getChildAt(1), "每日坚果 750g"));
		AppRun.picture(records, "E-12-myrecords");
		Intent open = tapRow(records, list, 1);
		assertEquals("1008", ((Good) open.getSerializableExtra(Good.class.getName())).getId());
		click(records, R.id.right2); // edit mode
		click(records, R.id.button2); // 删除
		toastSays("请至少选择一项");
		// In edit mode a row tap checks the row instead of opening a good, so no Intent is
		// started.
		assertEquals(null, tapRow(records, list, 2)); // checks 攀枝花凯特芒
		click(records, R.id.button2);
		toastSays("删除成功");
		// Only the checked record is removed on the server, and the remaining ids keep their
		// order.
		assertEquals(Arrays.asList("401", "403"), MeState.viewed(AppRun.server, TEL));
		rows(records, R.id.listView, 2);
		click(records, R.id.button3); // 清空
		assertTrue(AppRun.runUntil(() -> AppRun.shows(records.getWindow().getDecorView(), "您还没有浏览记录")));
		assertEquals(Collections.emptyList(), MeState.viewed(AppRun.server, TEL));
		// With no records left, the edit button is not visible.
		assertFalse(records.findViewById(R.id.right2).getVisibility() == View.VISIBLE);
	}

	// ---------- MyShare ----------

	@Test
	public void theSharedGoodsOpenAndAreDeleted() throws Exception {
		AppRun.startMain(MEMBER, "112233");
		// no starter in the app
		final MyShare shares = Robolectric.buildActivity(MyShare.class).setup().get();
		ListView list = rows(shares, R.id.listView, 2);
		assertTrue(AppRun.shows(list.getChildAt(1), "花生油 5L"));
		AppRun.picture(shares, "E-14-myshare");
		assertEquals("1005", ((Good) tapRow(shares, list, 1).getSerializableExtra(Good.class.getName())).getId());
		click(shares, R.id.right2);
		click(shares, R.id.button2);
		toastSays("请至少选择一项");
		// In edit mode this tap checks the first shared good instead of opening it, so the
		// returned Intent is ignored.
		tapRow(shares, list, 1);
		click(shares, R.id.button2);
		toastSays("删除成功");
		// Shares are kept in the same MeState.goods list: deleting the checked share removes only
		// 1005.
		assertEquals(Arrays.asList("1004", "1011", "1008", "shared", "1010"), MeState.goods(AppRun.server, MEMBER));
		rows(shares, R.id.listView, 1);
		click(shares, R.id.button3); // 清空
		assertTrue(AppRun.runUntil(() -> AppRun.shows(shares.getWindow().getDecorView(), "您还没有分享过商品")));
		// Clearing removes the remaining shared entry, 1010, and leaves the other entries.
		assertEquals(Arrays.asList("1004", "1011", "1008", "shared"), MeState.goods(AppRun.server, MEMBER));
	}

	// ---------- ScoreActivity ----------

	@Test
	public void thePointsShowTheAccountAndOpenTheRecord() throws Exception {
		Main main = (Main) AppRun.startMain(TEL, PWD);
		AccountTest.meTab(main, "测试用户");
		AppRun.tap(main, "每日签到");
		// The check-in comes first, so the points screen shows the balance after it.
		toastSays("签到成功!");
		// no starter in the app (我的积分 opens Integral)
		final ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		// The balance arrives from a request after the screen is built, so the test polls for the
		// text.
		assertTrue(AppRun.runUntil(() -> AppRun.shows(score.getWindow().getDecorView(), "当前积分余额：90.00")));
		assertEquals("累计积分总额：90.00", AccountTest.text(score, R.id.textView2_2));
		AppRun.picture(score, "E-15-score");
		// The Intent returned by MeTest.opens carries the record page's title and relative URL as
		// the extras TITLE and URL.
		Intent record = MeTest.opens(score, R.id.imagebutton2_2);
		assertEquals("积分记录", record.getStringExtra("TITLE"));
		assertEquals("zdjf_list.html?id=1&", record.getStringExtra("URL"));
	}
}
