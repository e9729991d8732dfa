/*
 * Drives browsing under Robolectric: the home list and its sections, search with its suggestions,
 * history, filters and paging, the category and brand tabs, goods lists, shops and the message
 * lists, all answered by the ShopServer that AppRun starts. Each test starts Main through Loading
 * (main), then taps views and either builds the started screen with AppRun.openNext or only checks
 * its intent with started; both take the intent off the list, so each started screen is checked
 * once and in order. Waits run on AppRun.runUntil, and pictures of the screens go to
 * target/screens. Several helpers (shows, waitShows, tapItem) are used by the other test classes
 * too.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.ui.fragment.BrandFragment;
import com.selnovia.wanyemarket.ui.fragment.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment.MainTabFragment;
import com.selnovia.wanyemarket.ui.holder.ActivitiesViewHolder;
import com.selnovia.wanyemarket.ui.holder.AdSliderViewHolder;
import com.selnovia.wanyemarket.ui.holder.CardViewHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsGridViewHolder;
import com.selnovia.wanyemarket.ui.holder.LuckWheelViewHolder;
import com.selnovia.wanyemarket.ui.holder.SpecialGoodsViewHolder;
import com.selnovia.wanyemarket.ui.holder.VipHolder;
import com.selnovia.wanyemarket.ui.home.ActiveGoods;
import com.selnovia.wanyemarket.ui.home.ActivitiesAreaActivity;
import com.selnovia.wanyemarket.ui.home.ActivitiesAreaActivity2;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.NewSearchActivity;
import com.selnovia.wanyemarket.ui.home.RuleDelactionActivity;
import com.selnovia.wanyemarket.ui.home.SpecialGoods;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.home.message.CXMessage;
import com.selnovia.wanyemarket.ui.home.message.NotifyMessage;
import com.selnovia.wanyemarket.ui.me.similarity.FindSimilarity;
import com.selnovia.wanyemarket.ui.shop.NearByShopMore;
import com.selnovia.wanyemarket.ui.shop.GoodsSearch;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.BrowseState;

/** Area B: browse and search from the home and category tabs, the goods lists and the message lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

	/**
	 * Gives each test a newly started server and the providers a new process would have.
	 */
	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	/**
	 * Drops the HTTP client and its queued answers so none reaches a screen after the test.
	 */
	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// runUntil returns false once its time is up, which fails the test here instead of
		// returning quietly.
		assertTrue(AppRun.runUntil(condition));
	}

	static boolean shows(Activity activity, String text) {
		return AppRun.shows(activity.getWindow().getDecorView(), text);
	}

	/** Waits until the screen shows the text. */
	static void waitShows(final Activity activity, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(activity, text);
			}
		});
	}

	/** Main (logged in, or a guest) with the home page filled. */
	static Activity main(boolean loggedIn) throws Exception {
		Activity main = loggedIn ? AppRun.startMain("13800000000", "123456") : AppRun.startMainLoggedOut();
		// 每日秒杀 appears when the home page's server answer has been shown, so callers start with a
		// filled home list.
		waitShows(main, "每日秒杀");
		return main;
	}

	/** Taps the view and opens the screen it started. */
	static <T extends Activity> T open(Activity from, View view) throws Exception {
		view.performClick();
		// The started intent is taken off the list as the screen is built.
		return AppRun.openNext(from);
	}

	/** The screen the activity started last (not opened). */
	static Intent started(Activity from) {
		// Takes the intent off the list, so two calls in a row never return the same start.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	/** Taps the item at the position of the adapter view. */
	static void tapItem(AdapterView<?> list, int position) {
		// The child index is the position less the first visible position: with the list scrolled
		// to position 4, position 6 is child 2; a position off screen gives a null view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	static void tapItem(Activity activity, int id, int position) {
		tapItem((AdapterView<?>) activity.findViewById(id), position);
	}

	/** Waits until the adapter view with the id holds count items. */
	static void waitItems(final View parent, final int id, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adapter adapter = ((AdapterView<?>) parent.findViewById(id)).getAdapter();
				// A list with header or footer rows wraps its adapter; the wrapped adapter is
				// counted so those rows do not add to count.
				adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
				return adapter != null && adapter.getCount() == count;
			}
		});
	}

	/** Taps the view showing the text in the latest dialog. */
	static void tapInDialog(String text) {
		// Looks only in the latest dialog, and takes the view whose text is exactly the given one.
		exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible view under view whose text is the text, or null. */
	static View exact(View view, String text) {
		View found = AppRun.findText(view, text);
		// findText matches by contains, so "确定" could first find a longer text; when the first
		// match is not exact, the children are searched one by one.
		if (found == null || ((TextView) found).getText().toString().equals(text) || !(view instanceof ViewGroup)) {
			return found;
		}
		// The loop stops at the first child whose subtree yields an exact match; otherwise the
		// last child's result is returned.
		for (int i = 0; i < ((ViewGroup) view).getChildCount() && (found == null || !((TextView) found).getText().toString().equals(text)); i++) {
			found = exact(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	/** The text of the latest toast, also of the app's own toasts with a view. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.progress_message);
		// For a toast without that view AppRun.toast gives Robolectric's recorded text.
		return text == null ? AppRun.toast() : ((TextView) text).getText().toString();
	}

	static Fragment fragment(Activity activity, Class<?> type) {
		// Fragments are found by the tag set when the screen added them, here the class's simple
		// name.
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	/** The home page's row whose holder is of the type, found by scrolling the home list to it. */
	static View homeRow(Activity main, final Class<?> holderType) throws Exception {
		final RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle_news);
		final View[] found = new View[1];
		// The home list only creates holders for rows on screen, so each position is scrolled to
		// and laid out before its holder is read; the loop stops at the first holder of the type.
		for (int p = 0; p < home.getAdapter().getItemCount() && found[0] == null; p++) {
			home.scrollToPosition(p);
			final int position = p;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(position);
					// A row of another type clears found, so only a holder at the current position
					// counts.
					found[0] = holderType.isInstance(holder) ? holder.itemView : null;
					// The wait ends once the holder exists, whatever its type; the type is checked
					// apart from it.
					return holder != null;
				}
			});
		}
		assertNotNull(found[0]);
		return found[0];
	}

	/** A pull up at the end of the layout's content, as a finger makes it. */
	static void pullUp(BGARefreshLayout layout) {
		// The layout only starts loading more when its content is at its end, so every scrollable
		// inside is scrolled there first.
		scrollToEnd(layout);
		// Lets the scroll settle for 500 ms of app time before the gesture.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the layout's centre and moves 300 px up within 100 ms, down, move
		// and up, which the layout reads as a pull up.
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	static void scrollToEnd(View view) {
		if (view instanceof ScrollView || view instanceof RecyclerView) {
			// 100000 px is past the end of any list here, and scrollBy stops at the end, so it
			// scrolls to the last row.
			view.scrollBy(0, 100000);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scrollToEnd(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The component class name of the intent. */
	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void homePullDownReloadsAndThePullUpPagesTheRecommendGrid() throws Exception {
		final Activity main = main(true);
		BGARefreshLayout layout = (BGARefreshLayout) main.findViewById(R.id.bga_recycler_refresh);
		// beginRefreshing starts the same reload a pull down does.
		layout.beginRefreshing();
		waitShows(main, "每日秒杀");
		// the reload's answer ends the refresh (no page loads while it runs) and empties the grid
		AppRun.allAnswered();
		pullUp(layout);
		// The grid row lies far down the list, so homeRow scrolls to it.
		final View grid = homeRow(main, GoodsGridViewHolder.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.shows(grid, "抽纸 10包");
			}
		});
		// After the pull the grid holds 15 goods, the reloaded first page with the next page
		// added.
		assertEquals(15, ((AdapterView<?>) grid.findViewById(R.id.gridView4)).getAdapter().getCount());
		AppRun.picture(main, "B-1-home");
	}

	@Test
	public void homeBarAndSectionsOpenTheirScreensAndTheNewbieGiftShows() throws Exception {
		Activity main = main(true);
		// The newbie-gift dialog comes as a fragment tagged dialog; the test waits for it before
		// tapping the home bar.
		waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog") != null);
		main.findViewById(R.id.bt_scan).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.qrcode.CaptureActivity", screen(started(main)));
		main.findViewById(R.id.bt_msg).performClick();
		assertEquals(AYMessage.class.getName(), screen(started(main)));
		// The slider's three ads each have another type, and each opens the screen at the same
		// index of byType.
		SliderLayout slider = (SliderLayout) homeRow(main, AdSliderViewHolder.class).findViewById(R.id.slider);
		// The screens with no class imported here are named by string.
		String[] byType = { GoodsDetail.class.getName(), "com.selnovia.wanyemarket.ui.web.AdvDetail", IBrowser.class.getName() };
		for (int i = 0; i < 3; i++) {
			slider.setCurrentPosition(i);
			slider.getCurrentSlider().getView().performClick();
			// started takes each intent off the list, so each slide is checked against the screen
			// its own click started.
			assertEquals(byType[i], screen(started(main)));
		}
		homeRow(main, LuckWheelViewHolder.class).findViewById(R.id.luckwheel_img).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.home.ZeroMoneyKillActivity", screen(started(main)));
		View vip = homeRow(main, VipHolder.class);
		vip.findViewById(R.id.vip_iv).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.me.BecomeVipActivity", screen(started(main)));
		vip.findViewById(R.id.integral_iv).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity", screen(started(main)));
		vip.findViewById(R.id.iv_lottery).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.quan.GetQuanActivity", screen(started(main)));
		homeRow(main, CardViewHolder.class).findViewById(R.id.card_img).performClick();
		Intent card = started(main);
		assertEquals("vip", card.getStringExtra("from"));
		// The card opens a web screen with the extra from set to vip and a URL starting with
		// yh_h5_exchange_good_1_2.html.
		assertTrue(card.getStringExtra("URL").startsWith("yh_h5_exchange_good_1_2.html?"));
		View cards = homeRow(main, CardViewHolder.class);
		cards.findViewById(R.id.iv_shouye_yiyuanmiaosha).performClick();
		assertEquals("com.selnovia.wanyemarket.ui.home.OneMoneyByKillingActivity", screen(started(main)));
		cards.findViewById(R.id.iv_shouye_lingquan).performClick();
		// The lottery screen is not started at once by the click, so the test waits, peeking, for
		// an intent carrying CHOU.
		waitFor(() -> AppRun.nextStarted(main) != null && AppRun.nextStarted(main).hasExtra("CHOU"));
		Intent lottery = started(main);
		assertEquals("lottery/page/lucky_draw.html?", lottery.getStringExtra("URL"));
		// The lottery carries act_id 41 along with its URL.
		assertEquals("41", lottery.getStringExtra("act_id"));
		View activities = homeRow(main, ActivitiesViewHolder.class);
		// Item 1 of the first activity grid opens the first activity area with id 2; item 0 of the
		// second grid opens the second area.
		tapItem((AdapterView<?>) activities.findViewById(R.id.activity_gridview), 1);
		Intent area = started(main);
		assertEquals(ActivitiesAreaActivity.class.getName(), screen(area));
		assertEquals("2", area.getStringExtra("id"));
		tapItem((AdapterView<?>) activities.findViewById(R.id.activity_gridview2), 0);
		assertEquals(ActivitiesAreaActivity2.class.getName(), screen(started(main)));
		homeRow(main, SpecialGoodsViewHolder.class).findViewById(R.id.iv_iv1).performClick();
		assertEquals(SpecialGoods.class.getName(), screen(started(main)));
	}

	@Test
	public void searchSuggestsAWordAndListsItsGoods() throws Exception {
		Activity main = main(true);
		final NewSearchActivity search = open(main, main.findViewById(R.id.layout_search));
		// 脐橙 shows once the screen's hot words have arrived.
		waitShows(search, "脐橙");
		AppRun.picture(search, "B-2-search");
		// typed faster than the suggestions' 200 ms: only the latest text's matches are listed
		((EditText) search.findViewById(R.id.editText1)).setText("脐");
		((EditText) search.findViewById(R.id.editText1)).setText("脐橙");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.ll_associative_search).getVisibility() == View.VISIBLE;
			}
		});
		// Only one suggestion is listed, for the latest text.
		assertEquals(1, ((ListView) search.findViewById(R.id.list_view_associative_search)).getAdapter().getCount());
		tapItem(search, R.id.list_view_associative_search, 0);
		final FilterSearch result = AppRun.openNext(search);
		// The suggestion's word is passed to FilterSearch as SEARCHKEY.
		assertEquals("脐橙", result.getIntent().getStringExtra("SEARCHKEY"));
		waitShows(result, "赣南脐橙 10斤装");
		assertTrue(shows(result, "赣南脐橙 5斤装"));
		AppRun.picture(result, "B-3-filter-search");
	}

	@Test
	public void searchHistoryIsKeptDeletedOneByOneAndCleared() throws Exception {
		Activity main = main(true);
		// Each word goes through the search button, right, so each one is recorded in the history.
		for (String word : new String[] { "大米", "坚果" }) {
			NewSearchActivity search = open(main, main.findViewById(R.id.layout_search));
			((EditText) search.findViewById(R.id.editText1)).setText(word);
			search.findViewById(R.id.right).performClick();
			assertEquals(word, AppRun.<FilterSearch>openNext(search).getIntent().getStringExtra("SEARCHKEY"));
		}
		final NewSearchActivity search = open(main, main.findViewById(R.id.layout_search));
		ListView history = (ListView) search.findViewById(R.id.list_view_history);
		// Both searches are kept, so the history holds 2 rows.
		assertEquals(2, history.getAdapter().getCount());
		assertTrue(shows(search, "坚果"));
		// A long press on row 0 offers deleting it; after 确定 only 大米 is left, so row 0 was 坚果, the
		// later search.
		history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
		tapInDialog("确定");
		// The view is looked up again after the delete before its adapter is read.
		history = (ListView) search.findViewById(R.id.list_view_history);
		assertEquals(1, history.getAdapter().getCount());
		// The history rows come from a cursor, and column 1 holds the search word.
		assertEquals("大米", ((Cursor) history.getAdapter().getItem(0)).getString(1));
		search.findViewById(R.id.rl_clear_history_search).performClick();
		tapInDialog("确定");
		// Clearing hides the history list and the clear button, leaving them INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.list_view_history).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.rl_clear_history_search).getVisibility());
	}

	@Test
	public void aHotWordOpensItsSearch() throws Exception {
		Activity main = main(true);
		NewSearchActivity search = open(main, main.findViewById(R.id.layout_search));
		waitShows(search, "坚果");
		// The hot word is tapped by its text, and the search it opens finds one good.
		AppRun.tap(search, "坚果");
		FilterSearch result = AppRun.openNext(search);
		waitShows(result, "每日坚果 750g");
		assertEquals(1, ((AdapterView<?>) result.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	/** FilterSearch opened from the search screen with the key. */
	static FilterSearch searchFor(Activity main, String key) throws Exception {
		NewSearchActivity search = open(main, main.findViewById(R.id.layout_search));
		((EditText) search.findViewById(R.id.editText1)).setText(key);
		return open(search, search.findViewById(R.id.right));
	}

	static String firstGood(Activity activity, int id) {
		return ((Good) ((AdapterView<?>) activity.findViewById(id)).getAdapter().getItem(0)).getName();
	}

	@Test
	public void filtersSortsAndTheCategoryPopupChangeWhatIsListed() throws Exception {
		Activity main = main(true);
		// With an empty key the first page holds 10 goods.
		FilterSearch result = searchFor(main, "");
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 10);
		// checkbox2 narrows the list to 3 goods; ticking it again below brings back the 10.
		result.findViewById(R.id.checkbox2).performClick();
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 3);
		result.findViewById(R.id.layout_1).performClick();
		// The sort choices show in a popup; the latest one the application showed is the one
		// layout_1 just opened.
		PopupWindow sort = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.picture(result, "B-4-filter-sort");
		// button1 sorts by price from low to high, so 有机西兰花 500g comes first and the bar shows
		// 现金由低到高.
		sort.getContentView().findViewById(R.id.button1).performClick();
		waitFor(() -> firstGood(result, R.id.gridView1).equals("有机西兰花 500g"));
		assertTrue(shows(result, "现金由低到高"));
		result.findViewById(R.id.layout_1).performClick();
		// The popup is opened again and button2 sorts so that 每日坚果 750g comes first.
		sort.getContentView().findViewById(R.id.button2).performClick();
		waitFor(() -> firstGood(result, R.id.gridView1).equals("每日坚果 750g"));
		result.findViewById(R.id.checkbox2).performClick();
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 10);
		// checkbox3 also narrows to 3 goods, and the sort chosen before still puts 每日坚果 750g
		// first.
		result.findViewById(R.id.checkbox3).performClick();
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 3);
		assertEquals("每日坚果 750g", firstGood(result, R.id.gridView1));
		result.findViewById(R.id.layout_2).performClick();
		View types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.picture(result, "B-5-filter-category");
		// Item 2 of the first level and then item 2 of its second level choose 休闲零食-坚果, which
		// leaves 2 goods.
		tapItem((AdapterView<?>) types.findViewById(R.id.listView1), 2);
		tapItem((AdapterView<?>) types.findViewById(R.id.listView2), 2);
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 2);
		assertTrue(shows(result, "休闲零食-坚果"));
		assertTrue(shows(result, "碧根果 210g"));
	}

	@Test
	public void searchPagesUntilNoMoreGoodsAndAnEmptyResultSaysSo() throws Exception {
		Activity main = main(true);
		final FilterSearch result = searchFor(main, "");
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 10);
		BGARefreshLayout layout = (BGARefreshLayout) result.findViewById(R.id.rl_scrollview_refresh);
		pullUp(layout);
		// The first pull up adds the 4 goods of the next page, 10 then 14.
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 14);
		// A second of app time passes so the layout takes the next pull as a new one.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pullUp(layout);
		// The third page is empty, so the screen says so with a toast and adds no goods.
		waitFor(() -> "没有更多商品了".equals(toast()));
		// Position 13 is the last of the 14 goods.
		tapItem(result, R.id.gridView1, 13);
		GoodsDetail detail = AppRun.openNext(result);
		assertEquals("赣南脐橙 10斤装", detail.getGood().getName());
		FilterSearch none = searchFor(main, "榴莲");
		waitShows(none, "没有找到相关商品");
		// An empty result hides the whole refreshable list, so only the message is seen.
		assertEquals(View.GONE, none.findViewById(R.id.rl_scrollview_refresh).getVisibility());
		AppRun.picture(none, "B-6-filter-empty");
	}

	@Test
	public void categoriesFromTheCacheListTheirClassesAndOpenTheirGoods() throws Exception {
		Activity main = main(true);
		// radio2 opens the category tab, whose fragment is added when the looper runs.
		main.findViewById(R.id.radio2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = fragment(main, MainTabFragment.class);
		final View classify = tab.getView();
		// The classes come from the cached types, so 水果 and its two classes show without a
		// request.
		waitItems(classify, R.id.gridView1, 2);
		assertTrue(AppRun.shows(classify, "水果"));
		// Item 2 of the category list switches the grid to its classes, 饼干 among them.
		tapItem((AdapterView<?>) classify.findViewById(R.id.listView1), 2);
		waitFor(() -> AppRun.shows(classify, "饼干"));
		AppRun.picture(main, "B-7-classify");
		// A class opens FilterSearch for it with 3 goods.
		tapItem((AdapterView<?>) classify.findViewById(R.id.gridView1), 1);
		FilterSearch result = AppRun.openNext(main);
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 3);
		assertTrue(shows(result, "手剥山核桃 500g"));
	}

	@Test
	public void anEmptyCacheAsksTheServerForTheCategories() throws Exception {
		Activity main = main(true);
		// With the cache emptied, the tab must fetch the categories from the server, which it
		// lists (4 of them) and saves back into the cache.
		TypeDao.clearTypes(main);
		main.findViewById(R.id.radio2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View classify = fragment(main, MainTabFragment.class).getView();
		waitItems(classify, R.id.listView1, 4);
		assertEquals(4, TypeDao.loadTypes(main).size());
		assertTrue(AppRun.shows(classify, "蔬菜"));
	}

	@Test
	public void aSubBrandOpensItsGoods() throws Exception {
		Activity main = main(true);
		main.findViewById(R.id.radio2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = fragment(main, MainTabFragment.class);
		// radio1 inside the category tab shows the brands, added to the tab's own fragment manager
		// with the class's full name as tag.
		tab.getView().findViewById(R.id.radio1).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ListView brands = (ListView) tab.getChildFragmentManager().findFragmentByTag(BrandFragment.class.getName()).getView();
		waitFor(() -> brands.getChildCount() == 2 && AppRun.shows(brands, "零食名牌"));
		AppRun.picture(main, "B-8-brands");
		((ViewGroup) brands.getChildAt(1).findViewById(R.id.gridView1)).getChildAt(0).findViewById(R.id.imageView1).performClick();
		FilterSearch result = AppRun.openNext(main);
		waitItems(result.getWindow().getDecorView(), R.id.gridView1, 2);
		assertTrue(shows(result, "碧根果 210g"));
		assertTrue(shows(result, "每日坚果 750g"));
	}

	/** The good the screen opened (a GoodsDetail started with a Good). */
	static Good goodOf(Intent detail) {
		assertEquals(GoodsDetail.class.getName(), screen(detail));
		// The Good travels in the extra keyed by its class name.
		return (Good) detail.getSerializableExtra(Good.class.getName());
	}

	@Test
	public void aFailedRecommendPageEndsItsFooter() throws Exception {
		Activity main = main(true);
		BGARefreshLayout layout = (BGARefreshLayout) main.findViewById(R.id.bga_recycler_refresh);
		// The layout's last child is the footer of the list, and its first child the loading
		// spinner.
		View spinner = ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(0);
		// The server ends its sessions, so the next page request fails.
		BrowseState.endSessions(AppRun.server);
		pullUp(layout);
		// The spinner shows as soon as the pull starts, then hides once the failed answer has
		// come.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void aShopsGoodsListShowsTheirStockAndOpensAGood() throws Exception {
		GoodsDetail detail = GoodsDetailTest.detail(main(true), "脐橙", 0);
		ShopIndex shop = open(detail, detail.findViewById(R.id.button0));
		// The shop opened from the good's page is shop 1.
		assertEquals("1", ((Shop) shop.getIntent().getSerializableExtra(Shop.class.getName())).getId());
		GoodsSearch all = open(shop, shop.findViewById(R.id.layout_all_goods));
		AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.gridView1);
		// Shop 1's goods list shows 4 goods, among them 抽纸 10包.
		waitFor(() -> grid.getChildCount() == 4 && shows(all, "抽纸 10包"));
		for (int i = 0; i < 4; i++) {
			// The iv_yiqiangguang mark stays GONE on all four goods.
			assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.iv_yiqiangguang).getVisibility());
		}
		AppRun.picture(all, "B-9-shop-goods");
		tapItem(grid, 3);
		assertEquals("1011", goodOf(started(all)).getId());
	}

	@Test
	public void specialGoodsListTheSpecialsAndTheirRules() throws Exception {
		Activity main = main(true);
		SpecialGoods special = open(main, homeRow(main, SpecialGoodsViewHolder.class).findViewById(R.id.iv_iv1));
		waitItems(special.getWindow().getDecorView(), R.id.gridView, 4);
		waitShows(special, "五常大米 5kg");
		AppRun.picture(special, "B-10-special-goods");
		tapItem(special, R.id.gridView, 1);
		assertEquals("1004", goodOf(started(special)).getId());
		// The rules menu item is added after the screen has opened; runUntil waits for it without
		// failing if it never comes.
		AppRun.runUntil(() -> ((Toolbar) special.findViewById(R.id.id_toolbar)).getMenu().size() == 1);
		((Toolbar) special.findViewById(R.id.id_toolbar)).getMenu().performIdentifierAction(0, 0);
		assertEquals("yh_user_rule_1_0.html?type=3&", started(special).getStringExtra("URL"));
	}

	@Test
	public void anActivityAreaListsItsGoodsAndCountsDown() throws Exception {
		Activity main = main(true);
		View activities = homeRow(main, ActivitiesViewHolder.class);
		tapItem((AdapterView<?>) activities.findViewById(R.id.activity_gridview), 0);
		ActivitiesAreaActivity area = AppRun.openNext(main);
		waitItems(area.getWindow().getDecorView(), R.id.listView, 3);
		waitShows(area, "水果节 全场8折");
		// The countdown has run once the day field reads 01.
		waitFor(() -> ((TextView) area.findViewById(R.id.day_tv)).getText().toString().equals("01"));
		assertEquals(View.VISIBLE, area.findViewById(R.id.time_layout).getVisibility());
		AppRun.picture(area, "B-11-activity-area");
		tapItem(area, R.id.listView, 1);
		Good good = goodOf(started(area));
		assertEquals("1002", good.getId());
		// A good opened from an activity area carries the area's activity id, here 1.
		assertEquals("1", good.getActivity_id());
	}

	@Test
	public void theSecondActivityAreaListsItsGoodsAndCountsDown() throws Exception {
		Activity main = main(true);
		View activities = homeRow(main, ActivitiesViewHolder.class);
		tapItem((AdapterView<?>) activities.findViewById(R.id.activity_gridview2), 0);
		ActivitiesAreaActivity2 area = AppRun.openNext(main);
		waitItems(area.getWindow().getDecorView(), R.id.listView, 3);
		// The hour shows as two digits with a leading zero: 05 passes, while 0 and 12 do not.
		waitFor(() -> ((TextView) area.findViewById(R.id.hour_tv)).getText().toString().startsWith("0")
				&& !((TextView) area.findViewById(R.id.hour_tv)).getText().toString().equals("0"));
		assertTrue(shows(area, "零食狂欢"));
		AppRun.picture(area, "B-12-activity-area2");
		tapItem(area, R.id.listView, 0);
		assertEquals("1007", goodOf(started(area)).getId());
	}

	@Test
	public void screensWithoutAStarterListTheirGoods() throws Exception {
		// Logs in first; these screens are built directly, with the extras they read.
		main(true);
		ActivityGoods activity = Robolectric.buildActivity(ActivityGoods.class, new Intent().putExtra("name", "粮油专场")
				.putExtra("huodong_id", "2")).setup().get();
		waitItems(activity.getWindow().getDecorView(), R.id.gridView1, 3);
		AppRun.picture(activity, "B-13-activity-goods");
		tapItem(activity, R.id.gridView1, 2);
		assertEquals("1006", goodOf(started(activity)).getId());
		Active active = new Active();
		active.setId("4");
		// ActiveGoods reads an Active keyed by its class name; only its id is set.
		ActiveGoods activeGoods = Robolectric.buildActivity(ActiveGoods.class, new Intent().putExtra(Active.class.getName(), active)).setup().get();
		waitItems(activeGoods.getWindow().getDecorView(), R.id.listView, 3);
		AppRun.picture(activeGoods, "B-14-active-goods");
		tapItem(activeGoods, R.id.listView, 1);
		assertEquals("1010", goodOf(started(activeGoods)).getId());
		ChosenGoods chosen = Robolectric.buildActivity(ChosenGoods.class).setup().get();
		waitItems(chosen.getWindow().getDecorView(), R.id.listView, 10);
		AppRun.picture(chosen, "B-15-chosen-goods");
		tapItem(chosen, R.id.listView, 2);
		assertEquals("1002", goodOf(started(chosen)).getId());
		RuleDelactionActivity rule = Robolectric.buildActivity(RuleDelactionActivity.class).setup().get();
		// The rules screen loads its page into a WebView, whose last URL Robolectric records.
		String url = Shadows.shadowOf((android.webkit.WebView) rule.findViewById(R.id.custom_webiew)).getLastLoadedUrl();
		assertTrue(url, url.contains("html/page/yh_advinfo_1_0.html?adv_id=&"));
	}

	@Test
	public void similarGoodsOpenTheGoodById() throws Exception {
		main(true);
		// FindSimilarity reads its good from the ZXS extra and lists 3 similar goods.
		FindSimilarity similar = Robolectric.buildActivity(FindSimilarity.class, new Intent().putExtra("ZXS", "32")).setup().get();
		waitItems(similar.getWindow().getDecorView(), R.id.gridView1, 3);
		AppRun.picture(similar, "B-16-similar-goods");
		tapItem(similar, R.id.gridView1, 2);
		GoodsDetail detail = AppRun.openNext(similar);
		// The similar good is passed to GoodsDetail by id in the WNTJ extra rather than as a Good.
		assertEquals("1013", detail.getIntent().getStringExtra("WNTJ"));
		waitShows(detail, "手剥山核桃 500g");
	}

	@Test
	public void nearbyShopsOpenTheShop() throws Exception {
		main(true);
		NearByShopMore nearby = Robolectric.buildActivity(NearByShopMore.class).setup().get();
		waitItems(nearby.getWindow().getDecorView(), R.id.listView, 2);
		waitShows(nearby, "万业生鲜(宽窄巷子店)");
		AppRun.picture(nearby, "B-17-nearby-shops");
		// The tap position counts any header rows of the list, while waitItems counted only the
		// wrapped adapter's 2 shops; position 2 opens shop 2.
		tapItem(nearby, R.id.listView, 2);
		Intent shop = started(nearby);
		assertEquals(ShopIndex.class.getName(), screen(shop));
		assertEquals("2", ((Shop) shop.getSerializableExtra(Shop.class.getName())).getId());
	}

	@Test
	public void messagesShowUnreadDotsMarkReadAndOpenTheirPage() throws Exception {
		Activity main = main(true);
		// the dots compare the latest message ids that the home's own request brings
		waitFor(() -> !"".equals(org.cj.util.SpUtil.getInstance().get("POINT_NET2", "")));
		main.findViewById(R.id.bt_msg).performClick();
		// The controllers are kept so the screens can be paused and resumed later, as when
		// returning from another screen.
		ActivityController<AYMessage> kinds = AppRun.buildNext(main);
		AYMessage messages = kinds.get();
		// Both message kinds have messages newer than the ones read before, so both show their
		// dot.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.message1_point).getVisibility());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.message2_point).getVisibility());
		AppRun.picture(messages, "B-18-messages");
		messages.findViewById(R.id.layout_sale).performClick();
		ActivityController<CXMessage> controller = AppRun.buildNext(messages);
		ListView list = (ListView) controller.get().findViewById(R.id.listView);
		// Waits until at least three rows are laid out, since rows 1 to 3 are read below.
		waitFor(() -> list.getChildCount() >= 3 && AppRun.shows(list, "粮油专场满199减20"));
		// textView1 marks an unread message; row 1 is unread.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.textView1).getVisibility());
		AppRun.picture(controller.get(), "B-19-promotion-messages");
		// Peeks at the last started intent; after tapping row 3 it must be the same object, so
		// that row opens nothing.
		Intent before = AppRun.nextStarted(controller.get());
		tapItem(list, 3);
		assertSame(before, AppRun.nextStarted(controller.get()));
		tapItem(list, 1);
		// Row 1 opens the page of message 22.
		assertEquals("yh_msg_open_content_1_0.html?msg_id=22&", started(controller.get()).getStringExtra("URL"));
		// Coming back to the list reloads it: row 1 is now read and loses its mark, while row 2 is
		// still unread.
		controller.pause().resume();
		waitFor(() -> list.getChildAt(1).findViewById(R.id.textView1).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.textView1).getVisibility());
		// Coming back to the message kinds hides the promotion dot, as its messages have been
		// seen.
		kinds.pause().resume();
		assertEquals(View.INVISIBLE, messages.findViewById(R.id.message2_point).getVisibility());
		messages.findViewById(R.id.layout_notice).performClick();
		NotifyMessage notices = AppRun.openNext(messages);
		ListView noticeList = (ListView) notices.findViewById(R.id.listView);
		waitFor(() -> noticeList.getChildCount() >= 3 && AppRun.shows(noticeList, "配送时间调整"));
		assertEquals(View.VISIBLE, noticeList.getChildAt(1).findViewById(R.id.textView1).getVisibility());
		tapItem(noticeList, 1);
		// Tapping notice 1 marks it read on the list.
		waitFor(() -> noticeList.getChildAt(1).findViewById(R.id.textView1).getVisibility() == View.GONE);
		tapItem(noticeList, 3);
	}

	@Test
	public void aGuestIsSentToLoginFromTheMessages() throws Exception {
		Activity main = main(false);
		AYMessage messages = open(main, main.findViewById(R.id.bt_msg));
		messages.findViewById(R.id.layout_sale).performClick();
		// A guest tapping the promotion messages is sent to Login instead.
		assertEquals(Login.class.getName(), screen(started(messages)));
	}
}
