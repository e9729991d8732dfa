/*
 * Drives the 我的 tab and the screens it opens (personal info, nickname, sex, contact and delivery
 * addresses) against the shop server. Each test checks both what the screen shows and what MeState
 * reads back from the server. The helpers build on AccountTest: meTab logs in and switches to the
 * tab, opens clicks a view and returns the intent it started, rows waits for a list to be filled
 * and laid out, and checks walks a form through its validation toasts. answer and crop play the
 * part of the album, camera and crop activities. Screens that nothing in the app starts are built
 * directly with Robolectric.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.PWD;
import static com.selnovia.wanyemarket.ui.AccountTest.TEL;
import static com.selnovia.wanyemarket.ui.AccountTest.cachedUser;
import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.meTab;
import static com.selnovia.wanyemarket.ui.AccountTest.openFromMe;
import static com.selnovia.wanyemarket.ui.AccountTest.shown;
import static com.selnovia.wanyemarket.ui.AccountTest.text;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static com.selnovia.wanyemarket.ui.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.fragment.MeFragment;
import com.selnovia.wanyemarket.ui.me.ModifyLxrActivity;
import com.selnovia.wanyemarket.ui.me.ModifyName;
import com.selnovia.wanyemarket.ui.me.ModifySex;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import shopserver.MeState;

/** Area E, me: the 我的 tab, personal info, name, sex, contact and the addresses, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

	/**
	 * Runs before every test, so each one starts with the server and the providers ready.
	 */
	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	// ---------- helpers of area E's tests ----------

	/** Main, logged in, on the 我的 tab once it shows the user. */
	static Main meTab() throws Exception {
		Main main = (Main) AppRun.startMain(TEL, PWD);
		// Waits until the tab shows the user's name, 测试用户, so that later clicks meet the logged-in
		// layout.
		AccountTest.meTab(main, "测试用户");
		return main;
	}

	/** The screen the view with the id opens: its intent (the activity's queue emptied first). */
	static Intent opens(Activity screen, int id) {
		// Clearing the queue first makes getNextStartedActivity return what this click started
		// rather than an earlier start. When nothing starts, the failure message names the view's
		// resource entry.
		Shadows.shadowOf(screen).clearNextStartedActivities();
		click(screen, id);
		Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
		assertTrue(screen.getResources().getResourceEntryName(id) + " opened nothing", next != null);
		return next;
	}

	static String screen(Intent intent) {
		// Keeps only the part after the last dot: a component ending in ui.me.PersonalInfo gives
		// PersonalInfo.
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The list with the id, once it holds the given number of rows and has laid them out. */
	static ListView rows(Activity screen, int id, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		// Headers and footers are subtracted so that count means data rows only; for example, an
		// adapter count of 3 with one header gives 2. The wait also needs the layout done and a
		// child present, because clickInRow reads children.
		assertTrue(AppRun.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count
				&& !list.isLayoutRequested() && list.getChildCount() > 0));
		return list;
	}

	/** Clicks the view with the id in the list's row at the position (of its adapter, headers included). */
	static void clickInRow(ListView list, int position, int id) {
		// Adapter positions count from the start of the list, while children count from the first
		// visible row. The child index is therefore the position minus the first visible position:
		// position 2 with row 0 on top is child 2.
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
		idle();
	}

	/** Submits the screen (its 确定) and, after each toast it says, types the next value: {toast, field id, value}. */
	static void checks(Activity screen, Object[][] steps) throws Exception {
		// Each step submits with the toolbar's right button, waits for the expected toast and then
		// types the next value. Steps run in order because each value clears one check and exposes
		// the next, so the last step leaves the form ready to pass that check.
		for (Object[] step : steps) {
			click(screen, R.id.right);
			toastSays((String) step[0]);
			type(screen, (Integer) step[1], (String) step[2]);
		}
	}

	/** Confirms the dialog that says the text. */
	static void confirm(String text) throws Exception {
		// Taps the dialog's sure button and idles, so the action it starts has run before the
		// caller checks.
		dialogSays(text).findViewById(R.id.button_sure).performClick();
		idle();
	}

	/** A small JPEG written to the file, as the camera or the crop writes one. */
	static byte[] jpeg(File file, int color) throws Exception {
		// A 200 by 200 bitmap filled with the color and compressed as JPEG at quality 90. The
		// bytes are read back from the file so that a test can compare them with what the server
		// stored.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Files.readAllBytes(file.toPath());
	}

	// ---------- MeFragment ----------

	@Test
	public void theHeaderShowsAMembersNameMaskedPhoneAndCard() throws Exception {
		Main main = (Main) AppRun.startMain(MyListsTest.MEMBER, "112233");
		AccountTest.meTab(main, "张会员");
		// For a member, the phone is masked as 136****0000, the card number is shown in
		// parentheses, and vip_bt reads 我的会员 and opens MyVipCardActivity.
		assertEquals("136****0000", text(main, R.id.textView2));
		assertEquals("我的会员", text(main, R.id.vip_bt));
		assertEquals("(668800000806)", text(main, R.id.card_no_tv));
		assertTrue(main.findViewById(R.id.card_no_tv).isShown() && main.findViewById(R.id.vip_tv).isShown());
		assertEquals("MyVipCardActivity", screen(opens(main, R.id.vip_bt)));
		AppRun.picture(main, "E-1-me-member");
	}

	@Test
	public void theOrderCellsCountTheUsersOrdersByStatus() throws Exception {
		Main main = meTab();
		// the seed: two orders to pay (待付款), three to ship (待发货), three on their way (待收货), two to rate (待评价)
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.textView5).isShown() && main.findViewById(R.id.textView3).isShown()));
		assertEquals("2", text(main, R.id.textView5));
		assertEquals("3", text(main, R.id.textView3));
		assertEquals("3", text(main, R.id.textView4));
		assertEquals("2", text(main, R.id.textView6));
		assertEquals("成为会员", text(main, R.id.vip_bt));
		assertFalse(main.findViewById(R.id.card_no_tv).isShown());
		AppRun.picture(main, "E-2-me");
		// the order ships: back on the tab, it counts as 待收货
		MeState.setOrder(AppRun.server, "802", "status", "3");
		click(main, R.id.radio0);
		click(main, R.id.radio4);
		assertTrue(AppRun.runUntil(() -> "4".equals(text(main, R.id.textView4)) && "2".equals(text(main, R.id.textView3))));
	}

	@Test
	public void everyEntryOpensItsScreen() throws Exception {
		Main main = meTab();
		// Each entry is a view id and a screen name, followed by either POS and an order tab or a
		// title and a URL. Entries with only two elements check the screen alone.
		Object[][] entries = { { R.id.button1, "MyOrder", "POS", 0 }, { R.id.button2, "MyOrder", "POS", 2 },
				{ R.id.button2_2, "MyOrder", "POS", 0 }, { R.id.button3, "MyOrder", "POS", 3 }, { R.id.button4, "MyOrder", "POS", 1 },
				{ R.id.button5, "MyOrder", "POS", 4 }, { R.id.personal_layout, "PersonalInfo" }, { R.id.card_manage_bt, "VipCardManageActivity" },
				{ R.id.vip_bt, "BecomeVipActivity" }, { R.id.consumer_union_iv, "ConsumerUnionActivity" }, { R.id.button24, "Coupons" },
				{ R.id.button20, "Integral" }, { R.id.button7, "MyGoodsCollect" }, { R.id.button8, "MyRecords" },
				{ R.id.button17, "LocManage" }, { R.id.button9, "MyComplain" }, { R.id.button6, "TuiHuanHuoActivity" },
				{ R.id.button13, "About" }, { R.id.button10, "SystemSet" },
				{ R.id.button14, "IBrowser", "会员权益", "yh_h5_rich_text_1_0.html?id=2&" },
				{ R.id.button23, "IBrowser", "积分兑换", "yh_jf_dhsp_list_1_0.html?" },
				{ R.id.button22, "IBrowser", "兑换奖品管理", "yh_h5_exchange_good_1_2.html?" },
				{ R.id.button19, "IBrowser", "在线客服", "yh_user_service_1_0.html?" },
				{ R.id.button12, "IBrowser", "帮助中心", "gg_system_help.html?id=2&" },
				{ R.id.button16, "IBrowser", "如何加盟", "gg_addin_1_0.html?id=1&" } };
		for (Object[] entry : entries) {
			Intent next = opens(main, (Integer) entry[0]);
			assertEquals(entry[1], screen(next));
			if (entry.length > 2 && entry[1].equals("MyOrder")) {
				// The POS int extra defaults to -1 when it is missing, which fails against every
				// expected tab.
				assertEquals(entry[1] + " " + entry[3], entry[3], next.getIntExtra("POS", -1));
			} else if (entry.length > 2) {
				assertEquals(entry[2], next.getStringExtra("TITLE"));
				assertEquals(entry[3], next.getStringExtra("URL"));
			}
		}
	}

	@Test
	public void loggedOutTheEntriesOpenLogin() throws Exception {
		Main main = (Main) AppRun.startMainLoggedOut();
		AccountTest.meTab(main, "登录");
		// Logged out, each entry in the first group opens Login with EXTRA_BACK set to true.
		// Coupons and points (button24 and button20) are checked only for the screen.
		for (int id : new int[] { R.id.personal_layout, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button7, R.id.button8, R.id.button17, R.id.button9, R.id.button21, R.id.button22, R.id.button23 }) {
			Intent next = opens(main, id);
			assertEquals("Login", screen(next));
			assertEquals(Boolean.TRUE, next.getExtras().get(Login.EXTRA_BACK));
		}
		for (int id : new int[] { R.id.button24, R.id.button20 }) {
			assertEquals("Login", screen(opens(main, id)));
		}
		AppRun.picture(main, "E-3-me-loggedout");
	}

	@Test
	public void logoutAsksFirstAndKeepsOnlyThePhone() throws Exception {
		Main main = meTab();
		click(main, R.id.btn1);
		// Cancel keeps the session.
		dialogSays("是否要退出登录？").findViewById(R.id.button_cancle).performClick();
		idle();
		assertTrue(main.isLoggedIn());
		click(main, R.id.btn1);
		// Confirming logs out: btn1 is hidden and 登录 shows. The cached user keeps its phone with
		// an empty name, and the LOGIN cache keeps TEL.
		confirm("是否要退出登录？");
		assertFalse(main.isLoggedIn());
		assertTrue(AppRun.shows(main.getWindow().getDecorView(), "登录"));
		assertFalse(main.findViewById(R.id.btn1).isShown());
		assertEquals(TEL, cachedUser().getTel());
		assertEquals("", cachedUser().getName());
		assertEquals(TEL, MyApplication.getInstance().getCache("LOGIN"));
	}

	@Test
	public void theShareSheetSharesTheInviteThroughQq() throws Exception {
		Main main = meTab();
		AppRun.tap(main, "分享给好友");
		// the sheet by what it shows: the home's newbie-gift dialog may come up after it
		Dialog sheet = dialogSays("QQ好友");
		sheet.findViewById(R.id.weixin_share).performClick();
		toastSays("您还没有安装微信，无法分享");
		// button18 opens the sheet again for the QQ attempt.
		click(main, R.id.button18);
		dialogSays("QQ好友").findViewById(R.id.qq_share).performClick();
		// the share stand-in: QQ is not installed here
		toastSays("分享失败");
		// what the share SDK calls once a share went out
		((MeFragment) main.getSupportFragmentManager().findFragmentByTag("MeFragment")).shareListener.onResult(SHARE_MEDIA.QQ);
		toastSays("分享成功");
	}

	@Test
	public void theRecommendationsFillTheirList() throws Exception {
		Main main = meTab();
		final GridView grid = (GridView) shown(main.getWindow().getDecorView(), R.id.gridView);
		// The grid has to fill with 10 recommendations, and its first cell must show the best
		// seller.
		assertTrue(AppRun.runUntil(() -> grid.getAdapter().getCount() == 10));
		// the best sellers first
		assertTrue(AppRun.runUntil(() -> grid.getChildCount() > 0 && AppRun.shows(grid.getChildAt(0), "五常大米 5kg")));
		((View) grid.getParent().getParent()).scrollTo(0, grid.getTop() - 200);
		AppRun.picture(main, "E-4-me-recommend");
	}

	// ---------- PersonalInfo, ModifyName, ModifySex, ModifyLxrActivity ----------

	/** 我的 → the header → PersonalInfo. */
	static PersonalInfo personalInfo() throws Exception {
		Main main = meTab();
		// personal_layout is the tab's header.
		click(main, R.id.personal_layout);
		return AppRun.openNext(main);
	}

	/** Answers the screen's last started activity for a result (as the album, camera or crop does). */
	static Intent answer(Activity screen, int resultCode, Intent data) {
		// Takes the next start-for-result off the queue and feeds the result back with that same
		// intent, so the screen gets it under the request code it used. The intent is returned so
		// that callers can check which app was asked.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
		Shadows.shadowOf(screen).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	/** The crop that the screen started writes its picture, answers, and the upload goes out. */
	static byte[] crop(Activity screen, int color) throws Exception {
		Intent crop = Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The picture is written to the crop's EXTRA_OUTPUT path before the RESULT_OK answer,
		// because the answer is what makes the screen upload that file.
		byte[] cropped = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
		answer(screen, Activity.RESULT_OK, new Intent());
		return cropped;
	}

	@Test
	public void theAvatarFromTheAlbumOrTheCameraIsCroppedAndUploaded() throws Exception {
		PersonalInfo info = personalInfo();
		// 从相册选择: the album answers a picture, the crop a square of it
		click(info, R.id.button1);
		// the sheet by what it shows: the home's newbie-gift dialog may come up after it
		dialogSays("从相册选择").findViewById(R.id.album).performClick();
		File picked = new File(info.getCacheDir(), "album.jpg");
		jpeg(picked, 0xff3366cc);
		// The album answers with a file Uri, and the action of the intent it was started with
		// shows that the album was asked.
		assertEquals(Intent.ACTION_PICK, answer(info, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))).getAction());
		final byte[] fromAlbum = crop(info, 0xff3366cc);
		// The server must end up holding exactly the cropped bytes. After that, the cached user's
		// img points to the server's png for the image name it stored.
		assertTrue(AppRun.runUntil(() -> Arrays.equals(fromAlbum, MeState.avatar(AppRun.server, TEL))));
		final String url = AppRun.server.getBaseUrl() + "img/" + MeState.user(AppRun.server, TEL, "img") + ".png";
		assertTrue(AppRun.runUntil(() -> url.equals(cachedUser().getImg())));
		// One second of looper time runs any delayed work before the picture is taken.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		AppRun.picture(info, "E-5-personalinfo");
		// 拍照: the camera writes the photo to the file it was given
		click(info, R.id.button1);
		dialogSays("拍照").findViewById(R.id.photo).performClick();
		Intent camera = Shadows.shadowOf(info).peekNextStartedActivityForResult().intent;
		// The camera answers with null data, so the screen has to read the photo from the
		// EXTRA_OUTPUT file it gave the camera. It then crops and uploads that photo, which moves
		// the user's img away from the album image's URL.
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xffcc6633);
		answer(info, Activity.RESULT_OK, null);
		final byte[] fromCamera = crop(info, 0xffcc6633);
		assertTrue(AppRun.runUntil(() -> Arrays.equals(fromCamera, MeState.avatar(AppRun.server, TEL)) && !url.equals(cachedUser().getImg())));
	}

	@Test
	public void theNicknameIsSavedByTheServerBeforeItShows() throws Exception {
		PersonalInfo info = personalInfo();
		click(info, R.id.button2);
		final ModifyName name = AppRun.openNext(info);
		assertEquals("测试用户", text(name, R.id.editText1));
		type(name, R.id.editText1, "  ");
		// Blank input asks for a name. The next value has 22 characters, over the limit of 16, and
		// 小测 then passes.
		checks(name, new Object[][] { { "请输入昵称", R.id.editText1, "一个超过十六个字的昵称一个超过十六个字的昵称" },
				{ "昵称不能超过16个字", R.id.editText1, "小测" } });
		// refused: the name shown stays the saved one
		assertEquals("测试用户", cachedUser().getName());
		AppRun.picture(name, "E-6-modifyname");
		click(name, R.id.right);
		assertTrue(AppRun.runUntil(name::isFinishing));
		assertEquals("小测", MeState.user(AppRun.server, TEL, "name"));
		// ModifyName's result code is handed back to PersonalInfo, which then shows the new name.
		answer(info, Shadows.shadowOf(name).getResultCode(), null);
		assertEquals("小测", text(info, R.id.textView1));
		// the contact, the address and the sex it sent empty stay as they were
		assertEquals("1", MeState.user(AppRun.server, TEL, "sex"));
		assertEquals("四川省成都市锦江区春熙路1号", MeState.user(AppRun.server, TEL, "address"));
	}

	@Test
	public void aNewSexIsSentWhenItChanged() throws Exception {
		PersonalInfo info = personalInfo();
		// no starter in the app: PersonalInfo takes its answer under request code 17
		ModifySex sex = Robolectric.buildActivity(ModifySex.class).setup().get();
		// checkBox1 is checked for the seeded sex 1. Tapping layout_2 picks 2 and finishes with a
		// result that PersonalInfo caches at once and then sends to the server.
		assertTrue(((CheckBox) sex.findViewById(R.id.checkBox1)).isChecked());
		AppRun.picture(sex, "E-7-modifysex");
		click(sex, R.id.layout_2); // 女
		assertTrue(sex.isFinishing());
		info.onActivityResult(17, Shadows.shadowOf(sex).getResultCode(), Shadows.shadowOf(sex).getResultIntent());
		assertEquals(2, cachedUser().getSex());
		assertTrue(AppRun.runUntil(() -> "2".equals(MeState.user(AppRun.server, TEL, "sex"))));
		assertEquals("测试用户", MeState.user(AppRun.server, TEL, "name"));
	}

	@Test
	public void theContactIsCheckedAndSavedWithoutTouchingTheName() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		final ModifyLxrActivity contact = Robolectric.buildActivity(ModifyLxrActivity.class).setup().get();
		// A missing name is refused, then a missing phone, then a ten-digit phone for its format.
		// On success the screen finishes with result code 170, and the server stores lxr_name and
		// lxr_tel without changing the user's name.
		checks(contact, new Object[][] { { "请输入联系人名称", R.id.editText1, "王小明" }, { "请输入联系人电话", R.id.editText2, "1370000000" },
				{ "手机号格式错误", R.id.editText2, "13700000000" } });
		AppRun.picture(contact, "E-8-modifylxr");
		AccountTest.submitAndClose(contact, R.id.right, "修改信息成功");
		assertEquals(170, Shadows.shadowOf(contact).getResultCode());
		assertEquals("王小明", MeState.user(AppRun.server, TEL, "lxr_name"));
		assertEquals("13700000000", MeState.user(AppRun.server, TEL, "lxr_tel"));
		assertEquals("测试用户", MeState.user(AppRun.server, TEL, "name"));
	}

	// ---------- LocManage, LocAdd ----------

	@Test
	public void theAddressesAreListedMadeDefaultAndDeleted() throws Exception {
		LocManage addresses = openFromMe("收货地址");
		// Two addresses, with 201 first. Making row 1 the default moves 202 to the front of the
		// server's list, and the screen reloads to show it first.
		ListView list = rows(addresses, R.id.listView1, 2);
		assertTrue(AppRun.shows(list.getChildAt(0), "四川省成都市锦江区春熙路1号"));
		AppRun.picture(addresses, "E-9-locmanage");
		clickInRow(list, 1, R.id.checkBox1); // 王小明's 默认地址
		toastSays("已设为默认地址");
		assertEquals(Arrays.asList("202 王小明 科华北路65号", "201 测试用户 春熙路1号"), MeState.addresses(AppRun.server, TEL));
		assertTrue(AppRun.runUntil(() -> AppRun.shows(((ListView) addresses.findViewById(R.id.listView1)).getChildAt(0), "王小明")));
		clickInRow(rows(addresses, R.id.listView1, 2), 1, R.id.button2); // 删除 测试用户's
		// Cancelling the delete leaves both addresses; confirming removes 201.
		dialogSays("确定删除该收货地址吗？").findViewById(R.id.button_cancle).performClick();
		assertEquals(2, MeState.addresses(AppRun.server, TEL).size());
		clickInRow(list, 1, R.id.button2);
		confirm("确定删除该收货地址吗？");
		toastSays("删除成功");
		assertEquals(Arrays.asList("202 王小明 科华北路65号"), MeState.addresses(AppRun.server, TEL));
		rows(addresses, R.id.listView1, 1);
	}

	@Test
	public void anAddressIsCheckedAddedAndEdited() throws Exception {
		Main main = meTab();
		click(main, R.id.button17); // 收货地址
		// The controller is kept so that the list can be paused while LocAdd is open and resumed
		// afterwards. Resuming reloads the list with the new row.
		ActivityController<LocManage> opened = AppRun.buildNext(main);
		LocManage addresses = opened.get();
		rows(addresses, R.id.listView1, 2);
		click(addresses, R.id.right); // 新增
		opened.pause();
		LocAdd add = AppRun.openNext(addresses);
		assertTrue(AppRun.shows(add.findViewById(R.id.id_toolbar), "新增收货地址"));
		// The last step types an empty detail, so that after the area is picked the detail check
		// is the next one to fire.
		checks(add, new Object[][] { { "请填写收货人姓名", R.id.editText1, "李四" }, { "请填写收货人手机号", R.id.editText2, "2370000000" },
				{ "请输入正确的手机号", R.id.editText2, "13600000000" }, { "请选择所在地区", R.id.editText3, "" } });
		click(add, R.id.layout_1);
		Activity areas = AppRun.openNext(add);
		// The picker takes the province, city and county from three lists, and its result is
		// handed back to LocAdd as the area.
		SettingsTest.pick(areas, R.id.listView1, 0); // 四川省
		SettingsTest.pick(areas, R.id.listView2, 0); // 成都市
		SettingsTest.pick(areas, R.id.listView3, 3); // 成华区
		answer(add, Shadows.shadowOf(areas).getResultCode(), Shadows.shadowOf(areas).getResultIntent());
		checks(add, new Object[][] { { "请填写详细收货地址", R.id.editText3, "建设路2号" } });
		AppRun.picture(add, "E-10-locadd");
		AccountTest.submitAndClose(add, R.id.right, "收货地址已保存");
		assertEquals("成华区", ((Address) Shadows.shadowOf(add).getResultIntent().getSerializableExtra(Address.class.getName())).getCounty_name());
		// back on the list, which loads again
		opened.resume();
		ListView list = rows(addresses, R.id.listView1, 3);
		assertTrue(AppRun.shows(list.getChildAt(2), "四川省成都市成华区建设路2号"));
		// 编辑 the new one
		clickInRow(list, 2, R.id.button1);
		LocAdd edit = AppRun.openNext(addresses);
		assertTrue(AppRun.shows(edit.findViewById(R.id.id_toolbar), "编辑收货地址"));
		assertEquals("四川省成都市成华区", text(edit, R.id.textView1));
		type(edit, R.id.editText3, "建设路8号");
		click(edit, R.id.right);
		assertTrue(AppRun.runUntil(edit::isFinishing));
		assertEquals("李四 建设路8号", MeState.addresses(AppRun.server, TEL).get(2).replaceAll("^\\d+ ", ""));
	}

	@Test
	public void fromAnOrderThePickedAddressBecomesTheOrders() throws Exception {
		AppRun.startMain(TEL, PWD);
		// what OrderDetail's 修改地址 passes (a seckill order to ship, once shared)
		Intent fromOrder = new Intent(MyApplication.getInstance(), LocManage.class).putExtra("from", "order_detail").putExtra("order_id", "802");
		final LocManage addresses = Robolectric.buildActivity(LocManage.class, fromOrder).setup().get();
		assertTrue(AppRun.shows(addresses.findViewById(R.id.id_toolbar), "选择收货地址"));
		ListView list = rows(addresses, R.id.listView1, 2);
		list.performItemClick(list.getChildAt(0), 0, 0); // 测试用户
		assertTrue(AppRun.runUntil(addresses::isFinishing));
		toastSays("收货地址已保存");
		assertArrayEquals(new String[] { "测试用户", "13800000000", "四川省成都市锦江区春熙路1号" }, new String[] {
				MeState.order(AppRun.server, "802", "lxr_name"), MeState.order(AppRun.server, "802", "lxr_tel"), MeState.order(AppRun.server, "802", "address") });
	}
}
