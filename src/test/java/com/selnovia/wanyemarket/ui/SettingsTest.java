/*
 * Robolectric tests of the place pickers and the settings screens, each run against the fake shop
 * server that setUp starts. pick and rows work on any ListView by id: pick clicks an item at a
 * position and then idles, and rows reads the adapter's count. Screens are reached through AppRun
 * and AccountTest helpers. Results are checked on the screens, in the application's cached county
 * and city, in preferences and in the server's state.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.PWD;
import static com.selnovia.wanyemarket.ui.AccountTest.TEL;
import static com.selnovia.wanyemarket.ui.AccountTest.cachedUser;
import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.loggedIn;
import static com.selnovia.wanyemarket.ui.AccountTest.meTab;
import static com.selnovia.wanyemarket.ui.AccountTest.openFromMe;
import static com.selnovia.wanyemarket.ui.AccountTest.text;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.home.SelCity;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.me.About;
import com.selnovia.wanyemarket.ui.me.ChoiceArea;
import com.selnovia.wanyemarket.ui.me.Other;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.me.loc.SelCityCounty;

import java.io.File;
import java.io.FileOutputStream;

import org.cj.config.AppConfig;
import org.cj.util.FileConfig;
import org.cj.util.SpUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import shopserver.AccountState;

/** Area A, the places and settings: the city and area pickers, SystemSet, About and Other, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	static void pick(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// Only the position carries meaning here: the item view is null and the id is 0, so the
		// pickers are driven by position alone.
		view.performItemClick(null, position, 0);
		idle();
	}

	static int rows(Activity screen, int list) {
		// Counts the adapter's items, including rows not laid out on screen.
		return ((ListView) screen.findViewById(list)).getAdapter().getCount();
	}

	static SystemSet openSettings() throws Exception {
		return openFromMe("设置");
	}

	// ---------- the places ----------

	@Test
	public void theUnionsCityIsPickedFromTheSupplyAreasAndGoesBackToIt() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		click(main, R.id.consumer_union_iv);
		ActivityController<Activity> opener = AppRun.buildNext(main);
		final Activity union = opener.get();
		// the start saved the located county
		assertTrue(AppRun.runUntil(() -> AppRun.shows(union.getWindow().getDecorView(), "成都市")));
		click(union, R.id.tv_city);
		// The union screen is paused by hand while the city screen is in front. That way,
		// newIntent and resume below follow the order a real return takes.
		opener.pause();
		final SetSupplyCityActivity cities = AppRun.openNext(union);
		// the supply areas, the saved county chosen
		assertEquals(2, rows(cities, R.id.listView1));
		// Two rows in the first list. The third list shows the saved county's three areas.
		assertEquals(3, rows(cities, R.id.listView3));
		pick(cities, R.id.listView1, 1); // 重庆市
		// Picking another top row empties the third list until a city is picked, and confirming in
		// that state toasts 请选择市.
		assertEquals(0, rows(cities, R.id.listView3));
		click(cities, R.id.right);
		toastSays("请选择市");
		pick(cities, R.id.listView2, 0);
		pick(cities, R.id.listView3, 0); // 渝中区
		AppRun.picture(cities, "A-9-setsupplycity");
		click(cities, R.id.right); // 确定
		assertTrue(cities.isFinishing());
		// The confirmed pick becomes the application's county, id 500103.
		assertEquals("500103", ((MyApplication) MyApplication.getInstance()).getCounty().getId());
		Intent back = AppRun.nextStarted(cities);
		// Exactly CLEAR_TOP|SINGLE_TOP, so the existing union screen gets the intent through
		// onNewIntent instead of a new instance starting. newIntent(back).resume() plays that out.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		opener.newIntent(back).resume();
		assertTrue(AppRun.runUntil(() -> "重庆市".equals(text(union, R.id.tv_city))));
		AppRun.picture(union, "A-10-consumerunion");
	}

	@Test
	public void anAddressesAreaIsPickedAndKeepsEveryCitysCounties() throws Exception {
		Activity addresses = openFromMe("收货地址");
		click(addresses, R.id.right); // 新增
		Activity add = AppRun.openNext(addresses);
		click(add, R.id.layout_1); // 所在地区
		// The for-result intent is peeked, not taken, so openNext can still open it and it can
		// later go to receiveResult.
		Intent toAreas = Shadows.shadowOf(add).peekNextStartedActivityForResult().intent;
		ChoiceArea areas = AppRun.openNext(add);
		assertEquals(3, rows(areas, R.id.listView1));
		pick(areas, R.id.listView1, 0); // 四川省
		pick(areas, R.id.listView2, 0); // 成都市
		// Picking 四川省 then 成都市 loads 4 areas. Switching to 重庆市 empties the list, and coming back
		// shows the same 4, so each city's counties are kept.
		assertEquals(4, rows(areas, R.id.listView3));
		pick(areas, R.id.listView1, 1); // 重庆市
		assertEquals(0, rows(areas, R.id.listView3));
		pick(areas, R.id.listView1, 0);
		pick(areas, R.id.listView2, 0);
		assertEquals(4, rows(areas, R.id.listView3));
		AppRun.picture(areas, "A-11-choicearea");
		pick(areas, R.id.listView3, 2); // 武侯区
		// Picking an area finishes at once, with the County as the result under the County class
		// name.
		assertTrue(areas.isFinishing());
		Intent result = Shadows.shadowOf(areas).getResultIntent();
		assertEquals("510107", ((County) result.getSerializableExtra(County.class.getName())).getId());
		Shadows.shadowOf(add).receiveResult(toAreas, Shadows.shadowOf(areas).getResultCode(), result);
		// The address screen joins the province, city and county names into one line.
		assertEquals("四川省成都市武侯区", text(add, R.id.textView1));
	}

	@Test
	public void selCityListsTheSupplyCitiesAndKeepsThePick() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		final SelCity screen = Robolectric.buildActivity(SelCity.class).setup().get();
		assertEquals(2, rows(screen, R.id.listView1));
		AppRun.picture(screen, "A-12-selcity");
		// the search box filters a second after the typing stops
		((TextView) screen.findViewById(R.id.editText1)).setText("重庆");
		// runUntil keeps running the looper until the delayed filter leaves a single row.
		assertTrue(AppRun.runUntil(() -> rows(screen, R.id.listView1) == 1));
		pick(screen, R.id.listView1, 0);
		assertEquals("重庆市", ((City) MyApplication.getInstance().getCache(City.class.getName())).getName());
		// Besides caching the City, a pick sets result code 20.
		assertEquals(20, Shadows.shadowOf(screen).getResultCode());
	}

	@Test
	public void selCityCountyReturnsTheCountyOfTheCityPicked() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		final SelCityCounty screen = Robolectric.buildActivity(SelCityCounty.class).setup().get();
		// The city list fills after loading, with 4 rows when it is ready.
		assertTrue(AppRun.runUntil(() -> rows(screen, R.id.my_set_adresschoose_listview_1) == 4));
		AppRun.picture(screen, "A-13-selcitycounty");
		pick(screen, R.id.my_set_adresschoose_listview_1, 1); // 绵阳市
		assertEquals("绵阳市", text(screen, R.id.my_set_adresschoose_textview_1));
		pick(screen, R.id.my_set_adresschoose_listview_2, 0);
		// A county pick sets result code 16, and the County carries the picked city's id.
		assertEquals(16, Shadows.shadowOf(screen).getResultCode());
		County county = (County) Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("County");
		assertEquals("涪城区", county.getName());
		assertEquals("510700", county.getCity_id());
	}

	// ---------- SystemSet ----------

	@Test
	public void thePushSwitchStopsAndResumesPush() throws Exception {
		SystemSet settings = openSettings();
		// isPushStopped reads the SDK's own state, so the toggle must stop and resume push itself.
		assertFalse(JPushInterface.isPushStopped(settings));
		click(settings, R.id.toggleButton);
		assertTrue(JPushInterface.isPushStopped(settings));
		click(settings, R.id.toggleButton);
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		// 2048 bytes in the cache dir show as 2.00K (2048 / 1024). After clearing, the size reads
		// 0M and the file is gone.
		File cached = new File(FileConfig.cacheDir, "page.cache");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		SystemSet settings = openSettings();
		assertEquals("2.00K", text(settings, R.id.textView1));
		click(settings, R.id.button4); // 清除缓存
		assertEquals("0M", text(settings, R.id.textView1));
		assertFalse(cached.exists());
	}

	@Test
	public void checkingForAnUpdateSaysTheClientIsTheNewest() throws Exception {
		SystemSet settings = openSettings();
		AppRun.tap(settings, "检查更新");
		toastSays("当前已是最新版本");
	}

	@Test
	public void aNewerClientIsOfferedAndDownloadedFromTheServer() throws Exception {
		final SystemSet settings = openSettings();
		// The server's newest client becomes 1.0.1, above the installed V1.0.0 that About shows.
		AccountState.releaseClient(AppRun.server, "1.0.1", "0.8.0");
		AppRun.tap(settings, "检查更新");
		Dialog offer = dialogSays("首页改版");
		// a newer client, not a must: it may be declined
		assertTrue(offer.findViewById(R.id.update_button_cancel).isShown());
		offer.findViewById(R.id.update_button_sure).performClick(); // 立即更新
		// The download finishes off the main flow. runUntil waits for the VIEW intent that opens
		// the installer on apkPath, whose bytes must be the server's package text.
		assertTrue(AppRun.runUntil(() -> Intent.ACTION_VIEW.equals(AppRun.nextStarted(settings).getAction())));
		Intent installer = AppRun.nextStarted(settings);
		assertEquals("file://" + FileConfig.apkPath, installer.getData().toString());
		assertEquals("package 1.0.1", new String(FileConfig.readFile(FileConfig.apkPath), "UTF-8"));
		// The installer's intent is taken off the queue. Whatever comes next must not be another
		// VIEW, so the installer was started only once.
		Shadows.shadowOf(settings).getNextStartedActivity();
		Intent before = AppRun.nextStarted(settings);
		assertFalse(before != null && Intent.ACTION_VIEW.equals(before.getAction())); // the installer opens once
	}

	@Test
	public void theSettingsLinksOpenTheirScreensAndPages() throws Exception {
		SystemSet settings = openSettings();
		// Each row holds the label to tap, the class the started intent must name, and its URL
		// extra. A null URL marks a screen that gets opened and pictured. 加入我们's URL carries the
		// sid and the county id 510104.
		String[][] links = { { "系统消息", "AYMessage", null }, { "使用帮助", "IBrowser", "gg_system_help_1_0.html?id=1&" },
				{ "联系我们", "IBrowser", "gg_contact_1_0.html?id=1&" },
				// the county the start found (成都市锦江区)
				{ "加入我们", "IBrowser1", "gg_addin_1_0.html?id=1&sid=" + AppConfig.getConfig().getSid() + "&c_s=1&county_id=510104" },
				{ "关于我们", "About", null } };
		for (String[] link : links) {
			AppRun.tap(settings, link[0]);
			Intent next = AppRun.nextStarted(settings);
			assertTrue(link[0], next.getComponent().getClassName().endsWith("." + link[1]));
			assertEquals(link[0], link[2], next.getStringExtra("URL"));
			if (link[2] == null) {
				Activity screen = AppRun.openNext(settings);
				AppRun.picture(screen, "A-14-" + link[1].toLowerCase());
			} else {
				// Screens with a URL are only dropped from the queue, not built.
				Shadows.shadowOf(settings).getNextStartedActivity();
			}
		}
		// The About screen opened in the loop is found by class name in the application, then
		// checked for its version and site lines.
		About about = (About) MyApplication.getInstance().findActivity(About.class.getName());
		assertTrue(AppRun.shows(about.getWindow().getDecorView(), "当前版本：V1.0.0"));
		assertTrue(AppRun.shows(about.getWindow().getDecorView(), "官方网站：www.shop.example"));
	}

	@Test
	public void loggingOutLeavesAGuestWithTheNumber() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		AppRun.tap(main, "退出登录");
		dialogSays("是否要退出登录？").findViewById(R.id.button_sure).performClick();
		idle();
		// After confirming, the Me tab shows 登录 again.
		assertTrue(AppRun.shows(main.getWindow().getDecorView(), "登录"));
		assertFalse(loggedIn());
		// The cached user keeps the phone number but its name becomes empty, and the LOGIN
		// preference still holds TEL.
		assertEquals(TEL, cachedUser().getTel());
		assertEquals("", cachedUser().getName());
		assertEquals(TEL, SpUtil.getInstance().getString("LOGIN"));
	}

	@Test
	public void otherOpensHelpAndAbout() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		Other other = Robolectric.buildActivity(Other.class).setup().get();
		AppRun.picture(other, "A-15-other");
		click(other, R.id.button1); // 帮助
		// Help starts a page with a TITLE and a URL extra, and the second button starts About.
		Intent help = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals("帮助中心", help.getStringExtra("TITLE"));
		assertEquals("gg_system_help.html?id=2&", help.getStringExtra("URL"));
		click(other, R.id.button2); // 关于我们
		assertEquals(About.class.getName(), Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}
}
