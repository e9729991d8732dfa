/*
 * Exercises the framework's log, download and timer code and the category cache through the
 * screens that call them, starting the app against the shop server. setUp starts the server and
 * the providers for every test. tearDown strips the JVM-wide JDK logger, so a file handler that
 * one test added does not write in the next test. logged searches Robolectric's captured logcat,
 * and saveImage imitates a long press on a web image followed by its save menu. Tests wait with
 * until and move the clock with elapse.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.PushChatVideoTest.elapse;
import static com.selnovia.wanyemarket.ui.UnionTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.ui.fragment.MainTabFragment;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.cj.download.DownloadManager;
import org.cj.log.AppLogger;
import org.cj.util.FileConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shopserver.AccountState;

/**
 * Area J: the framework's library parts (org.cj.log, org.cj.download, org.cj.timer) and the
 * category caches of data/, each through the screen that calls it, from the start against the
 * shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {

	/**
	 * The seeded account that startMain and CartOrderTest.cartTab log in with.
	 */
	static final String TEL = "13800000000";
	static final String PWD = "123456";

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	/** The JDK logger is the JVM's own: the file handler a test added must not outlive it. */
	@After
	public void tearDown() {
		AppRun.newHttpClient();
		Logger logger = Logger.getLogger("App");
		// Handlers are closed as well as removed so that the log file is released. Setting the
		// level to null makes the logger inherit its parent's level again.
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
			handler.close();
		}
		logger.setLevel(null);
	}

	/** The first logcat line that contains the text, or null. */
	static String logged(String text) {
		// Returns the earliest match in log order. Messages that are null are skipped so that
		// contains is never called on them.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return item.msg;
			}
		}
		return null;
	}

	// ---------- org.cj.log ----------

	@Test
	@Config(qualifiers = "h800dp") // the cart's rows laid out
	public void theLogPrintsTextAsItIsAndRequestsAsIndentedXmlAndTheFileLoggerKeepsThem() throws Exception {
		// nothing in the app initialises the file logger: done here as the app's start would
		new File(FileConfig.LOG_DIR).mkdirs();
		AppLogger.getInstance().initFileLogger();
		Activity main = CartOrderTest.cartTab(TEL, PWD, "手剥山核桃");
		CartOrderTest.tapInRow(main, "手剥山核桃", R.id.button2); // +: yh_user_shop_cart_modify with its <goods>
		String url = AppRun.server.getBaseUrl() + "yh_user_shop_cart_modify_2_0.do";
		// Polls the captured log until both the request URL and its XML body have been printed.
		until(() -> logged("<goods id=\"1013\"") != null && logged(url) != null);
		assertEquals(url, logged(url));
		String xml = logged("<goods id=\"1013\"");
		// The XML is pretty-printed with four-space indentation, which puts the goods element on
		// its own line below req.
		assertTrue(xml, xml.contains("<req ") && xml.contains("\n    <goods id=\"1013\""));
		// the upgrade reply's DOM text starts with '[' but is no JSON: it is printed unchanged
		assertEquals("[res: null]", logged("[res: null]"));
		// no caller logs JSON; a JSON text is printed indented
		AppLogger.getInstance().debug("{\"ok\":1}");
		assertEquals("{\n    \"ok\": 1\n}", logged("\"ok\""));
		// The file logger writes to APP.LOG in LOG_DIR. The file has to hold the same indented
		// URL, XML and JSON text that logcat got.
		String file = new String(FileConfig.readFile(FileConfig.LOG_DIR + "APP.LOG"), StandardCharsets.UTF_8);
		assertTrue(file.contains(url) && file.contains("\n    <goods id=\"1013\"") && file.contains("    \"ok\": 1"));
	}

	// ---------- org.cj.download ----------

	@Test
	public void theStartKeepsTheDownloadedCardImagesPath() throws Exception {
		AppRun.startMain(TEL, PWD);
		File card = new File(FileConfig.IMAGE_DIR, "loading_card.png");
		// After start, the app downloads the card image to IMAGE_DIR and caches that file's
		// absolute path under CacheLocalImgUrl's class name. The non-zero length shows the file
		// was written, not just named.
		until(() -> card.getAbsolutePath().equals(MyApplication.getInstance().getCache(CacheLocalImgUrl.class.getName())));
		assertTrue(card.length() > 0);
	}

	@Test
	public void aLongPressedImageIsSavedWhereItsToastSaysAndAMissingOneSaysNothing() throws Exception {
		Main main = MeTest.meTab();
		AccountTest.click(main, R.id.button12); // 帮助中心
		IBrowser browser = AppRun.openNext(main);
		AppRun.picture(browser, "J-1-IBrowser");
		// Toasts are reset so that the null check below sees only what the missing image produced.
		ShadowToast.reset();
		saveImage(browser, AppRun.server.getBaseUrl() + "img/missing.jpg");
		// The failed download is over once the manager's task list is empty. Idling then runs
		// anything the failure posted, and neither a toast nor a file may come of it.
		until(() -> DownloadManager.instance.tasks.isEmpty());
		idle();
		assertNull(AppRun.toast());
		assertFalse(new File(FileConfig.DOWNLOAD_PATH, "missing.jpg").exists());
		File saved = new File(FileConfig.DOWNLOAD_PATH, "goods_1001.png");
		// A file left over from an earlier run is deleted so that the byte comparison sees this
		// download.
		saved.delete();
		String image = AppRun.server.getBaseUrl() + "img/goods_1001.png";
		saveImage(browser, image);
		AccountTest.toastSays("图片下载到" + FileConfig.DOWNLOAD_PATH + "goods_1001.png");
		// The saved bytes must equal what the server serves at the same URL.
		try (InputStream served = new URL(image).openStream()) {
			assertArrayEquals(ByteStreams.toByteArray(served), FileConfig.readFile(saved.getPath()));
		}
	}

	/** Long-presses the page's image at the address and taps the popup's 保存图片. */
	static void saveImage(IBrowser browser, String address) {
		// The shadow's hit-test result makes the webview report an image at the address, as a real
		// long press on it would. Calling the long-click listener then opens the popup that holds
		// 保存图片.
		Shadows.shadowOf(browser.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, address));
		Shadows.shadowOf(browser.webView).getOnLongClickListener().onLongClick(browser.webView);
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.findText(popup, "保存图片").performClick();
	}

	@Test
	public void theUpdatesProgressDialogFollowsTheDownloadUntilItIsDone() throws Exception {
		SystemSet settings = AccountTest.openFromMe("设置");
		// Makes the server offer a newer client, so 检查更新 shows the update dialog. After 立即更新 the
		// latest dialog is the progress dialog, which must close with its progress at 100.
		AccountState.releaseClient(AppRun.server, "1.0.1", "0.8.0");
		AppRun.tap(settings, "检查更新");
		AccountTest.dialogSays("首页改版").findViewById(R.id.update_button_sure).performClick(); // 立即更新
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppRun.picture(settings, "J-2-SystemSet");
		until(() -> !progress.isShowing());
		assertEquals(100, progress.getProgress());
	}

	// ---------- org.cj.timer ----------

	@Test
	public void theSmsCodeButtonCountsDown120SecondsThenAsksAgain() throws Exception {
		// a phone's ANDROID_ID, which the code request sends as imei
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d846");
		Login login = AccountTest.openLogin();
		AppRun.picture(login, "J-7-Login");
		AccountTest.click(login, R.id.right); // the toolbar's 注册
		Rigister register = AppRun.openNext(login);
		AccountTest.type(register, R.id.editText1, "13700000001");
		AccountTest.codeSent(register, R.id.btn1, "13700000001");
		TextView button = (TextView) register.findViewById(R.id.btn1);
		// the first tick comes at once (120 s, or 119 when the clock moved on before it)
		String first = button.getText().toString();
		assertTrue(first, first.matches("1(20|19)秒后重新获取"));
		elapse(1000);
		// The first three characters are the seconds left: from 120, one second later the button
		// reads 119秒后重新获取.
		assertEquals((Integer.parseInt(first.substring(0, 3)) - 1) + "秒后重新获取", button.getText().toString());
		AppRun.picture(register, "J-3-Rigister");
		// Continuing from 120, 118 seconds more leave one second on the clock and the button still
		// disabled. One more second ends the countdown, enables the button again and restores its
		// label.
		elapse(118_000);
		assertFalse(button.isEnabled());
		elapse(1000);
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}

	@Test
	public void theGuideTurnsAPageEvery3SecondsThenOpensMain() throws Exception {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		until(() -> loading.findViewById(R.id.pager) != null);
		ViewPager pager = (ViewPager) loading.findViewById(R.id.pager);
		AppRun.picture(loading, "J-4-Loading-guide");
		// The guide turns a page every 3 seconds: at 2.8 s it is still on page 0, at 3.1 s it is
		// on page 1 and at 6.1 s on page 2.
		elapse(2800);
		assertEquals(0, pager.getCurrentItem());
		elapse(300);
		assertEquals(1, pager.getCurrentItem());
		elapse(3000);
		assertEquals(2, pager.getCurrentItem());
		// Main is not started while the last page shows. After 3 seconds more, Main starts and
		// Loading finishes.
		assertNull(AppRun.nextStarted(loading));
		elapse(3000);
		assertEquals(Main.class.getName(), AppRun.nextStarted(loading).getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	// ---------- data/: the mall's and the union's categories ----------

	@Test
	public void theUnionHomeKeepsItsCategoriesApartFromTheMallsCategoryTab() throws Exception {
		Activity main = BrowseTest.main(true);
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.consumer_union_iv).performClick();
		ConsumerUnionActivity union = AppRun.openNext(main);
		// The union home loads its own categories first, so the cache already holds them before
		// the mall's tab is opened.
		UnionTest.homeFilled(union);
		AppRun.picture(union, "J-5-ConsumerUnion");
		// offline now: the category tab can only show what the cache kept
		System.setProperty("app.server.url", AppRun.server.getBaseUrl() + "gone/");
		main.findViewById(R.id.radio2).performClick();
		idle();
		View classify = BrowseTest.fragment(main, MainTabFragment.class).getView();
		BrowseTest.waitItems(classify, R.id.listView1, 4);
		assertTrue(AppRun.shows(classify, "水果") && !AppRun.shows(classify, "美食"));
		AppRun.picture(main, "J-6-Main-categories");
		// Sets the address back to the server so later requests reach it again.
		System.setProperty("app.server.url", AppRun.server.getBaseUrl());
	}
}
