package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.daimajia.slider.library.SliderLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.fragment.MainTabFragment;
import com.selnovia.wanyemarket.ui.holder.AdSliderSmallViewHolder;
import com.selnovia.wanyemarket.ui.holder.AdSliderViewHolder;
import com.selnovia.wanyemarket.ui.holder.CardViewHolder;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.AdvDetail2;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cj.config.AppConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shopserver.OrderState;

/**
 * Area I (part 1): the web screens (IBrowser, IBrowser1, AdvDetail, AdvDetail2) from their starters,
 * what their pages call through JsBridge, ImagePagerActivity, the share dialog and sheet, and the QR
 * scanner, from the start against the shop server's stand-in. Robolectric's WebView loads nothing:
 * a page is the address the screen loads, and what the page calls a test calls on its bridge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WebShareScanTest {

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	// ---------- helpers ----------

	static String srv() {
		return System.getProperty("app.server.url");
	}

	/** The params a web screen appends: the session, c_s and the county the start found. */
	static String params() {
		return "sid=" + AppConfig.getConfig().getSid() + "&c_s=1&county_id=510104";
	}

	static String loaded(WebView web) {
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	static WebView web(Activity screen) {
		return (WebView) screen.findViewById(R.id.webview);
	}

	static JsBridge bridge(Activity screen) {
		return (JsBridge) Shadows.shadowOf(web(screen)).getJavascriptInterface("ANY");
	}

	/** A finger pulling the screen's refresh layout down from its top, and letting go. */
	static void pullDown(Activity screen) {
		BGARefreshLayout layout = (BGARefreshLayout) screen.findViewById(R.id.refresh);
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		float[] ys = { 100, 160, 900 };
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[2], 0));
		AccountTest.idle();
	}

	/** Until a dialog showing the share cells is on screen (by what it shows: the home's newbie-gift dialog may come up after it). */
	static Dialog shareDialog() throws Exception {
		Dialog sheet = AccountTest.dialogSays("QQ好友");
		AccountTest.idle();
		return sheet;
	}

	/** Taps the view and opens the screen it starts (what the screen started before left aside). */
	static <T extends Activity> T open(Activity from, View view) throws Exception {
		Shadows.shadowOf(from).clearNextStartedActivities();
		view.performClick();
		BrowseTest.waitFor(() -> AppRun.nextStarted(from) != null);
		return AppRun.openNext(from);
	}

	/** The home slider's ad at the position, tapped, and the screen it opens. */
	static <T extends Activity> T homeAd(Activity main, int position) throws Exception {
		SliderLayout slider = (SliderLayout) BrowseTest.homeRow(main, AdSliderViewHolder.class).findViewById(R.id.slider);
		slider.setCurrentPosition(position);
		return open(main, slider.getCurrentSlider().getView());
	}

	/**
	 * A PNG holding a QR code of the text (made with zxing's encoder), or a blank one for null. zxing
	 * misreads a few of the codes it writes (about one in ten at level L, as the server's port makes
	 * each URL another), so the picture is the first of levels H, Q, M, L that zxing reads back.
	 */
	static File qrPicture(String text) throws Exception {
		for (ErrorCorrectionLevel level : new ErrorCorrectionLevel[] { ErrorCorrectionLevel.H, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.M, ErrorCorrectionLevel.L }) {
			Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			if (text != null) {
				BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
				for (int x = 0; x < 300; x++) {
					for (int y = 0; y < 300; y++) {
						bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
					}
				}
			}
			File file = File.createTempFile("qrcode", ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (text == null || text.equals(QRCodeDecoder.syncDecodeQRCode(file.getPath()))) {
				return file;
			}
		}
		throw new AssertionError("zxing reads back no code of " + text);
	}

	/** 相册, and the album app's answer with the picture. */
	static void pickFromAlbum(CaptureActivity scanner, File picture) {
		scanner.findViewById(R.id.capture_picture_btn).performClick();
		ShadowActivity shadow = Shadows.shadowOf(scanner);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadow.clearNextStartedActivities();
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	static CaptureActivity categoryScanner() throws Exception {
		Activity main = BrowseTest.main(true);
		main.findViewById(R.id.radio2).performClick();
		AccountTest.idle();
		return open(main, BrowseTest.fragment(main, MainTabFragment.class).getView().findViewById(R.id.bt_scan));
	}

	// ---------- IBrowser, IBrowser1, AdvDetail, AdvDetail2 ----------

	/** 我的 → 帮助中心: the page under html/page/ with the params; a link stays in it, back steps back, a pull reloads. */
	@Test
	public void aMeEntryLoadsItsPageBackStepsThroughItAndAPullReloads() throws Exception {
		Main main = MeTest.meTab();
		AccountTest.click(main, R.id.button12);
		IBrowser browser = AppRun.openNext(main);
		assertEquals(srv() + "html/page/gg_system_help.html?id=2&" + params(), loaded(browser.webView));
		assertTrue(AppRun.shows(browser.getWindow().getDecorView(), "帮助中心"));
		AppRun.picture(browser, "I-1-IBrowser");
		ShadowWebView web = Shadows.shadowOf(browser.webView);
		// the stand-in WebView keeps a history only of the pages it is told were loaded
		web.pushEntryToHistory(loaded(browser.webView));
		web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, srv() + "html/page/gg_help_item.html?id=3");
		assertEquals(srv() + "html/page/gg_help_item.html?id=3", loaded(browser.webView));
		web.pushEntryToHistory(loaded(browser.webView));
		browser.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		pullDown(browser);
		assertEquals(1, web.getReloadInvocations());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	/** 设置 → 加入我们: IBrowser1 loads the address as given (its params already in it); a pull reloads. */
	@Test
	public void joinUsLoadsItsPageAndAPullReloads() throws Exception {
		SystemSet settings = SettingsTest.openSettings();
		AppRun.tap(settings, "加入我们");
		IBrowser1 join = AppRun.openNext(settings);
		assertEquals(srv() + "html/page/gg_addin_1_0.html?id=1&" + params(), loaded(join.webView));
		AppRun.picture(join, "I-2-IBrowser1");
		pullDown(join);
		assertEquals(1, Shadows.shadowOf(join.webView).getReloadInvocations());
	}

	/** The home ads: type 2 the ad's page in AdvDetail (pull reloads, its page's 成为会员 works), type 3 its own address. */
	@Test
	public void homeAdsOpenTheAdPageAndTheActivityAddress() throws Exception {
		Activity main = BrowseTest.main(true);
		AdvDetail ad = homeAd(main, 1);
		assertEquals(srv() + "html/page/yh_advinfo_1_0.html?adv_id=2&" + params(), loaded(web(ad)));
		assertTrue(AppRun.shows(ad.getWindow().getDecorView(), "活动详情"));
		AppRun.picture(ad, "I-3-AdvDetail");
		pullDown(ad);
		assertEquals(1, Shadows.shadowOf(web(ad)).getReloadInvocations());
		bridge(ad).gobecomevip();
		assertEquals("BecomeVipActivity", MeTest.screen(BrowseTest.started(ad)));
		// a link on the server stays in the page, one elsewhere goes to the phone's browser
		WebViewClient links = Shadows.shadowOf(web(ad)).getWebViewClient();
		links.shouldOverrideUrlLoading(web(ad), srv() + "html/page/yh_advinfo_1_0.html?adv_id=3");
		assertEquals(srv() + "html/page/yh_advinfo_1_0.html?adv_id=3", loaded(web(ad)));
		links.shouldOverrideUrlLoading(web(ad), "https://www.kuaidi100.com/");
		assertEquals(Intent.ACTION_VIEW, BrowseTest.started(ad).getAction());
		IBrowser fruit = homeAd(main, 2);
		assertEquals(srv() + "act/fruit.html", loaded(fruit.webView));
	}

	/**
	 * The union home's ad opens AdvDetail2; its page's share opens the share dialog: the WeChat cells
	 * say WeChat is missing, the QQ ones answer through the share SDK (the stand-in: not installed).
	 */
	@Test
	public void theUnionAdSharesThroughEachCell() throws Exception {
		Activity union = UnionTest.openUnion().get();
		SliderLayout slider = (SliderLayout) BrowseTest.homeRow(union, AdSliderSmallViewHolder.class).findViewById(R.id.slider);
		slider.setCurrentPosition(1);
		AdvDetail2 ad = open(union, slider.getCurrentSlider().getView());
		assertEquals(srv() + "html/page/yh_h5_union_advinfo_1_1.html?adv_id=72&" + params(), loaded(web(ad)));
		AppRun.picture(ad, "I-4-AdvDetail2");
		pullDown(ad);
		assertEquals(1, Shadows.shadowOf(web(ad)).getReloadInvocations());
		Object[][] cells = { { R.id.weixin_share, "您还没有安装微信，无法分享" }, { R.id.friend_share, "您还没有安装微信，无法分享" },
				{ R.id.qq_share, " 分享失败啦" }, { R.id.qzone_share, " 分享失败啦" } };
		for (Object[] cell : cells) {
			bridge(ad).shareTo("春熙路美食节", "联盟商家 会员专享", "html/page/yh_h5_union_advinfo_1_1.html?adv_id=72");
			Dialog share = shareDialog();
			if (cell[0] == cells[0][0]) {
				AppRun.picture(share.getWindow().getDecorView(), "I-10-ShareDialog");
			}
			share.findViewById((Integer) cell[0]).performClick();
			assertFalse(share.isShowing());
			AccountTest.toastSays((String) cell[1]);
		}
		assertEquals(srv() + "html/page/yh_h5_union_advinfo_1_1.html?adv_id=72", bridge(ad).shareUrl);
		bridge(ad).shareTo("春熙路美食节", "", "x.html");
		Dialog share = shareDialog();
		share.findViewById(R.id.cancle_share).performClick();
		AccountTest.idle();
		assertFalse(share.isShowing());
		assertNull(ShadowToast.getLatestToast());
	}

	/** The home's 购卡 card opens the exchange page with the VIP bar: 购买会员卡 (not a member) and for others. */
	@Test
	public void theVipBarBuysACardForOneselfOrOthers() throws Exception {
		Activity main = BrowseTest.main(true);
		IBrowser page = open(main, BrowseTest.homeRow(main, CardViewHolder.class).findViewById(R.id.card_img));
		assertTrue(loaded(page.webView).startsWith(srv() + "html/page/yh_h5_exchange_good_1_2.html?"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.vip_layout).getVisibility());
		assertEquals("购买会员卡", AccountTest.text(page, R.id.vip_tv));
		AppRun.picture(page, "I-5-IBrowser-vip");
		page.findViewById(R.id.buy_self_rl).performClick();
		Intent self = BrowseTest.started(page);
		assertEquals("PurchaseVipPay", MeTest.screen(self));
		assertEquals("1", self.getStringExtra("type"));
		page.findViewById(R.id.buy_others_rl).performClick();
		assertEquals("VipPurchaseActivity", MeTest.screen(BrowseTest.started(page)));
	}

	/** The lottery page's 助力 icon: a user who joined gets the share dialog, whose WeChat cell says WeChat is missing. */
	@Test
	public void theLotteryShareSaysWeChatIsMissing() throws Exception {
		Activity main = BrowseTest.main(true);
		IBrowser lottery = open(main, BrowseTest.homeRow(main, CardViewHolder.class).findViewById(R.id.iv_shouye_lingquan));
		lottery.findViewById(R.id.right2).performClick();
		shareDialog().findViewById(R.id.weixin_share).performClick();
		AccountTest.toastSays("您还没有安装微信，无法分享");
	}

	/** The lottery's people check for a member who has not joined the lottery. */
	@Test
	public void aMemberOutsideTheLotteryIsToldSo() throws Exception {
		Activity main = AppRun.startMain("13600000000", "112233");
		BrowseTest.waitShows(main, "每日秒杀");
		IBrowser lottery = open(main, BrowseTest.homeRow(main, CardViewHolder.class).findViewById(R.id.iv_shouye_lingquan));
		lottery.findViewById(R.id.right2).performClick();
		AccountTest.toastSays("您还没有参与该抽奖活动");
	}

	// ---------- JsBridge ----------

	/** What a page opens through the bridge: goods, a seckill good, pictures, the phone, 成为会员, the chat. */
	@Test
	public void thePageOpensItsScreensThroughTheBridge() throws Exception {
		Main main = MeTest.meTab();
		AccountTest.click(main, R.id.button19);
		IBrowser page = AppRun.openNext(main);
		JsBridge bridge = bridge(page);
		bridge.godata("1004", "", "", "");
		assertEquals("1004", BrowseTest.goodOf(BrowseTest.started(page)).getId());
		bridge.godata("1004", "7", "2", "1");
		Intent seckill = BrowseTest.started(page);
		assertEquals("7", BrowseTest.goodOf(seckill).getSecondkill_id());
		assertEquals("secondkill", seckill.getStringExtra("from"));
		assertEquals("2", seckill.getStringExtra("time_id"));
		bridge.ShowImgs(new String[] { "a.png", "", "b.png" }, 2);
		Intent images = BrowseTest.started(page);
		assertEquals(Arrays.asList("a.png", "b.png"), images.getStringArrayListExtra("image_urls"));
		assertEquals(1, images.getIntExtra("image_index", -1));
		bridge.ShowImg("c.png");
		assertEquals("c.png", BrowseTest.started(page).getStringExtra("image_url"));
		bridge.CallTel("028-86660001");
		Intent dial = BrowseTest.started(page);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-86660001", dial.getDataString());
		bridge.gobecomevip();
		assertEquals("BecomeVipActivity", MeTest.screen(BrowseTest.started(page)));
		bridge.CallIM("kefu01", "客服小万");
		Intent chat = BrowseTest.started(page);
		assertEquals("ChatActivity", MeTest.screen(chat));
		assertEquals("kefu01", chat.getStringExtra("identify"));
		assertEquals("客服小万", chat.getStringExtra("name"));
	}

	/** Logged out, the 在线客服 page's chat asks for the login first. */
	@Test
	public void loggedOutThePagesChatOpensLogin() throws Exception {
		Main main = (Main) AppRun.startMainLoggedOut();
		AccountTest.meTab(main, "登录");
		AccountTest.click(main, R.id.button19);
		IBrowser page = AppRun.openNext(main);
		bridge(page).CallIM("kefu01", "客服小万");
		Intent login = BrowseTest.started(page);
		assertEquals("Login", MeTest.screen(login));
		assertEquals(Boolean.TRUE, login.getExtras().get(Login.EXTRA_BACK));
	}

	/** A page opens a new page (goNew); that page's 返回 closes it, and the first page's calls still act on the first page. */
	@Test
	public void eachPagesCallsActOnItsOwnScreen() throws Exception {
		Main main = MeTest.meTab();
		AccountTest.click(main, R.id.button23);
		IBrowser first = AppRun.openNext(main);
		bridge(first).goNew("yh_h5_exchange_good_1_2.html?");
		IBrowser second = AppRun.openNext(first);
		assertEquals("购卡送礼", second.getIntent().getStringExtra("TITLE"));
		assertEquals(srv() + "html/page/yh_h5_exchange_good_1_2.html?" + params(), loaded(second.webView));
		bridge(second).ReturnBack();
		assertTrue(second.isFinishing());
		bridge(first).ShowMsgBox("兑换成功");
		Dialog box = AccountTest.dialogSays("兑换成功");
		AccountTest.idle();
		AppRun.picture(box.getWindow().getDecorView(), "I-6-IBrowser-msgbox");
		box.dismiss();
		bridge(first).ReturnToList("yh_jf_dhsp_list_1_0.html?");
		Intent list = BrowseTest.started(first);
		assertEquals("yh_jf_dhsp_list_1_0.html?", list.getStringExtra("URL"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		bridge(first).ReturnBack();
		assertTrue(first.isFinishing());
	}

	// ---------- ImagePagerActivity ----------

	/**
	 * Robolectric's WebView hands its long-click listener to a provider that drops it (a device's
	 * WebView keeps it); this one keeps it for the test to press.
	 */
	@Implements(WebView.class)
	public static class LongPressWebView extends ShadowWebView {
		View.OnLongClickListener longClick;

		@Implementation
		protected void setOnLongClickListener(View.OnLongClickListener listener) {
			longClick = listener;
		}
	}

	/** A long-pressed picture's 查看图片, then a page's pictures (the stand-in's and a local file) paged through. */
	@Test
	@Config(shadows = LongPressWebView.class)
	public void thePicturesArePagedThrough() throws Exception {
		Main main = MeTest.meTab();
		AccountTest.click(main, R.id.button19);
		IBrowser page = AppRun.openNext(main);
		String rice = srv() + "img/ad_rice.png";
		Shadows.shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, rice));
		((LongPressWebView) Shadow.extract(page.webView)).longClick.onLongClick(page.webView);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.item_longclicked_viewImage).performClick();
		Intent view = BrowseTest.started(page);
		assertEquals(new ArrayList<String>(Arrays.asList(rice)), view.getStringArrayListExtra("image_urls"));
		assertEquals(0, view.getIntExtra("image_index", -1));
		File local = qrPicture(null);
		bridge(page).ShowImgs(new String[] { rice, srv() + "img/ad_fruit.png", "file://" + local.getPath() }, 1);
		ImagePagerActivity pager = AppRun.openNext(page);
		assertEquals("1/3", AccountTest.text(pager, R.id.indicator));
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
		AccountTest.idle();
		assertEquals("3/3", AccountTest.text(pager, R.id.indicator));
		AppRun.picture(pager, "I-7-ImagePager");
	}

	// ---------- ShareSheet ----------

	/** 我的 → 分享给好友: 朋友圈 says WeChat is missing, QQ空间 answers through the share SDK, 取消 only closes. */
	@Test
	public void theShareSheetsOtherCells() throws Exception {
		Main main = MeTest.meTab();
		AppRun.tap(main, "分享给好友");
		Dialog sheet = shareDialog();
		AppRun.picture(sheet.getWindow().getDecorView(), "I-8-ShareSheet");
		sheet.findViewById(R.id.friend_share).performClick();
		AccountTest.toastSays("您还没有安装微信，无法分享");
		AccountTest.click(main, R.id.button18);
		shareDialog().findViewById(R.id.qzone_share).performClick();
		AccountTest.toastSays("分享失败");
		AccountTest.click(main, R.id.button18);
		sheet = shareDialog();
		sheet.findViewById(R.id.cancle_share).performClick();
		AccountTest.idle();
		assertFalse(sheet.isShowing());
		assertNull(ShadowToast.getLatestToast());
	}

	// ---------- CaptureActivity ----------

	/** The home's 扫一扫: a goods code opens that good (asked for with yh_user_goods_info), and the scanner closes. */
	@Test
	public void aScannedGoodsCodeOpensThatGood() throws Exception {
		Activity main = BrowseTest.main(true);
		CaptureActivity scanner = open(main, main.findViewById(R.id.bt_scan));
		AppRun.picture(scanner, "I-9-CaptureActivity");
		scanner.onScanQRCodeSuccess(srv() + "wechat_mall/page/goods.html?goods_id=1004");
		BrowseTest.waitFor(() -> AppRun.nextStarted(scanner) != null);
		com.selnovia.wanyemarket.bean.Good good = BrowseTest.goodOf(BrowseTest.started(scanner));
		assertEquals("1004", good.getId());
		assertEquals("五常大米 5kg", good.getName());
		assertTrue(scanner.isFinishing());
	}

	/** While a goods code's good is asked for the scanner does not scan; when the good is refused it scans again and stays. */
	@Test
	public void aGoodsCodeHoldsTheScanUntilItsGoodIsRefused() throws Exception {
		Activity main = BrowseTest.main(true);
		CaptureActivity scanner = open(main, main.findViewById(R.id.bt_scan));
		Field spotting = QRCodeView.class.getDeclaredField("mSpotting");
		spotting.setAccessible(true);
		View camera = scanner.findViewById(R.id.zxingview);
		OrderState.refuseOnce(AppRun.server, "yh_user_goods_info", "商品已下架");
		spotting.setBoolean(camera, false); // a camera that has read a code looks again only when told to
		scanner.onScanQRCodeSuccess(srv() + "wechat_mall/page/goods.html?goods_id=1004");
		assertFalse(spotting.getBoolean(camera));
		AccountTest.toastSays("商品已下架");
		assertTrue(spotting.getBoolean(camera));
		assertFalse(scanner.isFinishing());
		assertNull(AppRun.nextStarted(scanner));
	}

	/** The category tab's 扫一扫: the flashlight toggles; 相册's QR picture of a shop code opens that shop; plain text searches. */
	@Test
	public void anAlbumShopCodeOpensTheShopAndTheFlashlightToggles() throws Exception {
		CaptureActivity scanner = categoryScanner();
		View light = scanner.findViewById(R.id.capture_light_btn);
		View camera = scanner.findViewById(R.id.zxingview);
		Field on = QRCodeView.class.getDeclaredField("mFlashlightOn");
		on.setAccessible(true);
		light.performClick();
		assertTrue(light.isSelected() && on.getBoolean(camera));
		light.performClick();
		assertFalse(light.isSelected() || on.getBoolean(camera));
		pickFromAlbum(scanner, qrPicture(srv() + "wechat_mall/page/shop.html?sp_id=1"));
		BrowseTest.waitFor(() -> AppRun.nextStarted(scanner) != null);
		Intent shop = BrowseTest.started(scanner);
		assertEquals("ShopIndex", MeTest.screen(shop));
		assertEquals("1", ((Shop) shop.getSerializableExtra(Shop.class.getName())).getId());
		assertTrue(scanner.isFinishing());
	}

	/** A picture without a QR code: 未发现二维码, and the scanner stays; a scanned plain text is searched for. */
	@Test
	public void aPictureWithoutACodeSaysSoAndPlainTextIsSearched() throws Exception {
		CaptureActivity scanner = categoryScanner();
		pickFromAlbum(scanner, qrPicture(null));
		AccountTest.toastSays("未发现二维码");
		assertFalse(scanner.isFinishing());
		scanner.onScanQRCodeSuccess("五常大米");
		Intent search = BrowseTest.started(scanner);
		assertEquals("FilterSearch", MeTest.screen(search));
		assertEquals("五常大米", search.getStringExtra("SEARCHKEY"));
	}
}
