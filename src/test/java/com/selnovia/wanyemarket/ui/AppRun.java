/*
 * Runs the app under Robolectric against the ShopServer: startServer restarts the server for each
 * test and points the app at it through the app.server.url property, newHttpClient throws away the
 * last test's HTTP client and its queued answers, and createProviders sets up what a new process
 * would have. runUntil is the one waiting loop, driving the main looper's clock while answers
 * arrive on the client's threads; allAnswered, startToMain and the tests' own waits are built on
 * it. openNext and buildNext take the intent a screen started and build that screen, while
 * nextStarted only peeks, so a test can read an intent without using it up. Text lookups, taps,
 * toasts and PNG pictures of screens in target/screens complete it.
 */
package com.selnovia.wanyemarket.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppSettings;

import com.selnovia.wanyemarket.data.CacheDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.cj.http.HttpClientHolder;
import org.cj.http.HttpManager;
import org.cj.util.SpUtil;
import org.cj.util.security.SignUtil;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server's stand-in: starts the server once and
 * points the app at it through the app.server.url setting (or uses the server that setting names), lets the main looper and the clock run
 * while answers come back from the server, and keeps pictures of the screens in target/screens.
 */
public class AppRun {

	/**
	 * The server of the running test; it stays null when app.server.url names an outside server,
	 * in which case startServer never starts one.
	 */
	static ShopServer server;

	/**
	 * Starts a fresh stand-in for each test (its state seeded anew), unless app.server.url
	 * already names an outside server to use.
	 */
	static void startServer() {
		// Drops the client first, so no request of the last test is still talking to the server
		// about to stop.
		newHttpClient();
		if (server != null) {
			// A server already running belongs to the last test; it is stopped and replaced, which
			// reseeds the state.
			server.stop();
		} else if (System.getProperty("app.server.url") != null) {
			// The property is set and no server was started here, so the server it names is used
			// as it is.
			return;
		}
		server = ShopServer.start(0);
		// From the second test on the property is already set, but server is no longer null, so
		// the branch above restarts the server rather than returning.
		System.setProperty("app.server.url", server.getBaseUrl());
	}

	/**
	 * A new process has a new HTTP client: the last test's requests end with their client, and their
	 * answers that reached the main looper after that test ended go unanswered, as their screens did.
	 * Each test calls it as it ends too: Robolectric's setup of the next test runs the main looper
	 * before that test's own setup, and an answer posted then reaches a screen of the ended test.
	 */
	static void newHttpClient() {
		// The HTTP library runs all requests in one shared context, so that a request may read the
		// connection of another that has just ended and fail with "Connection has been shut down"
		// before it is sent; the library does not try such a request again unless told to.
		AsyncHttpClient.allowRetryExceptionClass(java.io.InterruptedIOException.class);
		// Every step on the old client runs before the holder is cleared, since after that the
		// holder no longer hands that client out.
		try {
			AsyncHttpClient last = HttpClientHolder.getInstance().getClient();
			last.cancelAllRequests(true);
			last.getHttpClient().getConnectionManager().shutdown();
			// an answer read just before the cancel is posted by its thread: the threads end first
			last.getThreadPool().shutdownNow();
			last.getThreadPool().awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
			// Sets HttpClientHolder's static instance field to null by reflection, so the finished
			// client is not returned by getInstance again.
			Field holder = HttpClientHolder.class.getDeclaredField("instance");
			holder.setAccessible(true);
			holder.set(null, null);
			HttpManager.Config config = HttpManager.getInstance().getConfig();
			// Passes the current timeouts back through their setters without changing them.
			config.setConnectTimeout(config.getConnectTimeout());
			config.setReadTimeout(config.getReadTimeout());
			// Walks the main looper's queue through its private mMessages head and each Message's
			// next link, the list that Looper runs in order.
			MessageQueue queue = Looper.getMainLooper().getQueue();
			Field first = MessageQueue.class.getDeclaredField("mMessages");
			Field next = Message.class.getDeclaredField("next");
			first.setAccessible(true);
			next.setAccessible(true);
			// The handlers are gathered first and their messages removed afterwards, so the list
			// being walked is not changed during the walk; a set keeps each handler once.
			java.util.Set<android.os.Handler> answering = new java.util.HashSet<>();
			for (Message message = (Message) first.get(queue); message != null; message = (Message) next.get(message)) {
				// Only handlers whose class is in the com.loopj package, the HTTP library's, are
				// cleared, so the framework's own messages stay queued.
				if (message.getTarget() != null && message.getTarget().getClass().getName().startsWith("com.loopj.")) {
					answering.add(message.getTarget());
				}
			}
			for (android.os.Handler handler : answering) {
				handler.removeCallbacksAndMessages(null);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			// A missing field or an interrupted wait fails the test rather than carrying on with
			// the old client.
			throw new AssertionError(e);
		}
	}

	/** Until the app's HTTP client runs no request, then the main looper takes their answers. */
	static void allAnswered() throws Exception {
		// The cast gives getActiveCount, which counts the threads running a request right now.
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpClientHolder.getInstance().getClient().getThreadPool();
		if (!runUntil(() -> pool.getActiveCount() == 0)) {
			throw new AssertionError("requests still running");
		}
		// Once no request runs, their answers are on the main looper, and one idle delivers them.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Android creates the app's providers when its process starts; Robolectric only on request. */
	static void createProviders() {
		Robolectric.setupContentProvider(CacheDatabase.class);
		// a new process has no session yet (the framework's config keeps it in a static that outlives a test)
		org.cj.config.AppConfig.getConfig().init("");
	}

	/**
	 * Runs the main looper in steps of 100 ms of app time until the condition holds; on a slow
	 * machine it then waits up to 30 s more of real time for the server's answers, in frames of 16 ms.
	 */
	static boolean runUntil(Callable<Boolean> condition) throws Exception {
		// The wall-clock end caps only the waiting that follows the 600 looper steps.
		long end = System.currentTimeMillis() + 30000;
		// The loop runs at least 600 times, 60 s of app time at 100 ms a step and at least 12 s of
		// real time with the 20 ms sleeps; past that, it goes on in 16 ms steps only while less
		// than 30 s of real time have passed since the start.
		for (int i = 0; i < 600 || System.currentTimeMillis() < end; i++) {
			if (condition.call()) {
				return true;
			}
			// The sleep gives the HTTP client's threads real time to read answers and post them.
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 600 ? 100 : 16));
		}
		// One last check after the time is up, so a condition met on the final step still counts.
		return condition.call();
	}

