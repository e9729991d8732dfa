/*
 * Robolectric tests for a good's page (GoodsDetail). Each test reaches the page from the running
 * app, through a search, a home ad or a category banner. It then taps the page's buttons and the
 * buy, share and coupon dialogs, and checks what the page shows and what the server recorded for
 * the account. The static helpers are the shared path: detail() searches, taps a result and waits
 * for the page, and tapInDialog() and lastUrl() work on that page. state() reads the server's
 * per-account lists, such as viewed, collected, cart, shared and coupons. setUp() starts the
 * server and providers before each test, and tearDown() gives the app a new HTTP client after it.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.BrowseTest.main;
import static com.selnovia.wanyemarket.ui.BrowseTest.screen;
import static com.selnovia.wanyemarket.ui.BrowseTest.shows;
import static com.selnovia.wanyemarket.ui.BrowseTest.started;
import static com.selnovia.wanyemarket.ui.BrowseTest.toast;
import static com.selnovia.wanyemarket.ui.BrowseTest.waitFor;
import static com.selnovia.wanyemarket.ui.BrowseTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.daimajia.slider.library.SliderLayout;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.fragment.MainTabFragment;
import com.selnovia.wanyemarket.ui.holder.AdSliderViewHolder;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsCommentFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsInfoFragment;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.BrowseState;

/** Area B: a good's page (GoodsDetail with its three tabs) and its dialogs, reached from the lists of the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetailTest {

	/**
	 * The account whose records state() reads on the server; tests that check records expect the
	 * logged-in main(true) user to be stored under this number.
	 */
	static final String TEL = "13800000000";

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	/** The page of the index-th good that a search for key lists, loaded (with its spec group when it has one). */
	static GoodsDetail detail(Activity main, String key, int index) throws Exception {
		FilterSearch result = BrowseTest.searchFor(main, key);
		// Waits until the grid holds more than index items, so the tap below hits a real row
		// (index 0 needs at least one).
		waitFor(() -> ((AdapterView<?>) result.findViewById(R.id.gridView1)).getCount() > index);
		BrowseTest.tapItem(result, R.id.gridView1, index);
		GoodsDetail detail = AppRun.openNext(result);
		// The bottom bar shows once the page has loaded; for the 脐橙 search it also waits until the
		// spec group is in, as exactly one buy-para entry.
		waitFor(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE
				&& (!key.equals("脐橙") || detail.getGood().getBuyParas().size() == 1));
		return detail;
	}

	static List<String> state(String key) {
		// Returns the list the server keeps for TEL under key, in the order the server stores it;
		// callers compare it whole or test membership.
		return BrowseState.of(AppRun.server, TEL).get(key);
	}

	/** Taps the view of the page's buy dialog with the id. */
	static void tapInDialog(GoodsDetail detail, int id) {
		// buyDialog must already exist, opened by button3, button4 or the spec row, or this line
		// fails with a null dialog.
		detail.buyDialog.findViewById(id).performClick();
		// Runs the work the click posted on the main looper, so the caller can assert on toasts
		// and dialog state at once.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastUrl(GoodsDetail detail, Class<?> tab) {
		// Returns the first attached fragment of the tab's class; it gives null when no such
		// fragment is attached, for example before its radio button was tapped.
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return Shadows.shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl();
			}
		}
		return null;
	}

	@Test
	public void aListedGoodShowsItsPhotosTagsSpecAndTabsAndAReloadKeepsThemOnce() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		assertTrue(shows(detail, "赣南脐橙 5斤装"));
		assertTrue(shows(detail, "/2"));
		assertTrue(shows(detail, "新鲜12"));
		assertTrue(shows(detail, "规格：5斤/箱"));
		AppRun.picture(detail, "B-20-goods-detail");
		((BGARefreshLayout) detail.findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
		waitFor(() -> detail.getGood().getBuyParas().size() == 1 && detail.getGood().getImgs().size() == 2);
		// runUntil gives the app its chance to grow the spec group past one; the assertion after
		// it shows that the reload left it at one.
		AppRun.runUntil(() -> detail.getGood().getBuyParas().size() > 1);
		assertEquals(1, detail.getGood().getBuyParas().size());
		assertEquals(2, detail.getGood().getComment_contents().size());
		// the view goes first in the browsing records, once however often the page loads
		assertEquals(Arrays.asList("1001", "1008", "1002", "1010"), state("viewed"));
		assertEquals(1, detail.getGood().getParas().size());
		assertTrue(shows(detail, "/2"));
		// radio1 shows the info tab and radio2 the comment tab; each loads a web page whose URL
		// carries the good's id.
		detail.findViewById(R.id.radio1).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		String info = lastUrl(detail, GoodsInfoFragment.class);
		assertTrue(info, info.contains("html/page/yh_user_goods_infoweb_1_0.html?") && info.contains("goods_id=1001"));
		detail.findViewById(R.id.radio2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		String comments = lastUrl(detail, GoodsCommentFragment.class);
		assertTrue(comments, comments.contains("html/page/yh_user_goods_commentlist_1_0.html?") && comments.contains("goods_id=1001"));
	}

	@Test
	public void aHomeAdOpensItsGoodById() throws Exception {
		Activity main = main(true);
		SliderLayout slider = (SliderLayout) BrowseTest.homeRow(main, AdSliderViewHolder.class).findViewById(R.id.slider);
		// The first slide is the ad for good 1004; it opens the page by id alone, as the intent
		// extra checked below shows.
		slider.setCurrentPosition(0);
		slider.getCurrentSlider().getView().performClick();
		GoodsDetail detail = AppRun.openNext(main);
		assertEquals("1004", detail.getIntent().getStringExtra("goods_id"));
		// layout_2 is the spec row and button3 the add-to-cart button; neither is shown for this
		// good.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_2).getVisibility());
		waitShows(detail, "五常大米 5kg");
		assertEquals(View.GONE, detail.findViewById(R.id.button3).getVisibility());
		assertTrue(shows(detail, "限时特价"));
	}

	@Test
	public void collectAndUncollectShowInTheUsersCollection() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.button2).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(Collections.singletonList("1001"), state("collected"));
		// The second tap waits until button2 is enabled again, which happens after the first
		// collect request has been answered.
		waitFor(() -> detail.findViewById(R.id.button2).isEnabled());
		detail.findViewById(R.id.button2).performClick();
		waitFor(() -> "已取消收藏".equals(toast()));
		assertEquals(Collections.emptyList(), state("collected"));
	}

	@Test
	public void anOffShelfGoodFromACategoryBannerRefusesToBeCollected() throws Exception {
		Activity main = main(true);
		// radio2 opens the category tab; its list must hold its four categories before the third
		// one (index 2) is tapped.
		main.findViewById(R.id.radio2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View classify = BrowseTest.fragment(main, MainTabFragment.class).getView();
		waitFor(() -> ((AdapterView<?>) classify.findViewById(R.id.listView1)).getCount() == 4);
		BrowseTest.tapItem((AdapterView<?>) classify.findViewById(R.id.listView1), 2);
		waitFor(() -> classify.findViewById(R.id.classify_ad_banner) != null);
		((android.view.ViewGroup) classify.findViewById(R.id.classify_ad_banner)).getChildAt(0).performClick();
		GoodsDetail detail = AppRun.openNext(main);
		waitShows(detail, "芒果干 100g");
		assertTrue(shows(detail, "该商品已售罄"));
		assertFalse(detail.findViewById(R.id.button3).isEnabled());
		detail.findViewById(R.id.button2).performClick();
		// The refusal is read right after the tap, with no wait, and the collected list on the
		// server stays empty.
		assertEquals("该商品已下架，不能收藏", toast());
		assertEquals(Collections.emptyList(), state("collected"));
		AppRun.picture(detail, "B-21-goods-off-shelf");
	}

	@Test
	public void aGuestIsSentToLogin() throws Exception {
		GoodsDetail detail = detail(main(false), "脐橙", 0);
		// Each of the four buttons (collect, add to cart, buy now, the cart) sends the guest to
		// Login.
		for (int id : new int[] { R.id.button2, R.id.button3, R.id.button4, R.id.bt_shopcart }) {
			detail.findViewById(id).performClick();
			assertEquals(Login.class.getName(), screen(started(detail)));
		}
	}

	@Test
	public void sharingWithoutWeChatSaysSoAndASuccessfulShareIsCounted() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.bt_share).performClick();
		// the sheet by what it shows: the home's newbie-gift dialog may come up after it
		Dialog sheet = AccountTest.dialogSays("QQ好友");
		AppRun.picture(sheet.getWindow().getDecorView(), "B-25-goods-share");
		sheet.findViewById(R.id.weixin_share).performClick();
		// Robolectric has no WeChat installed, so the WeChat button gives this toast and nothing
		// more.
		assertEquals("您还没有安装微信，无法分享", toast());
		sheet.findViewById(R.id.qq_share).performClick();
		waitFor(() -> " 分享失败啦".equals(toast()));
		// what the share SDK calls once a share went out
		detail.shareListener.onResult(SHARE_MEDIA.QQ);
		waitFor(() -> state("shared").size() == 1);
		assertEquals(Collections.singletonList("1001"), state("shared"));
	}

	@Test
	public void aCouponIsClaimedOnThePageAndThenUsed() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.rl_quan).performClick();
		// The latest dialog is the coupon sheet that rl_quan opened; listview4 holds the coupons
		// that can be claimed.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AdapterView<?> claimable = (AdapterView<?>) dialog.findViewById(R.id.listview4);
		waitFor(() -> claimable.getChildCount() == 1 && AppRun.shows(dialog, "去使用"));
		assertTrue(AppRun.shows(claimable, "生鲜水果类商品可用"));
		AppRun.picture(dialog, "B-22-goods-coupons");
		// The first tap on the row's state claims coupon 21; once it is claimed the row shows 去使用,
		// and a second tap opens the goods it applies to.
		claimable.getChildAt(0).findViewById(R.id.tv_state).performClick();
		waitFor(() -> AppRun.shows(claimable, "去使用"));
		assertTrue(state("coupons").contains("21"));
		claimable.getChildAt(0).findViewById(R.id.tv_state).performClick();
		FilterSearch result = AppRun.openNext(detail);
		// The search opens with category id 1 and lists four goods.
		assertEquals("1", result.getIntent().getStringExtra("ID"));
		waitFor(() -> ((AdapterView<?>) result.findViewById(R.id.gridView1)).getCount() == 4);
	}

	@Test
	public void addToCartSendsTheCountAndTheBadgeGrows() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.button3).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		AppRun.picture(detail.buyDialog.getWindow().getDecorView(), "B-23-goods-para-dialog");
		// In the buy dialog, button2 at the starting count is refused with the at-least-one toast,
		// so the count cannot go below one.
		tapInDialog(detail, R.id.button2);
		assertEquals("至少购买一件商品", toast());
		tapInDialog(detail, R.id.button3);
		tapInDialog(detail, R.id.button4);
		waitFor(() -> "已加入购物车".equals(toast()));
		// After button3 raises the count and button4 adds to the cart, the server's cart holds
		// 1001 x 3, and the badge reads 8 from the server's answer.
		assertTrue(state("cart").contains("1001 x 3"));
		waitFor(() -> "8".equals(((android.widget.TextView) detail.findViewById(R.id.num_tv)).getText().toString()));
		// A successful add closes the buy dialog.
		assertFalse(detail.buyDialog.isShowing());
	}

	@Test
	public void aCountTypedAsOneStaysOne() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.button3).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		tapInDialog(detail, R.id.button3);
		// editText1 opens the count dialog, and the 1 typed there replaces the count that button3
		// had raised.
		tapInDialog(detail, R.id.editText1);
		Dialog count = CartOrderTest.dialog("修改购买数量");
		((android.widget.EditText) count.findViewById(R.id.editText_num)).setText("1");
		CartOrderTest.tapIn(count, "确定");
		assertEquals("1", ((android.widget.TextView) detail.buyDialog.findViewById(R.id.editText1)).getText().toString());
	}

	/** Turning the phone builds the page again: its saved state is still there, and it shows the same good. */
	@Test
	public void aTurnedGoodsPageShowsTheSameGood() throws Exception {
		FilterSearch result = BrowseTest.searchFor(main(true), "脐橙");
		waitFor(() -> ((AdapterView<?>) result.findViewById(R.id.gridView1)).getCount() > 0);
		BrowseTest.tapItem(result, R.id.gridView1, 0);
		// The test keeps the controller, rather than only the activity, so it can call recreate()
		// on it below.
		ActivityController<GoodsDetail> page = AppRun.buildNext(result);
		waitFor(() -> page.get().findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
		// recreate() destroys the page and builds a new one from the saved state; page.get() then
		// returns the new instance.
		page.recreate();
		waitFor(() -> page.get().findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
		assertEquals("1001", page.get().getGood().getId());
	}

	@Test
	public void buyNowOpensTheOrderWithTheGood() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		// The cart is read before buying so the test can show that buying now leaves the cart
		// untouched.
		List<String> cart = state("cart");
		detail.findViewById(R.id.button4).performClick();
		tapInDialog(detail, R.id.button4);
		Intent order = started(detail);
		assertEquals(OrderConfirm.class.getName(), screen(order));
		// The extra holds a list of goods under Good's simple name; a list of any size other than
		// one is compared with "" and fails.
		assertEquals("1001", ((List<?>) order.getSerializableExtra(Good.class.getSimpleName())).size() == 1
				? ((Good) ((List<?>) order.getSerializableExtra(Good.class.getSimpleName())).get(0)).getId() : "");
		// The page finishes itself once the order screen is started.
		assertTrue(detail.isFinishing());
		assertEquals(cart, state("cart"));
	}

	@Test
	public void theSpecRowPicksAnotherGoodThatGoesToTheCartOrIsBought() throws Exception {
		GoodsDetail detail = detail(main(true), "脐橙", 0);
		detail.findViewById(R.id.layout_2).performClick();
		View dialog = detail.buyDialog.getWindow().getDecorView();
		waitFor(() -> AppRun.findText(dialog, "10斤装") != null);
		// Opened from the spec row, the buy dialog hides button4 and has button5 (buy) and button6
		// (add to cart) in its place.
		assertEquals(View.GONE, dialog.findViewById(R.id.button4).getVisibility());
		AppRun.findText(dialog, "10斤装").performClick();
		// Choosing 10斤装 loads good 1021 into the page itself, so the page's good changes while the
		// dialog stays open.
		waitFor(() -> "1021".equals(detail.getGood().getId()) && detail.getGood().getBuyParas().size() == 1);
		waitShows(detail, "赣南脐橙 10斤装");
		AppRun.picture(detail.buyDialog.getWindow().getDecorView(), "B-24-goods-spec");
		tapInDialog(detail, R.id.button6);
		waitFor(() -> "已加入购物车".equals(toast()));
		assertTrue(state("cart").contains("1021 x 1"));
		detail.findViewById(R.id.layout_2).performClick();
		tapInDialog(detail, R.id.button5);
		Intent order = started(detail);
		assertEquals(OrderConfirm.class.getName(), screen(order));
		assertEquals("1021", ((Good) ((List<?>) order.getSerializableExtra(Good.class.getSimpleName())).get(0)).getId());
	}

	@Test
	public void aGoodWithoutAShopOpensTheServicePage() throws Exception {
		// The 花生油 good has no shop, so button0 opens the service web page instead of a shop.
		GoodsDetail detail = detail(main(true), "花生油", 0);
		detail.findViewById(R.id.button0).performClick();
		Intent service = started(detail);
		assertEquals("com.selnovia.wanyemarket.ui.web.IBrowser", screen(service));
		assertEquals("yh_user_service_1_0.html?", service.getStringExtra("URL"));
	}
}
