/*
 * Robolectric tests for the start and account screens. Each test starts a server through AppRun
 * and registers the providers, then drives real activities. It taps and types through helpers that
 * click only visible views and drain the main looper, and it polls with AppRun.runUntil until the
 * UI or the server reaches the expected state. Results are checked on screen, in the app's user
 * cache and saved login, and in the server's records via AccountState.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.ChangePhone;
import com.selnovia.wanyemarket.ui.me.ChangePwd;
import com.selnovia.wanyemarket.ui.me.Forget;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.cj.util.SpUtil;
import org.cj.util.security.SignUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountState;

/** Area A, start and account: Main's jobs, Login, Rigister, Forget, ChangePwd and ChangePhone, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	/**
	 * The account most tests log in with; the 我的 tab shows its name as 测试用户.
	 */
	static final String TEL = "13800000000";
	static final String PWD = "123456";

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
		// a phone's ANDROID_ID, which the code requests send as imei
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d846");
	}

	@After
	public void tearDown() {
		// Gives the next test a new HTTP client instead of this test's.
		AppRun.newHttpClient();
	}

	// ---------- helpers of area A's tests ----------

	static void idle() {
		// Runs only the main-looper tasks due now; it does not move the clock forward (idleFor
		// does).
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view with the id (a tab's hidden fragments hold views of the same ids). */
	static void click(Activity activity, int id) {
		View view = shown(activity.getWindow().getDecorView(), id);
		assertNotNull(activity.getClass().getSimpleName() + " shows no view " + id, view);
		// Idling after the click runs whatever the click posted before the test goes on.
		view.performClick();
		idle();
	}

	/**
	 * Depth-first search that returns the first match in child order. It stops at any view that is
	 * not VISIBLE, so a VISIBLE view inside a hidden parent is never found.
	 */
	static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		} else if (view.getId() == id) {
			return view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike click, this uses findViewById, which takes the first view with the id whether it is
	 * shown or not.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs until a toast (the app's own toast view or a plain one) has shown the text. */
	static void toastSays(final String text) throws Exception {
		assertTrue("no toast \"" + text + "\"", AppRun.runUntil(() -> toasted(text)));
		// Clearing the recorded toasts makes the next call match only toasts shown after this one.
		// Otherwise a repeated text, such as the second 手机号或密码错误, would pass on the old toast.
		ShadowToast.reset();
	}

	/** Whether a toast (also the app's own toast view) said the text, since the last reset. */
	static boolean toasted(String text) {
		// The app's custom toast is matched by the text of its view with id progress_message.
		return ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.progress_message);
	}

	/** Runs until a dialog on screen shows the text, and returns it. */
	static Dialog dialogSays(final String text) throws Exception {
		// A one-element array, because the lambda can only change what a final local refers to.
		// When several dialogs match, the last one wins.
		final Dialog[] found = new Dialog[1];
		assertTrue("no dialog \"" + text + "\"", AppRun.runUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && AppRun.shows(dialog.getWindow().getDecorView(), text)) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Main's 我的 tab, once it shows the text (the user's name, or 登录). */
	static void meTab(final Activity main, final String shows) throws Exception {
		// radio4 is the 我的 tab.
		click(main, R.id.radio4);
		assertTrue(AppRun.runUntil(() -> AppRun.shows(main.getWindow().getDecorView(), shows)));
	}

	static User cachedUser() {
		return (User) MyApplication.getInstance().getCache("USR");
	}

	static boolean loggedIn() {
		return ((MyApplication) MyApplication.getInstance()).isLoggedIn();
	}

	/** Runs until the get-code button is disabled (the code is sent), and returns the code the stand-in sent to tel. */
	static String codeSent(final Activity screen, int button, String tel) throws Exception {
		click(screen, button);
		// The button is disabled only once the request has gone out, so the server has a code for
		// tel by the time it is read.
		assertTrue(AppRun.runUntil(() -> !screen.findViewById(button).isEnabled()));
		String code = AccountState.smsCode(AppRun.server, tel);
		assertNotNull(code);
		return code;
	}

	/** Logged in: 我的 → the entry → its screen. */
	static <T extends Activity> T openFromMe(String entry) throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		AppRun.tap(main, entry);
		// The type T is taken from the caller's assignment; a mismatch shows up only as a
		// ClassCastException at the call site.
		return AppRun.openNext(main);
	}

	/** Clicks the screen's submit button and runs until the screen closes, having said the text. */
	static void submitAndClose(final Activity screen, int button, String says) throws Exception {
		click(screen, button);
		// Waits for the screen to close before checking the toast, so the toast comes from the
		// finished submit, not from a field check.
		assertTrue(AppRun.runUntil(screen::isFinishing));
		toastSays(says);
	}

	/** Logged out: 我的 → the 登录 header → Login. */
	static Login openLogin() throws Exception {
		Activity main = AppRun.startMainLoggedOut();
		meTab(main, "登录");
		click(main, R.id.personal_layout);
		return AppRun.openNext(main);
	}

	// ---------- Main ----------

	@Test
	public void theTabsShowTheirScreensAndTheBadgeCountsTheCart() throws Exception {
		final Activity main = AppRun.startMain(TEL, PWD);
		final String pieces = String.valueOf(AccountState.cartPieces(AppRun.server, TEL));
		assertFalse("0".equals(pieces));
		// The badge check means something only because the cart holds a non-zero number of pieces,
		// which the line above asserts.
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.num_tv).isShown() && pieces.equals(text(main, R.id.num_tv))));
		// The two arrays pair by index: each tab id with the fragment tag it must show. The test
		// ends on radio0, the home tab.
		int[] tabs = { R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio0 };
		String[] names = { "MainTabFragment", "ShopCartFragment", "MeFragment", "HomeFragment" };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(names[i]);
			assertTrue(names[i], tab != null && tab.isVisible());
			// Gives the tab half a second of clock time to settle before the screenshot.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			AppRun.picture(main, "A-1-main-" + names[i]);
		}
	}

	@Test
	public void backOnAnotherTabGoesHomeAndTwiceOnHomeExits() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		click(main, R.id.radio2);
		// From another tab, the first back press only returns to the home tab. On home, the first
		// press shows a toast and the second one finishes Main.
		main.onBackPressed();
		assertTrue(((RadioButton) main.findViewById(R.id.radio0)).isChecked());
		main.onBackPressed();
		toastSays("再按一次退出程序");
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theCartExtraBringsBackMainOnTheCartTab() throws Exception {
		Main main = (Main) AppRun.startMain(TEL, PWD);
		// a later start of Main comes back to this one (MyShopCollect's 去逛逛 starts it with "tocart")
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
		// Called by hand, which is how a singleTask activity that is already running receives a
		// later start.
		main.onNewIntent(new Intent(main, Main.class).putExtra("tocart", "1"));
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.radio3)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("ShopCartFragment").isVisible());
	}

	@Test
	public void signingInIsOncePerDay() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		AppRun.tap(main, "每日签到");
		toastSays("签到成功!");
		// 80 credits and the rules' 10 for a sign-in
		assertEquals(90, AccountState.credits(AppRun.server, TEL)[0]);
		// The second tap on the same day is refused, and the server's credits stay at 90.
		AppRun.tap(main, "每日签到");
		toastSays("今天已经签到过了");
		assertEquals(90, AccountState.credits(AppRun.server, TEL)[0]);
	}

	@Test
	public void enoughCreditsAreExchangedForMembershipOnAgreeing() throws Exception {
		// This account holds 150 credits, enough for the offer shown right after login.
		AppRun.startMain("13900000000", "654321");
		AlertDialog offer = (AlertDialog) dialogSays("您当前有150积分，已满100积分");
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
		dialogSays("恭喜您已成为橙果会员！");
		assertEquals(1, cachedUser().getIsVip());
		assertEquals("668800001002", cachedUser().getCard_no());
		int[] state = AccountState.credits(AppRun.server, "13900000000");
		// 150 credits minus the 100 that membership costs leaves 50; state[1] is 1 once the user
		// is a member.
		assertEquals(50, state[0]);
		assertEquals(1, state[1]);
	}

	@Test
	public void mainRegistersThePushIdOfTheLoggedInUser() throws Exception {
		AppRun.startMain(TEL, PWD);
		final String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		assertFalse(id.isEmpty());
		// Polled, because the registration reaches the server asynchronously after Main starts.
		assertTrue(AppRun.runUntil(() -> id.equals(AccountState.pushId(AppRun.server, TEL))));
	}

	/**
	 * A message with the given type and id. The type chooses the screen it opens.
	 */
	static Msg msg(int type, String id) {
		Msg msg = new Msg();
		msg.setType(type);
		msg.setId(id);
		msg.setStatus(2);
		msg.setSender("客服小王");
		return msg;
	}

	@Test
	public void aPushMessageOpensItsScreen() throws Exception {
		// the app not running: the notification starts Loading with the message, which hands it to Main
		AppRun.saveLogin(TEL, PWD);
		Intent notification = new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("Msg", msg(3, "5001"));
		// Loading is built from the notification intent, and AppRun.startToMain follows it on to
		// the Main it starts.
		final Main main = (Main) AppRun.startToMain(Robolectric.buildActivity(Loading.class, notification).setup().get());
		assertTrue(AppRun.runUntil(() -> OrderDetail.class.getName().equals(AppRun.nextStarted(main).getComponent().getClassName())));
		Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals("5001", ((Order) opened.getSerializableExtra("Order")).getId());
		// the app running: the message's Main comes back to this one
		String[][] cases = { { "-1", "ChatActivity", null }, { "1", "AYMessage", null },
				{ "2", "IBrowser", "yh_msg_open_content_1_0.html?msg_id=77&" }, { "22", "ZeroMoneyKillActivity", null },
				{ "23", "OneMoneyByKillingActivity", null }, { "24", "TuiHuanHuoDetailActivity", null },
				{ "9", "IBrowser", "zdsu_list.html?id=1&" }, { "10", "IBrowser", "zdjf_list.html?id=1&" },
				{ "8", "IBrowser", "zdhb_list.html?id=1&" }, { "11", "IBrowser", "zdhb_list.html?id=1&" },
				{ "4", "ComplainDetail", null } };
		for (String[] c : cases) {
			main.onNewIntent(new Intent(main, Main.class).putExtra("Msg", msg(Integer.parseInt(c[0]), "77")));
			// getNextStartedActivity removes the intent it returns, so each row sees only the
			// start its own message caused.
			opened = Shadows.shadowOf(main).getNextStartedActivity();
			// Matching "." plus the simple name checks the class without its package.
			assertTrue(c[0], opened.getComponent().getClassName().endsWith("." + c[1]));
			if (c[2] != null) {
				assertEquals(c[2], opened.getStringExtra("URL"));
			}
		}
	}

	@Test
	public void anEndedSessionAsksToLogInAgain() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		// the task's top screen, as the system reports it
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = main.getComponentName();
		// Makes Main the top activity of the task as the ActivityManager reports it.
		Shadows.shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Every session on the server ends, so the next request the app sends is refused as logged
		// out.
		AccountState.endSessions(AppRun.server);
		AppRun.tap(main, "每日签到");
		Dialog relogin = dialogSays("登录已失效，请重新登录");
		assertFalse(loggedIn());
		relogin.findViewById(R.id.button_sure).performClick();
		idle();
		Intent login = AppRun.nextStarted(main);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// The dialog opens Login with EXTRA_BACK set to false.
		assertEquals(Boolean.FALSE, login.getExtras().get(Login.EXTRA_BACK));
		assertEquals(TEL, cachedUser().getTel());
		// The user cache keeps the phone number, and the saved login is reduced to the number
		// alone, without the signed password that a login stores.
		assertEquals(TEL, SpUtil.getInstance().getString("LOGIN"));
	}

	// ---------- Login ----------

	@Test
	public void loginCachesTheUserAndOpensMain() throws Exception {
		final Main main = (Main) AppRun.startMainLoggedOut();
		meTab(main, "登录");
		// While logged out this entry opens Login, which opens Main again when done.
		AppRun.tap(main, "我的优惠券"); // logged out: Login, which opens Main when done
		final Login login = AppRun.openNext(main);
		type(login, R.id.editText1, TEL);
		type(login, R.id.editText2, PWD);
		AppRun.picture(login, "A-2-login");
		click(login, R.id.btn2);
		assertTrue(AppRun.runUntil(login::isFinishing));
		toastSays("登录成功");
		assertEquals("测试用户", cachedUser().getName());
		assertEquals(PWD, cachedUser().getPwd());
		// The saved login is the number, a comma, then SignUtil's signature of the password.
		assertEquals(TEL + "," + SignUtil.sign(PWD), SpUtil.getInstance().getString("LOGIN"));
		assertTrue(loggedIn());
		// Login finishes with result code 21.
		assertEquals(21, Shadows.shadowOf(login).getResultCode());
		Intent back = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), back.getComponent().getClassName());
		// Main, on top again, shows the user
		main.onNewIntent(back);
		// The test delivers the new intent and resumes Main itself, so Main redraws with the user.
		main.onResume();
		assertTrue(AppRun.runUntil(() -> AppRun.shows(main.getWindow().getDecorView(), "测试用户")));
		// the session works: Login registered the push id with it
		assertTrue(AppRun.runUntil(() -> JPushInterface.getRegistrationID(main).equals(AccountState.pushId(AppRun.server, TEL))));
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		Login login = openLogin();
		// The checks come in order: no number, a number too short (seven digits), no password.
		// Only the fourth attempt reaches the server, which refuses the wrong password.
		type(login, R.id.editText1, "");
		click(login, R.id.btn2);
		toastSays("请输入手机号");
		type(login, R.id.editText1, "1380000");
		click(login, R.id.btn2);
		toastSays("请输入正确的手机号");
		type(login, R.id.editText1, TEL);
		click(login, R.id.btn2);
		toastSays("请输入密码");
		type(login, R.id.editText2, "000000");
		click(login, R.id.btn2);
		toastSays("手机号或密码错误");
		assertFalse(loggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginOffersMembershipWhenTheCreditsAreEnough() throws Exception {
		Login login = openLogin();
		type(login, R.id.editText1, "13900000000");
		type(login, R.id.editText2, "654321");
		click(login, R.id.btn2);
		AlertDialog offer = (AlertDialog) dialogSays("您当前有150积分，已满100积分");
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
		AlertDialog done = (AlertDialog) dialogSays("恭喜您已成为青禾会员！");
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(login.isFinishing());
		assertEquals(1, cachedUser().getIsVip());
		assertEquals(1, AccountState.credits(AppRun.server, "13900000000")[1]);
	}

	// ---------- Rigister ----------

	static Rigister openRegister() throws Exception {
		Login login = openLogin();
		click(login, R.id.right); // the toolbar's 注册
		return AppRun.openNext(login);
	}

	/** An SMS-DELIVER PDU (GSM, UCS-2 text) from the number with the text. */
	static byte[] smsPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The PDU starts with a zero-length service-centre address, then the SMS-DELIVER first
		// octet, then the sender's digit count.
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		// The digits are packed two per byte, with each pair swapped and an odd last digit padded
		// by 0xF in the high nibble. For example, "10690000" gives 0x01, 0x96, 0x00, 0x00. The
		// sender must contain only digits.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xf;
			pdu.write(high << 4 | (from.charAt(i) - '0'));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23 }, 0, 7);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the length byte counts octets. write keeps only the low 8 bits, so the text
		// must stay within 127 UTF-16 units.
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	static void receiveSms(String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { smsPdu("10690000", text) });
		// Sent as an ordered broadcast, the way SMS_RECEIVED is delivered, then idled so the
		// receivers run.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		idle();
	}

	@Test
	public void registeringWithTheSmsCodeLogsTheNewUserIn() throws Exception {
		final Rigister register = openRegister();
		String tel = "13700000001";
		type(register, R.id.editText1, tel);
		String code = codeSent(register, R.id.btn1, tel);
		receiveSms("【万业商城】您的验证码是" + code + "，5分钟内有效");
		// Rigister filled the code field from the received SMS.
		assertEquals(code, text(register, R.id.editText2));
		type(register, R.id.editText3, "abc123");
		type(register, R.id.editText4, "abc123");
		click(register, R.id.checkBox1);
		AppRun.picture(register, "A-3-rigister");
		click(register, R.id.btn2);
		assertTrue(AppRun.runUntil(register::isFinishing));
		assertEquals(Main.class.getName(), AppRun.nextStarted(register).getComponent().getClassName());
		// Rigister finishes with result code 19.
		assertEquals(19, Shadows.shadowOf(register).getResultCode()); // Login closes on it
		assertEquals(tel, cachedUser().getTel());
		assertEquals(AccountState.userId(AppRun.server, tel), cachedUser().getId());
		assertEquals(tel + "," + SignUtil.sign("abc123"), SpUtil.getInstance().getString("LOGIN"));
		assertTrue(loggedIn());
		assertTrue(AccountState.hasPassword(AppRun.server, tel, "abc123"));
	}

	@Test
	public void registeringWithAWrongCodeIsRefused() throws Exception {
		Rigister register = openRegister();
		String tel = "13700000001";
		type(register, R.id.editText1, tel);
		String code = codeSent(register, R.id.btn1, tel);
		// Always a code other than the one sent: "222222" if the sent code is "111111", otherwise
		// "111111".
		type(register, R.id.editText2, code.equals("111111") ? "222222" : "111111");
		type(register, R.id.editText3, "abc123");
		type(register, R.id.editText4, "abc123");
		click(register, R.id.btn2);
		// The agreement is checked before the code is sent for checking, so the wrong code is
		// first stopped by the unchecked box.
		toastSays("请先同意用户协议");
		((CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
		click(register, R.id.btn2);
		toastSays("验证码错误");
		// The refused code leaves no account for the number on the server.
		assertNull(AccountState.userId(AppRun.server, tel));
		assertFalse(loggedIn());
	}

	@Test
	public void theUserAgreementOpensItsPage() throws Exception {
		Rigister register = openRegister();
		AppRun.tap(register, "《用户协议》");
		Intent page = AppRun.nextStarted(register);
		assertEquals(IBrowser.class.getName(), page.getComponent().getClassName());
		assertEquals("用户协议", page.getStringExtra("TITLE"));
		assertEquals("gg_user_protocol_1_0.html?id=1&", page.getStringExtra("URL"));
	}

	// ---------- Forget ----------

	@Test
	public void aForgottenPasswordIsResetWithTheCode() throws Exception {
		final Login login = openLogin();
		type(login, R.id.editText1, TEL);
		click(login, R.id.btn1); // 忘记密码？
		final Forget forget = AppRun.openNext(login);
		// Forget opens with the number already typed into Login.
		assertEquals(TEL, text(forget, R.id.editText1));
		String code = codeSent(forget, R.id.button2, TEL);
		// Submitting with the code field empty is refused before any request.
		click(forget, R.id.button1);
		toastSays("请输入验证码");
		type(forget, R.id.editText2, code);
		type(forget, R.id.editText3, "abc123");
		type(forget, R.id.editText4, "abc123");
		AppRun.picture(forget, "A-4-forget");
		submitAndClose(forget, R.id.button1, "密码重置成功，请重新登录");
		assertTrue(AccountState.hasPassword(AppRun.server, TEL, "abc123"));
		// back on Login: the old password is refused, the new one logs in
		type(login, R.id.editText2, PWD);
		click(login, R.id.btn2);
		toastSays("手机号或密码错误");
		type(login, R.id.editText2, "abc123");
		click(login, R.id.btn2);
		assertTrue(AppRun.runUntil(login::isFinishing));
		assertTrue(loggedIn());
	}

	// ---------- ChangePwd ----------

	@Test
	public void changingThePasswordKeepsTheSavedLoginInStep() throws Exception {
		SystemSet settings = openFromMe("设置");
		AppRun.picture(settings, "A-8-systemset");
		AppRun.tap(settings, "修改密码");
		final ChangePwd change = AppRun.openNext(settings);
		type(change, R.id.editText1, "000000");
		click(change, R.id.button1);
		toastSays("请输入正确的原密码");
		type(change, R.id.editText1, PWD);
		type(change, R.id.editText2, "abc123");
		type(change, R.id.editText3, "abc123");
		AppRun.picture(change, "A-5-changepwd");
		submitAndClose(change, R.id.button1, "密码修改成功");
		assertEquals("abc123", cachedUser().getPwd());
		// The saved login now carries the signature of the new password, so it keeps matching the
		// server.
		assertEquals(TEL + "," + SignUtil.sign("abc123"), SpUtil.getInstance().getString("LOGIN"));
		assertTrue(AccountState.hasPassword(AppRun.server, TEL, "abc123"));
	}

	// ---------- ChangePhone ----------

	@Test
	public void changingThePhoneMovesTheAccountToTheNewNumber() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		meTab(main, "测试用户");
		click(main, R.id.personal_layout);
		Activity info = AppRun.openNext(main);
		AppRun.picture(info, "A-7-personalinfo");
		click(info, R.id.button5); // 手机号
		ChangePhone first = AppRun.openNext(info);
		String tel = "13700000002";
		type(first, R.id.editText2, tel);
		String code = codeSent(first, R.id.button2, tel);
		// the code comes after the user has left; a later visit sends it
		first.finish();
		click(info, R.id.button5);
		final ChangePhone change = AppRun.openNext(info);
		click(change, R.id.button1);
		toastSays("请输入登录密码");
		type(change, R.id.editText1, PWD);
		type(change, R.id.editText2, tel);
		type(change, R.id.editText3, code);
		AppRun.picture(change, "A-6-changephone");
		submitAndClose(change, R.id.button1, "手机号更换成功");
		assertEquals(tel, cachedUser().getTel());
		assertEquals(tel + "," + SignUtil.sign(PWD), SpUtil.getInstance().getString("LOGIN"));
		// The account id stays the same ("1001") and now maps to the new number; the old number
		// maps to no account.
		assertEquals("1001", AccountState.userId(AppRun.server, tel));
		assertNull(AccountState.userId(AppRun.server, TEL));
	}
}