	static Intent nextStarted(Activity activity) {
		// peekNextStartedActivity leaves the intent in place, so a later openNext or started can
		// still take it.
		return Shadows.shadowOf(activity).peekNextStartedActivity();
	}

	/** Builds and starts (setup) the activity that the given one started last, with its intent. */
	static <T extends Activity> T openNext(Activity from) throws Exception {
		// The type is whatever screen was started; the caller's variable decides T, and a wrong
		// one fails with a ClassCastException there.
		return AppRun.<T>buildNext(from).get();
	}

	/** openNext's controller, for the lifecycle steps that follow (pause, a new intent, resume). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> buildNext(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the list, so a second call finds the screen
		// started after this one, or null.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the screen is showing when
		// returned.
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Runs Loading until it opens Main, and returns Main. */
	static Activity startToMain(final Activity loading) throws Exception {
		// Loading may wait for server answers before it opens anything, so the wait drives the
		// looper instead of checking once.
		if (!runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return nextStarted(loading) != null;
			}
		})) {
			throw new AssertionError("Loading opened no screen");
		}
		Intent next = nextStarted(loading);
		// Any screen other than Main, such as a login or guide screen, fails the test with the
		// component Loading opened.
		if (!Main.class.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("Loading opened " + next.getComponent());
		}
		return Robolectric.buildActivity(Main.class, next).setup().get();
	}

	/** The login that a returning user's phone holds: not a first run, the cached user (tel and password, as Login keeps them), the saved "tel,MD5(password)". */
	static void saveLogin(String tel, String password) throws Exception {
		// With First false the app treats the start as not the first run.
		SpUtil.getInstance().put("First", false);
		User previous = new User();
		previous.setTel(tel);
		previous.setPwd(password);
		MyApplication.getInstance().putCache("USR", previous);
		// The LOGIN cache holds the tel and the signed password joined by a comma; Loading logs in
		// with it.
		MyApplication.getInstance().putCache("LOGIN", tel + "," + SignUtil.sign(password));
	}

	/** The start as a returning user runs it: the saved login, Loading, then Main (logged in when the server takes the login). */
	static Activity startMain(String tel, String password) throws Exception {
		saveLogin(tel, password);
		return startToMain(Robolectric.buildActivity(Loading.class).setup().get());
	}

	/** The start of a returning user who is logged out. */
	static Activity startMainLoggedOut() throws Exception {
		// Marks the start as not the first run, as saveLogin does, but keeps no login.
		SpUtil.getInstance().put("First", false);
		// a new process holds no session; the app's statics outlive a test in Robolectric's sandbox
		AppSettings.getInstance().setToken("");
		return startToMain(Robolectric.buildActivity(Loading.class).setup().get());
	}

	/** Whether a visible view under view shows the text. */
	static boolean shows(View view, String text) {
		return findText(view, text) != null;
	}

	/** The first visible view under view whose text contains the given text, or null. */
	static View findText(View view, String text) {
		return findText(view, text, false);
	}

	/** The first visible view under view whose text contains (or, exactly, is) the given text, or null. */
	static View findText(View view, String text, boolean exactly) {
		// An invisible or gone view ends the search of its whole subtree, so text under a hidden
		// parent is never found.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// exactly chooses equals over contains; with contains, "坚果" also matches "每日坚果 750g".
		if (view instanceof TextView && (exactly ? ((TextView) view).getText().toString().equals(text)
				: ((TextView) view).getText().toString().contains(text))) {
			return view;
		}
		// Children are searched in order, depth first, and the first match wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text, exactly);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the visible view of the screen that shows the text. */
	static void tap(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			// Fails with the screen's simple name and the text, rather than a
			// NullPointerException.
			throw new AssertionError(activity.getClass().getSimpleName() + " shows no \"" + text + "\"");
		}
		view.performClick();
		// The click's posted work runs before returning, so dialogs or screens it starts are there
		// for the next step.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast (also of the app's own toast view), or null. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's own toasts carry a view with a progress_message text; for those the text is
		// read from that view.
		View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.progress_message);
		// Any other toast, or a view without that text, falls back to the text Robolectric records
		// for the latest toast, null when none was shown.
		return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void picture(Activity activity, String name) throws Exception {
		picture(activity.getWindow().getDecorView(), name);
	}

	/** A picture of a window's root view (an activity's, a dialog's). */
	static void picture(View root, String name) throws Exception {
		// The root must already be laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs creates target/screens on the first picture and does nothing when it exists.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// The picture is stored as PNG; a picture with the same name replaces the last one.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
