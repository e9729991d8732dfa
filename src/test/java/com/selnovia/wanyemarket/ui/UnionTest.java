/*
 * Robolectric tests for the consumer union: its home, nearby, map and search screens, its 我的 tab,
 * shop pages, comments, collections and visits, and the mall's shop page. Each test logs in
 * through Main, opens the union from the 我的 tab's banner, and follows the screens with the static
 * helpers. openUnion, openNearby, openSearch, openShop, openFromMe and writeComment navigate;
 * until, untilShows, homeFilled, loaded and uploaded wait; tapRow and popupRow tap list rows;
 * pickFromAlbum answers the album and crop intents itself. The stub.location.* system properties
 * steer the location the app gets, and tearDown clears them, while UnionState, MeState and
 * OrderState read and set the server's records.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.fragment.ConsumerHomeFragment;
import com.selnovia.wanyemarket.ui.fragment.ConsumerMeFragment;
import com.selnovia.wanyemarket.ui.fragment.ConsumerNearbyFragment;
import com.selnovia.wanyemarket.ui.holder.ShopListViewHolder;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.union.AllGoodsActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerCollectActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerTrackActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.union.ShopDetailActivity;
import com.selnovia.wanyemarket.ui.union.ShopMapActivity;
import com.selnovia.wanyemarket.ui.union.ShopSearchActivity;
import com.selnovia.wanyemarket.ui.union.WriteCommentActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.cj.http.HttpClientHolder;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.MeState;
import shopserver.OrderState;
import shopserver.UnionState;

/**
 * The consumer union's local shops (我的 → the union banner, and what it opens) and the mall's shop
 * pages, from the start against the shop server's stand-in and the map and location stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class UnionTest {

	/**
	 * The account openUnion() logs in with; the server's union records are read under TEL.
	 */
	static final String TEL = "13800000000";
	static final String PWD = "123456";

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
		// The location properties are cleared so a city, district or failure that one test set
		// does not carry over to the next.
		for (String key : new String[] { "stub.location.fail", "stub.location.city", "stub.location.district" }) {
			System.clearProperty(key);
		}
	}

	// ---------- helpers ----------

	static void idle() {
		// Runs every task posted to the main looper so far; most taps are followed by it so their
		// effects show before any assertion.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void until(Callable<Boolean> condition) throws Exception {
		// Fails the test if runUntil gives up before the condition holds.
		assertTrue(AppRun.runUntil(condition));
	}

	static boolean shows(Activity a, String text) {
		return AppRun.shows(a.getWindow().getDecorView(), text);
	}

	static void untilShows(final Activity a, final String text) throws Exception {
		until(() -> shows(a, text));
	}

	/** The screen the activity started last (of the given type), built and set up with its intent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
		ActivityController<T> next = AppRun.buildNext(from);
		// The class must match exactly; a subclass would fail.
		assertEquals(type, next.get().getClass());
		return next;
	}

	/**
	 * The union the screen goes back to (it was paused and stopped meanwhile) takes the screen's
	 * intent as a new intent: the intent must ask for the running union, not a second one.
	 */
	static void backToUnion(ActivityController<ConsumerUnionActivity> union, Activity from) {
		// The intent must carry both CLEAR_TOP and SINGLE_TOP; masking the flags lets any other
		// flag be set as well.
		Intent back = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(ConsumerUnionActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
				back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		// Delivers the intent to the union that is already built, then restarts and resumes it,
		// because the caller paused and stopped it before leaving.
		union.newIntent(back).restart().start().resume();
		idle();
	}

	/** Taps the row (of a list or a recycler) that shows the text. */
	static void tapRow(Activity a, String text) {
		tapRow(a.getWindow().getDecorView(), text);
	}

	/** Taps the row (of a list or a recycler under the view) that shows the text. */
	static void tapRow(View under, String text) {
		View row = AppRun.findText(under, text);
		assertNotNull("no row shows " + text, row);
		// Climbs from the text's view to the direct child of the list, which is the row; the text
		// must lie inside a list or a recycler, otherwise the climb leaves the view tree and the
		// cast fails.
		while (!(row.getParent() instanceof AdapterView) && !(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof RecyclerView) {
			// A recycler has no item-click call, so its row takes a plain click.
			row.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			// An adapter view needs the row's position and id, taken from the list itself, to call
			// its item-click listener.
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		idle();
	}

	/** The names of the shops a list holds, in order. */
	static List<String> shops(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		// Reads the adapter rather than the visible rows, and skips items that are not Shop, so
		// headers or other rows do not appear in the names.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Shop) {
				names.add(((Shop) list.getAdapter().getItem(i)).getName());
			}
		}
		return names;
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless a dialog was shown and is still showing.
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	/** 分享 and the share dialog it opens. */
	static Dialog shareDialog(Activity shop) throws Exception {
		shop.findViewById(R.id.share_tv).performClick();
		// the dialog by what it shows: the home's newbie-gift dialog may come up after it
		return AccountTest.dialogSays("QQ好友");
	}

	/** Taps the row of the latest popup window's list that shows the text. */
	static void popupRow(String text) {
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row whose type has the name is clicked, and a name that is missing clicks
			// nothing and does not fail; getChildAt(i) matches position i only while the list is
			// scrolled to its top.
			if (text.equals(((com.selnovia.wanyemarket.bean.Type) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		idle();
	}

	/** A small JPEG of one colour. */
	static byte[] jpeg(int color) {
		// A 40x40 bitmap filled with one colour, saved as JPEG at quality 90; pictures in
		// different colours give different bytes, so an upload can be told apart by its bytes.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	/**
	 * Picks a picture from the album for a photo slot (the slot's chooser, 从相册选择, the album's
	 * answer) and lets the crop answer with it, as the gallery and crop apps would.
	 */
	static void pickFromAlbum(Activity a, View slot, byte[] picture) throws Exception {
		slot.performClick();
		idle();
		AccountTest.dialogSays("从相册选择").findViewById(R.id.album).performClick();
		idle();
		ShadowActivity shadow = Shadows.shadowOf(a);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		// The slot's chooser must start an ACTION_PICK for a result before the test can answer it
		// with the file's URI.
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		File original = File.createTempFile("album", ".jpg");
		write(original, picture);
		// The album's answer is a file URI to the picture written just above.
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
		// The crop is only requested after the album's answer, so it has to be read after
		// receiveResult and not before.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The picture is written to the path the crop was asked to fill, so the app finds the same
		// bytes that were picked.
		write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Waits until the stand-in holds n comment pictures and the app's HTTP client runs no request
	 * (its answers are on the main looper), then lets the looper take them.
	 */
	static void uploaded(final int n) throws Exception {
		// The cast assumes the client's pool is a ThreadPoolExecutor, which is what makes
		// getActiveCount available.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpClientHolder.getInstance().getClient().getThreadPool();
		// Both must hold: the server has exactly n comment pictures, and no request is still
		// running, so any answer is already queued on the looper.
		until(() -> UnionState.commentPictures(AppRun.server) == n && pool.getActiveCount() == 0);
		idle();
	}

	/** Main → 我的 → the union banner; the union's home filled from the stand-in. */
	static ActivityController<ConsumerUnionActivity> openUnion(String tel, String pwd) throws Exception {
		Activity main = AppRun.startMain(tel, pwd);
		// radio4 is Main's 我的 tab, which holds the union banner consumer_union_iv.
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.consumer_union_iv).performClick();
		ActivityController<ConsumerUnionActivity> union = next(main, ConsumerUnionActivity.class);
		homeFilled(union.get());
		return union;
	}

	/** Until the home tab holds its banner, categories, featured shops, title and the five recommended shops. */
	static void homeFilled(final Activity union) throws Exception {
		final RecyclerView home = (RecyclerView) union.findViewById(R.id.recycle_news);
		// Nine rows and 蜀香小馆 shown mean the home is filled for 成都市; on failure the message gives
		// the row count and the last toast.
		boolean filled = AppRun.runUntil(() -> home.getAdapter().getItemCount() == 9 && shows(union, "蜀香小馆"));
		assertTrue("home rows: " + home.getAdapter().getItemCount() + ", " + AppRun.toast(), filled);
	}

	static ActivityController<ConsumerUnionActivity> openUnion() throws Exception {
		return openUnion(TEL, PWD);
	}

	static void tab(Activity union, int radio) {
		union.findViewById(radio).performClick();
		idle();
	}

	/** 我的 tab → the entry → its screen. */
	static <T extends Activity> T openFromMe(ConsumerUnionActivity union, int entry, Class<T> type) throws Exception {
		// radio2 is the union's own 我的 tab, and entry is one of its buttons.
		tab(union, R.id.radio2);
		union.findViewById(entry).performClick();
		return next(union, type).get();
	}

	/** The view of the union's tab fragment (its ids repeat across the tabs). */
	static View tabView(ConsumerUnionActivity union, Class<?> fragment) {
		// The union's tab fragments are tagged by their class's simple name; a tab that was never
		// shown has no fragment, and this line then fails with a null.
		return union.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()).getView();
	}

	/** The union's home → the shop's row → its detail page with its comments. */
	static ShopDetailActivity openShop(Activity union, String name) throws Exception {
		tapRow(union, name);
		return loaded(next(union, ShopDetailActivity.class).get());
	}

	/** Until the shop's comments and its details are in (写评价 takes the shop's id from the details). */
	static ShopDetailActivity loaded(final ShopDetailActivity shop) throws Exception {
		// 条评论 appears once the comments are in, and a non-empty address_tv once the details are
		// in; writing a comment needs the shop id that comes with the details.
		untilShows(shop, "条评论");
		until(() -> !text(shop, R.id.address_tv).isEmpty());
		return shop;
	}

	static AMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapview)).getMap();
	}

	static Marker marker(AMap map, String shopName) {
		for (Marker m : map.getMapScreenMarkers()) {
			// Every marker's object is taken to be a Shop; a marker with any other object fails
			// the cast.
			if (((Shop) m.getObject()).getName().equals(shopName)) {
				return m;
			}
		}
		// Fails the test when no marker carries the shop's name.
		throw new AssertionError("no marker for " + shopName);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---------- the union and its home tab ----------

	@Test
	public void theUnionLocatesAndOpensItsHomeTabWithTheCitysShops() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		// The location the app receives in Robolectric places the union at this point in 成都市.
		assertEquals(new LatLng(30.657, 104.081), union.getLatLng());
		assertEquals("成都市", text(union, R.id.tv_city));
		assertTrue(shows(union, "美食") && shows(union, "生活服务"));
		// 特色商家 (the featured shops) under the categories, then 为你推荐 over the recommended shops
		RecyclerView home = (RecyclerView) union.findViewById(R.id.recycle_news);
		// Position 2 is the featured-shop row and position 3 the 为你推荐 title, so the featured shops
		// sit right under the categories.
		assertTrue(home.findViewHolderForAdapterPosition(2) instanceof ShopListViewHolder);
		assertTrue(AppRun.shows(home.findViewHolderForAdapterPosition(3).itemView, "为你推荐"));
		assertTrue(shows(union, "老码头火锅(太古里店)"));
		// 山城小面 is a 重庆市 shop, so it is missing from the 成都市 home.
		assertFalse(shows(union, "山城小面"));
		AppRun.picture(union, "H-1-union-home");
		// the list's end asks for the next page (start_id 11), which the city has not: "没有更多商品了"
		ConsumerHomeFragment homeTab = (ConsumerHomeFragment) union.getSupportFragmentManager().findFragmentByTag("ConsumerHomeFragment");
		// Passing null stands for the refresh layout; the true return means a next-page request
		// was made, and the tenth row that follows is the no-more-goods row.
		assertTrue(homeTab.onLoadMore(null));
		until(() -> home.getAdapter().getItemCount() == 10);
	}

	@Test
	public void theUnionOffersTheLocatedDistrictAndKeepsItWhenTaken() throws Exception {
		County saved = new County();
		saved.setProvince_name("重庆市");
		saved.setCity_name("重庆市");
		saved.setId("500103");
		saved.setName("渝中区");
		// A saved 渝中区 county under an empty key makes the union open on 重庆市 first, before the
		// located district is offered.
		CityDao.saveCounty("", saved);
		Activity main = AppRun.startMain(TEL, PWD);
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.consumer_union_iv).performClick();
		final ConsumerUnionActivity union = next(main, ConsumerUnionActivity.class).get();
		untilShows(union, "山城小面");
		assertEquals("重庆市", text(union, R.id.tv_city));
		AlertDialog offer = null;
		// The last showing dialog that offers 锦江区 is kept; if none does, offer stays null and the
		// click below fails.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRun.shows(d.getWindow().getDecorView(), "定位到您在锦江区")) {
				offer = (AlertDialog) d;
			}
		}
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilShows(union, "蜀香小馆");
		assertEquals("成都市", text(union, R.id.tv_city));
		// Accepting the offer switches the union to the located district, 510104, and its 成都市
		// shops.
		assertEquals("510104", union.getCountyId());
	}

	@Test
	public void aHomeCategoryOpensTheSearchForItsShops() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		tapRow(union, "休闲娱乐");
		final ShopSearchActivity search = next(union, ShopSearchActivity.class).get();
		untilShows(search, "星光KTV");
		assertEquals(Arrays.asList("星光KTV(盐市口店)"), shops((AdapterView<?>) search.findViewById(R.id.listView)));
		assertEquals("休闲娱乐", text(search, R.id.textView2));
		AppRun.picture(search, "H-2-search-category");
	}

	@Test
	public void theUnionHomeShowsTheFailureWhenItsCityHasNoShops() throws Exception {
		// Set before the start, so the app locates the user in 绵阳市, a city with no union shops.
		System.setProperty("stub.location.city", "绵阳市");
		System.setProperty("stub.location.district", "涪城区");
		Activity main = AppRun.startMain(TEL, PWD);
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.consumer_union_iv).performClick();
		final ConsumerUnionActivity union = next(main, ConsumerUnionActivity.class).get();
		until(() -> "当前城市暂未开通联盟商家".equals(AppRun.toast()));
		until(() -> union.findViewById(R.id.network_fail) != null && union.findViewById(R.id.network_fail).isShown());
		// The city label keeps the located city even though no shops came for it.
		assertEquals("绵阳市", text(union, R.id.tv_city));
		AppRun.picture(union, "H-14-union-no-shops");
	}

	@Test
	public void theCityPickerBringsTheChosenCityBackToTheSameUnion() throws Exception {
		ActivityController<ConsumerUnionActivity> union = openUnion();
		union.get().findViewById(R.id.tv_city).performClick();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(union.get()).peekNextStartedActivityForResult();
		// 23 is the request code the union uses for the city picker.
		assertEquals(23, picker.requestCode);
		// The union is paused and stopped as it would be under the picker, which backToUnion needs
		// in order to resume it.
		union.pause().stop();
		SetSupplyCityActivity city = next(union.get(), SetSupplyCityActivity.class).get();
		// The three lists are picked in order, province, city, district, and each pick fills the
		// next list.
		tapRow(city.findViewById(R.id.listView1), "重庆市");
		tapRow(city.findViewById(R.id.listView2), "重庆市");
		tapRow(city.findViewById(R.id.listView3), "渝中区");
		city.findViewById(R.id.right).performClick();
		idle();
		backToUnion(union, city);
		// 山城小面 is featured, 洪崖洞茶馆 only recommended: both replies are in
		until(() -> shows(union.get(), "山城小面") && shows(union.get(), "洪崖洞茶馆"));
		assertEquals("重庆市", text(union.get(), R.id.tv_city));
		assertFalse(shows(union.get(), "蜀香小馆"));
		AppRun.picture(union.get(), "H-3-union-city");
	}

	// ---------- nearby ----------

	/** The union's 附近 tab with the city's shops. */
	static ConsumerUnionActivity openNearby() throws Exception {
		final ConsumerUnionActivity union = openUnion().get();
		tab(union, R.id.radio1);
		// The nearby tab is ready when its list holds the five shops of 成都市.
		until(() -> shops((AdapterView<?>) tabView(union, ConsumerNearbyFragment.class).findViewById(R.id.listView)).size() == 5);
		return union;
	}

	@Test
	public void nearbyListsTheShopsNearestFirstWithTheirDistances() throws Exception {
		final ConsumerUnionActivity union = openNearby();
		final AdapterView<?> list = (AdapterView<?>) tabView(union, ConsumerNearbyFragment.class).findViewById(R.id.listView);
		// The list is ordered nearest first; 127.5m is one of the distances shown.
		assertEquals(Arrays.asList("蜀香小馆(春熙路店)", "老码头火锅(太古里店)", "星光KTV(盐市口店)", "快洁干洗店", "美丽约美容美发"), shops(list));
		assertTrue(shows(union, "127.5m"));
		AppRun.picture(union, "H-4-nearby");
		tapRow(union, "老码头火锅");
		// The tapped row starts the shop page with the Shop passed under Shop's class name; 老码头火锅
		// has id 302.
		assertEquals("302", ((Shop) Shadows.shadowOf(union).getNextStartedActivity().getSerializableExtra(Shop.class.getName())).getId());
	}

	@Test
	public void nearbysCategoryPopupFiltersTheList() throws Exception {
		final ConsumerUnionActivity union = openNearby();
		final AdapterView<?> list = (AdapterView<?>) tabView(union, ConsumerNearbyFragment.class).findViewById(R.id.listView);
		// layout_2 opens the category popup; choosing 美食 narrows the list to its two shops and
		// puts 美食 in the filter label.
		tabView(union, ConsumerNearbyFragment.class).findViewById(R.id.layout_2).performClick();
		idle();
		popupRow("美食");
		until(() -> shops(list).size() == 2);
		assertEquals(Arrays.asList("蜀香小馆(春熙路店)", "老码头火锅(太古里店)"), shops(list));
		assertEquals("美食", ((TextView) tabView(union, ConsumerNearbyFragment.class).findViewById(R.id.textView2)).getText().toString());
	}

	// ---------- the map ----------

	@Test
	public void theMapMarksTheShopsAroundTheFixAndOpensTheChosenOne() throws Exception {
		ConsumerUnionActivity union = openNearby();
		union.findViewById(R.id.map_iv).performClick();
		final ShopMapActivity map = next(union, ShopMapActivity.class).get();
		// The map is ready when all five shops have markers; its card then shows the first shop.
		until(() -> map(map).getMapScreenMarkers().size() == 5);
		assertEquals("蜀香小馆(春熙路店)", text(map, R.id.name_tv));
		assertEquals("3条评论", text(map, R.id.comment_num_tv));
		AppRun.picture(map, "H-5-map");
		map(map).tapMarker(marker(map(map), "老码头火锅(太古里店)"));
		assertEquals("老码头火锅(太古里店)", text(map, R.id.name_tv));
		assertEquals("火锅", text(map, R.id.main_catagory_tv));
		map.findViewById(R.id.navi_tv).performClick();
		// Robolectric has no map app installed, so navigation gives this toast.
		assertEquals("请安装高德地图后开启导航", AppRun.toast());
		map.findViewById(R.id.shop_detail_tv).performClick();
		assertEquals("302", ((Shop) Shadows.shadowOf(map).getNextStartedActivity().getSerializableExtra(Shop.class.getName())).getId());
	}

	@Test
	public void theMapShowsTheShopsAsTheyAreAfterComingBack() throws Exception {
		// Only a member may write a comment, so the account is made one before the union opens.
		UnionState.makeMember(AppRun.server, TEL);
		ConsumerUnionActivity union = openNearby();
		union.findViewById(R.id.map_iv).performClick();
		final ActivityController<ShopMapActivity> map = next(union, ShopMapActivity.class);
		until(() -> map(map.get()).getMapScreenMarkers().size() == 5);
		// 店铺详情 → 写评价 → a comment on the shop, then back on the map
		map.get().findViewById(R.id.shop_detail_tv).performClick();
		// The map is paused as it would be under the shop page, so the resume below runs the
		// search made on coming back.
		map.pause();
		ShopDetailActivity shop = loaded(next(map.get(), ShopDetailActivity.class).get());
		assertTrue(shows(shop, "3条评论"));
		shop.findViewById(R.id.write_value_tv).performClick();
		final WriteCommentActivity write = next(shop, WriteCommentActivity.class).get();
		((EditText) write.findViewById(R.id.content_et)).setText("第二次来，还是很好吃");
		write.findViewById(R.id.right).performClick();
		until(() -> write.isFinishing());
		map.resume();
		idle();
		// the search made on coming back gives the markers the shops as they are now
		until(() -> "4".equals(((Shop) marker(map(map.get()), "蜀香小馆(春熙路店)").getObject()).getComment()));
		map(map.get()).tapMarker(marker(map(map.get()), "老码头火锅(太古里店)"));
		// Tapping another marker and then this one again refreshes the card from the marker's
		// current shop.
		map(map.get()).tapMarker(marker(map(map.get()), "蜀香小馆(春熙路店)"));
		assertEquals("4条评论", text(map.get(), R.id.comment_num_tv));
	}

	@Test
	public void distancesAreMeasuredUnderALocaleThatWritesADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		// German writes 127,5; the distance must still read with a dot, so it is formatted and
		// parsed under a fixed locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertTrue(shows(openNearby(), "127.5m"));
		} finally {
			// The default locale is restored even if the assertion fails, so later tests run under
			// the usual locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aFailedFixStillSearchesAroundTheMapsCentre() throws Exception {
		ConsumerUnionActivity union = openNearby();
		// Set after the union has located, so only the map's own location request fails.
		System.setProperty("stub.location.fail", "true");
		union.findViewById(R.id.map_iv).performClick();
		final ShopMapActivity map = next(union, ShopMapActivity.class).get();
		until(() -> map(map).getMapScreenMarkers().size() == 5);
		assertEquals("蜀香小馆(春熙路店)", text(map, R.id.name_tv));
		// no place is known, so no distance is measured from one
		assertEquals(map.getString(R.string.un_know), text(map, R.id.distance_tv));
	}

	// ---------- search ----------

	/** The union's home → 搜索商家: all the city's shops. */
	static ShopSearchActivity openSearch() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		union.findViewById(R.id.layout_search).performClick();
		final ShopSearchActivity search = next(union, ShopSearchActivity.class).get();
		until(() -> shops((AdapterView<?>) search.findViewById(R.id.listView)).size() == 5);
		return search;
	}

	@Test
	public void theSearchBarFindsShopsByWordsAndOpensTheMap() throws Exception {
		final ShopSearchActivity search = openSearch();
		final AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.listView);
		EditText words = (EditText) search.findViewById(R.id.editText1);
		words.setText("火锅");
		// 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key, which starts the search
		// for the typed words.
		words.onEditorAction(3);
		until(() -> shops(list).size() == 1);
		assertEquals("老码头火锅(太古里店)", shops(list).get(0));
		AppRun.picture(search, "H-6-search");
		search.findViewById(R.id.right).performClick();
		assertEquals(ShopMapActivity.class.getName(), Shadows.shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSearchSortsByTheChosenOrder() throws Exception {
		final ShopSearchActivity search = openSearch();
		final AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.listView);
		search.findViewById(R.id.layout_1).performClick();
		idle();
		// layout_1 opens the sort popup, and button4 in it picks the nearest-first order.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button4).performClick();
		// The wait ends when 美丽约美容美发 is fifth, which is the nearest-first order.
		until(() -> "美丽约美容美发".equals(shops(list).get(4)));
		assertEquals(Arrays.asList("蜀香小馆(春熙路店)", "老码头火锅(太古里店)", "星光KTV(盐市口店)", "快洁干洗店", "美丽约美容美发"), shops(list));
		assertEquals("离我最近", text(search, R.id.textView1));
	}

	// ---------- me ----------

	@Test
	public void theMeTabOpensItsEntries() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		tab(union, R.id.radio2);
		assertTrue(shows(union, "测试用户") && shows(union, TEL) && shows(union, "成为会员"));
		AppRun.picture(union, "H-7-union-me");
		ShadowActivity shadow = Shadows.shadowOf(union);
		union.findViewById(R.id.button1).performClick();
		Intent collect = shadow.getNextStartedActivity();
		assertEquals(ConsumerCollectActivity.class.getName(), collect.getComponent().getClassName());
		// The collections screen gets the union's location under LatLng's class name.
		assertEquals(union.getLatLng(), collect.getParcelableExtra(LatLng.class.getName()));
		union.findViewById(R.id.button3).performClick();
		assertEquals(ConsumerTrackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		union.findViewById(R.id.button6).performClick();
		assertEquals(MyComplain.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		union.findViewById(R.id.button7).performClick();
		// button7 opens the rich-text page with id 2; button2 opens the user's comments, with the
		// session and county in the URL.
		assertEquals("yh_h5_rich_text_1_0.html?id=2&", shadow.getNextStartedActivity().getStringExtra("URL"));
		union.findViewById(R.id.button2).performClick();
		IBrowser web = next(union, IBrowser.class).get();
		String url = Shadows.shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(url, url.contains("html/page/yh_h5_union_mycomment_1_1.html?sid=") && url.contains("&county_id="));
	}

	@Test
	public void anAvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
		final ConsumerUnionActivity union = openUnion().get();
		tab(union, R.id.radio2);
		byte[] picture = jpeg(Color.rgb(200, 120, 40));
		pickFromAlbum(union, tabView(union, ConsumerMeFragment.class).findViewById(R.id.imageView1), picture);
		// The server stores the cropped bytes, which pickFromAlbum made equal to the picked ones.
		until(() -> Arrays.equals(picture, MeState.avatar(AppRun.server, TEL)));
		final String avatar = MeState.user(AppRun.server, TEL, "img");
		// The cached user's image URL must end with the image name the server now holds for the
		// user, plus .png.
		until(() -> ((User) MyApplication.getInstance().getCache("USR")).getImg().endsWith(avatar + ".png"));
	}

	// ---------- a shop ----------

	@Test
	public void aShopShowsItsDetailsGoodsAndCommentTabsAndKeepsTheVisit() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		ShopDetailActivity shop = openShop(union, "蜀香小馆(春熙路店)");
		for (String shown : new String[] { "四川省成都市锦江区春熙路32号", "川菜", "9折", "营业中", "10:00-22:00", "宫保鸡丁", "3.7", "3条评论",
				"菜量足，味道正宗", "环境不错", "这次上菜太慢了" }) {
			until(() -> shows(shop, shown));
		}
		assertTrue(text(shop, R.id.distance_tv).endsWith("m"));
		// Opening 301 puts it first in the visits, ahead of the visits the account already had.
		assertEquals(Arrays.asList("301", "305", "304"), UnionState.visited(AppRun.server, TEL));
		AppRun.picture(shop, "H-8-shop");
		tab(shop, R.id.radio1);
		// radio1 and radio2 each show only their own part of the shop's comments.
		assertTrue(shows(shop, "菜量足") && !shows(shop, "环境不错"));
		tab(shop, R.id.radio2);
		assertTrue(shows(shop, "这次上菜太慢了") && !shows(shop, "菜量足"));
		shop.findViewById(R.id.all_value_tv).performClick();
		assertEquals("yh_h5_union_comment_1_1.html?shop_id=301&", Shadows.shadowOf(shop).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void theCommentTabsOpenNothingWhenTheCommentsDidNotCome() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		tapRow(union, "蜀香小馆(春熙路店)");
		// the shop's requests go where the stand-in serves nothing
		System.setProperty("app.server.url", AppRun.server.getBaseUrl() + "gone/");
		final ShopDetailActivity shop = next(union, ShopDetailActivity.class).get();
		until(() -> "未知接口".equals(AppRun.toast()));
		// The URL is restored before the tab switches so that only the opening requests failed.
		System.setProperty("app.server.url", AppRun.server.getBaseUrl());
		tab(shop, R.id.radio1);
		tab(shop, R.id.radio0);
		// With no comments loaded, switching tabs must not show the comment count.
		assertFalse(shows(shop, "条评论"));
	}

	@Test
	public void aShopIsCollectedAndUncollected() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		final ShopDetailActivity shop = openShop(union, "老码头火锅(太古里店)");
		// The account starts with 302 and 303 collected; uncollecting 302 leaves 303, and
		// collecting it again appends it after.
		until(() -> "已收藏".equals(text(shop, R.id.collect_tv)));
		shop.findViewById(R.id.collect_tv).performClick();
		until(() -> "收藏".equals(text(shop, R.id.collect_tv)));
		assertEquals("已取消收藏", AppRun.toast());
		assertEquals("303", UnionState.collected(AppRun.server, TEL));
		shop.findViewById(R.id.collect_tv).performClick();
		until(() -> "已收藏".equals(text(shop, R.id.collect_tv)));
		assertEquals("收藏成功", AppRun.toast());
		assertEquals("303,302", UnionState.collected(AppRun.server, TEL));
	}

	@Test
	public void aGuestIsSentToLoginToCollectAndOnlyMembersWriteComments() throws Exception {
		Activity main = AppRun.startMainLoggedOut();
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.consumer_union_iv).performClick();
		ConsumerUnionActivity union = next(main, ConsumerUnionActivity.class).get();
		homeFilled(union);
		ShopDetailActivity shop = openShop(union, "蜀香小馆(春熙路店)");
		shop.findViewById(R.id.collect_tv).performClick();
		ShadowActivity.IntentForResult login = Shadows.shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		// 21 is the request code under which the shop waits for the login.
		assertEquals(21, login.requestCode);
		// Cleared so that the null check below sees only what the write tap started.
		Shadows.shadowOf(shop).clearNextStartedActivities();
		shop.findViewById(R.id.write_value_tv).performClick();
		assertEquals("抱歉！只有会员用户可以进行评论！", AppRun.toast());
		assertNull(Shadows.shadowOf(shop).getNextStartedActivity());
	}

	@Test
	public void aShopIsSharedDialledAndNavigatedToAndShownOnTheMap() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		ShopDetailActivity shop = openShop(union, "蜀香小馆(春熙路店)");
		shareDialog(shop).findViewById(R.id.weixin_share).performClick();
		assertEquals("您还没有安装微信，无法分享", AppRun.toast());
		shareDialog(shop).findViewById(R.id.qq_share).performClick();
		idle();
		assertEquals(" 分享失败啦", AppRun.toast());
		shop.findViewById(R.id.phone_tv).performClick();
		Intent dial = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-86661001", dial.getDataString());
		shop.findViewById(R.id.navi_tv).performClick();
		assertEquals("请安装高德地图后开启导航", AppRun.toast());
		shop.findViewById(R.id.show_map_tv).performClick();
		Shop onMap = (Shop) Shadows.shadowOf(shop).getNextStartedActivity().getSerializableExtra(Shop.class.getName());
		assertEquals("301", onMap.getId());
		// The shop handed to the map carries the shop's own coordinates.
		assertEquals("30.6575", onMap.getAddress().getLatitude());
	}

	@Test
	public void moreGoodsListsTheShopsGoods() throws Exception {
		ConsumerUnionActivity union = openUnion().get();
		ShopDetailActivity shop = openShop(union, "蜀香小馆(春熙路店)");
		shop.findViewById(R.id.more_good_layout).performClick();
		AllGoodsActivity goods = next(shop, AllGoodsActivity.class).get();
		untilShows(goods, "回锅肉");
		assertTrue(shows(goods, "宫保鸡丁") && shows(goods, "麻婆豆腐") && shows(goods, "会员: ￥28.00"));
		// 双人套餐 is among the shop's goods that the all-goods list leaves out.
		assertFalse(shows(goods, "双人套餐"));
		AppRun.picture(goods, "H-9-all-goods");
	}

	@Test
	public void aRefusedGoodsPageLeavesNoLoadingView() throws Exception {
		ShopDetailActivity shop = openShop(openUnion().get(), "蜀香小馆(春熙路店)");
		// Only the next request for the more-goods list is refused.
		OrderState.refuseOnce(AppRun.server, "yh_union_recommend_goods_more", "系统繁忙");
		shop.findViewById(R.id.more_good_layout).performClick();
		AllGoodsActivity goods = next(shop, AllGoodsActivity.class).get();
		AccountTest.toastSays("系统繁忙");
		// Even on a refused answer the loading view must end up gone.
		assertEquals(View.GONE, goods.findViewById(R.id.loading_layout).getVisibility());
	}

	// ---------- writing a comment ----------

	/** A member's union → 蜀香小馆 → 写评价, which takes the place of the shop's page. */
	static WriteCommentActivity writeComment() throws Exception {
		UnionState.makeMember(AppRun.server, TEL);
		ShopDetailActivity shop = openShop(openUnion().get(), "蜀香小馆(春熙路店)");
		shop.findViewById(R.id.write_value_tv).performClick();
		// The shop page finishes itself, because the write screen takes its place.
		assertTrue(shop.isFinishing());
		return next(shop, WriteCommentActivity.class).get();
	}

	@Test
	public void aMemberWritesACommentWithAPhotoAndSeesItOnTheShop() throws Exception {
		final WriteCommentActivity write = writeComment();
		write.findViewById(R.id.right).performClick();
		assertEquals("请输入评论内容！", AppRun.toast());
		((ViewGroup) write.findViewById(R.id.custom_ratingbar)).getChildAt(3).performClick();
		assertEquals("4分\t很满意", text(write, R.id.degree_tv));
		((EditText) write.findViewById(R.id.content_et)).setText("新开的包间很安静");
		final byte[] picture = jpeg(Color.rgb(30, 160, 90));
		pickFromAlbum(write, write.findViewById(R.id.imageView1), picture);
		// Submitting before the upload is done would send the comment without the picture, so the
		// test waits for it.
		uploaded(1);
		AppRun.picture(write, "H-10-write-comment");
		write.findViewById(R.id.right).performClick();
		until(() -> write.isFinishing());
		assertEquals("提交成功！", AppRun.toast());
		Map<String, String> comment = UnionState.lastComment(AppRun.server);
		assertEquals("新开的包间很安静", comment.get("content"));
		assertEquals("4", comment.get("star_level"));
		// imgs names the uploaded picture, and its bytes must equal the picked ones.
		assertArrayEquals(picture, UnionState.upload(AppRun.server, comment.get("imgs")));
		// After submitting, the write screen opens the shop page again, and the page shows the new
		// count and text.
		ShopDetailActivity again = next(write, ShopDetailActivity.class).get();
		untilShows(again, "4条评论");
		assertTrue(shows(again, "新开的包间很安静"));
	}

	@Test
	public void aPhotoGoesToTheSlotPickedForItAndReplacesItsOldOne() throws Exception {
		final WriteCommentActivity write = writeComment();
		((EditText) write.findViewById(R.id.content_et)).setText("换了一张照片");
		pickFromAlbum(write, write.findViewById(R.id.imageView1), jpeg(Color.RED));
		// slot 2 tapped while the first picture is still uploading
		write.findViewById(R.id.imageView2).performClick();
		dialog().findViewById(R.id.cancle).performClick();
		uploaded(1);
		byte[] second = jpeg(Color.BLUE);
		pickFromAlbum(write, write.findViewById(R.id.imageView1), second);
		// Two pictures have now reached the server, but both were for slot 1.
		uploaded(2);
		write.findViewById(R.id.right).performClick();
		until(() -> write.isFinishing());
		Map<String, String> comment = UnionState.lastComment(AppRun.server);
		// Slot 1 keeps only its newest picture, so imgs names a single upload, the second one.
		assertFalse(comment.get("imgs"), comment.get("imgs").contains(","));
		assertArrayEquals(second, UnionState.upload(AppRun.server, comment.get("imgs")));
	}

	// ---------- collections and visits ----------

	@Test
	public void myCollectionsListOpenAndDropShops() throws Exception {
		final ConsumerCollectActivity collect = openFromMe(openUnion().get(), R.id.button1, ConsumerCollectActivity.class);
		final AdapterView<?> list = (AdapterView<?>) collect.findViewById(R.id.listView);
		until(() -> shops(list).size() == 2);
		assertEquals(Arrays.asList("星光KTV(盐市口店)", "老码头火锅(太古里店)"), shops(list));
		AppRun.picture(collect, "H-11-collect");
		tapRow(collect, "星光KTV");
		assertEquals("303", ((Shop) Shadows.shadowOf(collect).getNextStartedActivity().getSerializableExtra(Shop.class.getName())).getId());
		((ListView) list).getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		idle();
		AccountTest.dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		until(() -> shops(list).size() == 1);
		assertEquals("已取消收藏", AppRun.toast());
		assertEquals("303", UnionState.collected(AppRun.server, TEL));
	}

	@Test
	public void withNoCollections去逛逛GoesBackToTheSameUnionsHome() throws Exception {
		// This account has no collected shops, so the collections screen shows its empty view.
		final ActivityController<ConsumerUnionActivity> union = openUnion("13900000000", "654321");
		ConsumerCollectActivity collect = openFromMe(union.get(), R.id.button1, ConsumerCollectActivity.class);
		union.pause().stop();
		untilShows(collect, "您还没有收藏过店铺");
		collect.findViewById(R.id.empty_layout_1).performClick();
		backToUnion(union, collect);
		// Coming back from the empty view's 去逛逛 puts the union on its home tab, radio0.
		assertEquals(R.id.radio0, ((android.widget.RadioGroup) union.get().findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertTrue(shows(union.get(), "特色商家") && !shows(union.get(), "我的收藏"));
	}

	@Test
	public void myTrackListsVisitedShopsAndDeletesThem() throws Exception {
		final ConsumerTrackActivity track = openFromMe(openUnion().get(), R.id.button3, ConsumerTrackActivity.class);
		final AdapterView<?> list = (AdapterView<?>) track.findViewById(R.id.listView);
		until(() -> shops(list).size() == 2);
		assertEquals(Arrays.asList("快洁干洗店", "美丽约美容美发"), shops(list));
		// right2 turns on selection mode; button2 deletes the selected visits and refuses when
		// none is selected.
		track.findViewById(R.id.right2).performClick();
		track.findViewById(R.id.button2).performClick();
		assertEquals("请至少选择一项", AppRun.toast());
		tapRow(track, "快洁干洗店");
		AppRun.picture(track, "H-12-track");
		track.findViewById(R.id.button2).performClick();
		until(() -> shops(list).size() == 1);
		assertEquals("删除成功", AppRun.toast());
		assertEquals(Arrays.asList("304"), UnionState.visited(AppRun.server, TEL));
		// button3 deletes all the remaining visits, which leaves the server's record empty.
		track.findViewById(R.id.button3).performClick();
		untilShows(track, "您还没有浏览过商家");
		assertTrue(UnionState.visited(AppRun.server, TEL).isEmpty());
	}

	// ---------- the mall's shops ----------

	@Test
	public void aShopLinkOpensTheMallShopPageWithItsGoods() throws Exception {
		AppRun.saveLogin(TEL, PWD);
		// The deep link asks for the mall shop with sp_id 1; Loading takes it on to Main, and Main
		// then opens the shop.
		Activity loading = Robolectric.buildActivity(Loading.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("wanye://shop?sp_id=1"))).setup().get();
		final Activity main = AppRun.startToMain(loading);
		until(() -> AppRun.nextStarted(main) != null);
		ShopIndex shop = next(main, ShopIndex.class).get();
		until(() -> shows(shop, "抽纸 10包") && shows(shop, "24小时营业") && shows(shop, "四川省成都市锦江区春熙路18号") && shows(shop, "赣南脐橙"));
		assertFalse(shows(shop, "店铺暂无推荐商品"));
		AppRun.picture(shop, "H-13-mall-shop");
		tapRow(shop, "五常大米");
		Intent good = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), good.getComponent().getClassName());
		// The shop's row passes the whole Good to the goods page under Good's class name.
		assertEquals("1004", ((Good) good.getSerializableExtra(Good.class.getName())).getId());
	}
}
