/*
 * Drives the shop app under Robolectric along paths that start outside any screen: broadcasts
 * shaped like JPush's, SMS codes, IM messages, the video recorder and player, and a WeChat SDK
 * response. setUp resets process-wide state by reflection. It clears the notification helper's
 * static instance and the IM manager's listener list, re-registers the application's listener and
 * logs IM out, so each test starts as a fresh process would. The static helpers build inputs
 * (jpush, extra, finger), read outcomes from Robolectric's shadows (notifications, tapped,
 * openedChat) and move the main looper's clock (elapse). AccountTest and MyOrderTest supply the
 * shared login and UI steps.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.PWD;
import static com.selnovia.wanyemarket.ui.AccountTest.TEL;
import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.toasted;
import static com.selnovia.wanyemarket.ui.AccountTest.type;
import static com.selnovia.wanyemarket.ui.MyOrderTest.showing;
import static com.selnovia.wanyemarket.ui.MyOrderTest.tapInRow;
import static com.selnovia.wanyemarket.ui.MyOrderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.selnovia.mll.wxapi.WXEntryActivity;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.ui.service.NotificationHelper;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.video.VideoPlayerActivity;
import com.selnovia.wanyemarket.video.VideoRecordActivity;
import com.selnovia.wanyemarket.video.VideoRecorder;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import android.os.Looper;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountState;
import shopserver.OrderState;

/** Area I, push, SMS, chat, video and WeChat's answers: JPush's broadcasts, the IM chat, recording and playing an evaluation's video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushChatVideoTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets the fake shop server and the app's providers before any screen starts.
		// tearDown replaces the HTTP client afterwards.
		AppRun.startServer();
		AppRun.createProviders();
		// a new process: no notification helper, no IM login, only this app listening to IM
		Field helper = NotificationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		// The list belongs to the manager's single instance, so it is read through getInstance()
		// and cleared in place. Otherwise listeners left by earlier tests in the same JVM would
		// also get delivered messages.
		Field listeners = TIMManager.class.getDeclaredField("messageListeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(TIMManager.getInstance())).clear();
		((MyApplication) RuntimeEnvironment.getApplication()).registerMessageListener();
		// Both callbacks ignore the outcome. Tests that need IM wait for Main's own login, which
		// they observe through getLoginUser.
		TIMManager.getInstance().logout(new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		});
		idle();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	// ---------- helpers ----------

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Every notification posted through the system NotificationManager, as its shadow recorded
	 * them. Tests count them to show that a blank message posts nothing and a peer's line posts
	 * exactly one.
	 */
	static List<Notification> notifications() {
		return Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** What a tap on the notification starts. */
	static Intent tapped(Notification notification) {
		// Reads the intent saved in the notification's PendingIntent from its shadow, without
		// sending it.
		return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** JPush's broadcast of the action to the app, with the extras. */
	static void jpush(String action, Bundle extras) {
		// The action gets JPush's intent prefix, so jpush("MESSAGE_RECEIVED", …) sends
		// cn.jpush.android.intent.MESSAGE_RECEIVED with the category. setPackage makes the
		// broadcast explicit to this app. idle then lets the receiver run on the main looper.
		app().sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory("com.selnovia.mll")
				.setPackage(app().getPackageName()).putExtras(extras));
		idle();
	}

	static Bundle extra(String key, String value) {
		Bundle bundle = new Bundle();
		// Keys get JPush's extra prefix: extra("MESSAGE", m) stores m under
		// cn.jpush.android.MESSAGE.
		bundle.putString("cn.jpush.android." + key, value);
		return bundle;
	}

	/** Main as the system reports it: the app's running task. */
	static void running(Activity main) {
		// One task whose base and top activity are both Main, so a query of the ActivityManager's
		// running tasks finds Main in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = main.getComponentName();
		Shadows.shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A finger on the view: the action at (x, y). */
	static void finger(View view, int action, float x, float y) {
		// The event has downTime and eventTime 0, so any hold length comes from elapse moving the
		// looper clock, not from the event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/** Whether the activity has started the chat (the screens started before it dropped). */
	static boolean openedChat(Activity activity) {
		Intent next;
		// Each started intent that isn't the chat is taken off the activity's queue with
		// getNextStartedActivity, so the next look sees the one after it. The loop ends at
		// ChatActivity or when the queue is empty.
		while ((next = AppRun.nextStarted(activity)) != null && !ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
			Shadows.shadowOf(activity).getNextStartedActivity();
		}
		return next != null;
	}

	static void elapse(int millis) {
		// Moves the main looper's clock ahead and runs everything due by then. For example,
		// elapse(3500) covers a 3 s hold with half a second to spare.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// ---------- push ----------

	/** JPush's registration id is kept and Main sends it with the login to yh_mobile_reg. */
	@Test
	public void jpushsRegistrationIdIsSentWithTheLogin() throws Exception {
		// The broadcast comes before Main exists, so the id must be kept until the login sends it.
		jpush("REGISTRATION", extra("REGISTRATION_ID", "1a0018970af1c2d3e4f"));
		Activity main = AppRun.startMain(TEL, PWD);
		// Checked on the server's account state, since the id travels only in the login request.
		until("the id not sent", () -> "1a0018970af1c2d3e4f".equals(AccountState.pushId(AppRun.server, TEL)));
		AppRun.picture(main, "I-20-Main");
	}

	/** A custom message becomes a notification whose tap brings the message to Main; a blank one shows nothing. */
	@Test
	public void aCustomMessageBecomesANotificationForMain() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		// Done first, so the app already appears in the running tasks when the message arrives.
		running(main);
		// A message of only spaces must post nothing. Checking it first also makes index 0 below
		// the JSON message's notification.
		jpush("MESSAGE_RECEIVED", extra("MESSAGE", "  "));
		assertEquals(0, notifications().size());
		// The JSON's title and content become the notification's title and text. Its type and id
		// arrive in the tap intent's Msg extra: type 3, id "806".
		jpush("MESSAGE_RECEIVED", extra("MESSAGE", "{\"type\":3,\"status\":3,\"title\":\"订单已发货\",\"content\":\"您的订单20240309806已发货\",\"id\":\"806\"}"));
		Notification shown = notifications().get(0);
		assertEquals("订单已发货", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的订单20240309806已发货", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = tapped(shown);
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
		Msg msg = (Msg) open.getSerializableExtra("Msg");
		assertEquals(3, msg.getType());
		assertEquals("806", msg.getId());
	}

	/** An opened JPush notification opens Main. */
	@Test
	public void anOpenedJpushNotificationOpensMain() throws Exception {
		jpush("NOTIFICATION_OPENED", extra("NOTIFICATION_TITLE", "万业商城"));
		// The receiver starts Main from the application context, so the intent is read from the
		// application's shadow rather than an activity's.
		Intent main = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// Exact equality: the intent carries these two flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
	}

	// ---------- SMS ----------

	/** An SMS code while no screen asks for one is left alone; Forget's code field takes the next. */
	@Test
	public void anSmsCodeFillsTheFieldOfTheScreenThatAskedForIt() throws Exception {
		new SmsBroadcastReceiver().setListener(null); // a new process: no screen has asked yet
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d846"); // sent as imei
		Login login = AccountTest.openLogin();
		// This code arrives before any screen has asked for one, so it must fill nothing.
		AccountTest.receiveSms("【某银行】您的动态码是482913");
		AppRun.picture(login, "I-28-Login");
		type(login, R.id.editText1, TEL);
		click(login, R.id.btn1); // 忘记密码？
		Activity forget = AppRun.openNext(login);
		String code = AccountTest.codeSent(forget, R.id.button2, TEL);
		// The code sits between fixed words and a trailing clause, so only the digits must be cut
		// out for the field to equal code.
		AccountTest.receiveSms("【万业商城】您的验证码是" + code + "，5分钟内有效");
		assertEquals(code, AccountTest.text(forget, R.id.editText2));
		AppRun.picture(forget, "I-21-Forget");
	}

	// ---------- chat ----------

	/** 我的 → 客服 → the page's CallIM → the chat: a blank line isn't sent, a line is, the peer's answer shows and notifies once. */
	@Test
	public void thePagesChatSendsALineAndShowsThePeersAnswer() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		// Main logs into IM as im1001 after the shop login, and the chat needs that login.
		until("no IM login", () -> "im1001".equals(TIMManager.getInstance().getLoginUser()));
		AccountTest.meTab(main, "测试用户");
		click(main, R.id.button19);
		IBrowser service = AppRun.openNext(main);
		AppRun.picture(service, "I-26-IBrowser");
		((JsBridge) Shadows.shadowOf(service.webView).getJavascriptInterface("ANY")).CallIM("kf001", "客服小王");
		ChatActivity chat = AppRun.openNext(service);
		assertTrue(AppRun.shows(chat.getWindow().getDecorView(), "客服小王"));
		ListView lines = (ListView) chat.findViewById(R.id.chat_list);
		// A line of spaces goes first. The count of 1 below proves it was not added.
		type(chat, R.id.chat_input, "  ");
		click(chat, R.id.chat_send);
		type(chat, R.id.chat_input, "请问什么时候发货？");
		click(chat, R.id.chat_send);
		until("no own line", () -> lines.getCount() == 1 && AppRun.shows(lines, "请问什么时候发货？"));
		// The user's own lines show in the right-hand text view, and the peer's in the left-hand
		// one, checked below.
		assertTrue(lines.getChildAt(0).findViewById(R.id.chat_right_text).isShown());
		// deliver plays the peer. Its message reaches the registered listener, which both adds it
		// to the open chat and posts a notification.
		assertTrue(TIMManager.getInstance().deliver("kf001", "客服小王", "今天下午发出"));
		until("no peer's line", () -> lines.getCount() == 2 && AppRun.shows(lines.getChildAt(1), "今天下午发出"));
		assertTrue(lines.getChildAt(1).findViewById(R.id.chat_left_text).isShown());
		AppRun.picture(chat, "I-22-ChatActivity");
		// Exactly one notification, even with the chat open. Its title is 客服 rather than the
		// peer's name, and its tap carries the peer's id, kf001.
		assertEquals(1, notifications().size());
		Notification shown = notifications().get(0);
		assertEquals("客服", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("kf001", ((Msg) tapped(shown).getSerializableExtra("Msg")).getId());
	}

	/** The IM notification, tapped, opens the chat through Main; with IM gone offline the chat says so. */
	@Test
	public void anImNotificationOpensTheChatWhichSaysWhenImIsOffline() throws Exception {
		Activity main = AppRun.startMain(TEL, PWD);
		until("no IM login", () -> "im1001".equals(TIMManager.getInstance().getLoginUser()));
		running(main);
		TIMManager.getInstance().deliver("kf001", "客服小王", "您的订单已发货");
		until("no notification", () -> notifications().size() == 1);
		// the IM session ends (the account logged in elsewhere), then the user taps the notification
		TIMManager.getInstance().logout(new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		});
		// Sending the PendingIntent starts Main. A new Main is built from that intent, standing
		// for the screen the tap opens.
		notifications().get(0).contentIntent.send();
		Main again = (Main) Robolectric.buildActivity(Main.class,
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// The new Main goes on to the chat after setup, possibly behind other screens, which
		// openedChat skips.
		until("no chat", () -> openedChat(again));
		ChatActivity chat = AppRun.openNext(again);
		// The toast shows when the chat opens. It is reset and awaited again after a send, which
		// shows that sending is refused too.
		assertTrue(toasted("尚未登录客服聊天，暂时无法收发消息"));
		assertTrue(AppRun.shows(chat.getWindow().getDecorView(), "客服小王"));
		ShadowToast.reset();
		type(chat, R.id.chat_input, "在吗");
		click(chat, R.id.chat_send);
		until("no toast", () -> toasted("尚未登录客服聊天，暂时无法收发消息"));
	}

	// ---------- video ----------

	/**
	 * 我的 → 待评价 → 评价 → 评价 on a good → the video slot → the recorder: a hold released off the button is
	 * dropped, a quick tap is too short, a 3 s hold returns the video, which uploads and plays.
	 */
	@Test
	public void aRecordedVideoReturnsToTheEvaluationAndPlays() throws Exception {
		// 待评价 is opened from the Me tab, and rows are found by their goods' names.
		Activity orders = MyOrderTest.fromMe(R.id.button4);
		tapInRow(orders, R.id.listView, "赣南脐橙", R.id.button2, "评价");
		Activity comment = AppRun.openNext(orders);
		tapInRow(comment, R.id.listView1, "有机西兰花", R.id.button1, "评价");
		Activity evaluate = AppRun.openNext(comment);
		showing(evaluate, "有机西兰花");
		GridView grid = (GridView) evaluate.findViewById(R.id.gridView);
		// Grid item 1 is the video slot. Its click starts the recorder for a result, and that
		// intent is kept so the result can be handed back later.
		grid.getChildAt(1).findViewById(R.id.imageView).performClick();
		idle();
		Intent opened = AppRun.nextStarted(evaluate);
		VideoRecordActivity record = AppRun.openNext(evaluate);
		// The camera view is the container's first child. No real surface exists, so the fake
		// holder's callbacks are called by hand.
		VideoRecorder camera = (VideoRecorder) ((android.view.ViewGroup) record.findViewById(R.id.libVideoRecorder_fl)).getChildAt(0);
		for (SurfaceHolder.Callback callback : Shadows.shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(camera.getHolder());
		}
		View start = record.findViewById(R.id.libVideoRecorder_btn_start);
		// Hold for 3.5 s, then slide to x = -50, outside the button, which shows 松开取消. Releasing
		// there drops the recording.
		finger(start, MotionEvent.ACTION_DOWN, 10, 10);
		elapse(3500);
		finger(start, MotionEvent.ACTION_MOVE, -50, 10);
		assertTrue(AppRun.shows(record.getWindow().getDecorView(), "松开取消"));
		AppRun.picture(record, "I-23-VideoRecordActivity");
		finger(start, MotionEvent.ACTION_UP, -50, 10);
		// Toasts from the dropped hold are cleared, so the check below sees only the quick tap's.
		ShadowToast.reset();
		// a quick tap: the main looper runs nothing between the touches (the progress view's thread
		// sleeps with SystemClock.sleep, which moves Robolectric's clock and lets the recorder count seconds)
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		finger(start, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(toasted("录制时间太短"));
		// A recording that is too short leaves the recorder open for another try.
		assertFalse(record.isFinishing());
		finger(start, MotionEvent.ACTION_DOWN, 10, 10);
		// what the device's recorder writes, and the frames its retriever finds in it
		File video = new File(camera.getRecordDir());
		// Twelve bytes, which the upload check below expects the server to have received in full.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		elapse(3500);
		finger(start, MotionEvent.ACTION_UP, 10, 10);
		// A 3.5 s hold inside the button is long enough. The recorder finishes with the video path
		// and the thumbnail path as its result.
		assertTrue(record.isFinishing());
		Intent result = Shadows.shadowOf(record).getResultIntent();
		assertEquals(video.getPath(), result.getStringExtra("video"));
		assertEquals(camera.getRecordThumbDir(), result.getStringExtra("jpg"));
		assertTrue(new File(camera.getRecordThumbDir()).length() > 0);
		// The result is handed to the evaluation by hand, with the kept request intent, because
		// the two activities don't share a real stack.
		Shadows.shadowOf(evaluate).receiveResult(opened, Shadows.shadowOf(record).getResultCode(), result);
		// rel_url stays empty until the upload's answer arrives.
		until("no video uploaded", () -> !((MediaBean) grid.getAdapter().getItem(1)).getRel_url().isEmpty());
		assertEquals(12, OrderState.uploaded(AppRun.server, ((MediaBean) grid.getAdapter().getItem(1)).getRel_url()));
		MyOrderTest.picture(evaluate, "I-27-OrderEvaluate");
		// Tapping the slot again, now that it holds a video, opens the player on the local file.
		grid.getChildAt(1).findViewById(R.id.imageView).performClick();
		idle();
		VideoPlayerActivity player = AppRun.openNext(evaluate);
		VideoView view = (VideoView) player.findViewById(R.id.video);
		assertEquals(video.getPath(), Shadows.shadowOf(view).getVideoURIString());
		// START means the VideoView was told to play, not merely given the URI.
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, Shadows.shadowOf(view).getCurrentVideoState());
		AppRun.picture(player, "I-24-VideoPlayerActivity");
	}

	// ---------- WeChat ----------

	/** WeChat's answer to a share, sent to WXEntryActivity as its SDK sends it, closes the screen. */
	@Test
	public void weChatsAnswerToAShareClosesWXEntry() throws Exception {
		// The response is bundled as the WeChat SDK does and sent through MMessageActV2, so
		// WXEntryActivity receives it in the SDK's own intent format.
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app().getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = bundle;
		args.flags = MMessageActV2.Args.INVALID_FLAGS;
		assertTrue(MMessageActV2.send(app(), args));
		// The SDK starts the activity from the application context, so the intent is taken from
		// there and the activity is built from it.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		AppRun.picture(entry.get(), "I-25-WXEntryActivity");
		// Handling the ERR_OK response finishes the screen during setup.
		assertTrue(entry.get().isFinishing());
	}
}
