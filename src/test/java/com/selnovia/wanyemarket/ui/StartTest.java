/*
 * Robolectric tests for the start on the Loading screen. The start checks the network, gets the
 * encryption key, loads the province lists, applies the saved login and hands over to Main. Each
 * test sets up the network or the saved login first, drives Loading through AppRun, and then
 * checks what the start left behind: the key, the cached city lists, the preferences, the cached
 * User and the token. Like the other UI tests, setUp starts the server and providers, and tearDown
 * replaces the HTTP client.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppSettings;
import com.selnovia.wanyemarket.data.CityDao;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.cj.util.SpUtil;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import shopserver.OrderState;

/** The start: Loading checks the network, exchanges keys, checks for an upgrade, loads the city lists, finds the place, logs in with the saved login and opens Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	@After
	public void tearDown() {
		AppRun.newHttpClient();
	}

	@Test
	public void firstStartShowsTheGuideThenMainWithTheHomeTab() throws Exception {
		// setup() takes Loading through create, start and resume, which begins the start sequence.
		final Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
		AppRun.picture(loading, "1-loading");
		// The guide's pager shows up only on a first start; runUntil returns false if it never
		// appears, and the assertion then fails.
		assertTrue(AppRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.findViewById(R.id.pager) != null;
			}
		}));
		AppRun.picture(loading, "2-guide");
		// The key exchange, both city lists and the guide's flag are kept for the next start.
		assertFalse(MyApplication.getInstance().getEncryptKey().isEmpty());
		assertFalse(CityDao.loadProvinces(false).isEmpty());
		assertFalse(CityDao.loadProvinces(true).isEmpty());
		// The First flag is already false while the guide shows, so the next start skips the
		// guide.
		assertFalse(SpUtil.getInstance().getBoolean("First"));

		final Activity main = AppRun.startToMain(loading);
		assertTrue(AppRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle_news);
				// More than three home rows, plus the 每日秒杀 section, means the home feed has loaded
				// rather than only its fixed rows.
				return home.getAdapter() != null && home.getAdapter().getItemCount() > 3
						&& AppRun.shows(main.getWindow().getDecorView(), "每日秒杀");
			}
		}));
		AppRun.picture(main, "3-main");
	}

	/** While the server refuses the key, the start asks for it three times more, not without end, and still opens Main. */
	@Test
	public void aRefusedKeyIsAskedForThreeTimesMore() throws Exception {
		// The counter rises on each key request, and every one of them is refused with the
		// maintenance message.
		AtomicInteger asked = OrderState.refuseEvery(AppRun.server, "gg_getrsa", "系统维护中");
		AppRun.startMainLoggedOut();
		// Four asks are the first one plus three retries.
		assertTrue(AppRun.runUntil(() -> asked.get() >= 4));
		AppRun.allAnswered();
		AppRun.allAnswered();
		// Outstanding requests are let finish twice before the count is read; if it is still
		// exactly 4, no fifth ask went out.
		assertEquals(4, asked.get());
	}

	@Test
	public void autoLoginSendsTheSavedLoginAndCachesTheUser() throws Exception {
		// The saved login is in place before Loading starts, so the start uses it without any
		// input.
		AppRun.saveLogin("13800000000", "123456");
		AppRun.startToMain(Robolectric.buildActivity(Loading.class).setup().get());
		// USR is the cache key under which the start keeps the logged-in User.
		User user = (User) MyApplication.getInstance().getCache("USR");
		assertEquals("13800000000", user.getTel());
		assertEquals("测试用户", user.getName());
		assertFalse(AppSettings.getInstance().getToken().isEmpty());
		assertTrue(((MyApplication) MyApplication.getInstance()).isLoggedIn());
	}

	@Test
	public void aFailedLoginClearsTheSavedLogin() throws Exception {
		AppRun.saveLogin("13800000000", "wrong");
		AppRun.startToMain(Robolectric.buildActivity(Loading.class).setup().get());
		// A refused login leaves LOGIN empty, so the next start does not try it again; the cached
		// user still carries the phone number.
		assertEquals("", SpUtil.getInstance().getString("LOGIN"));
		User user = (User) MyApplication.getInstance().getCache("USR");
		assertEquals("13800000000", user.getTel());
		assertFalse(((MyApplication) MyApplication.getInstance()).isLoggedIn());
	}

	@Test
	public void aWifiOnlyDeviceWithNoMobileRadioStartsToMain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A null entry for the mobile type is a device with no mobile radio; the start must read
		// Wi-Fi alone and not fail on the missing entry.
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		AppRun.startMain("13800000000", "123456");
		assertTrue(((MyApplication) MyApplication.getInstance()).isLoggedIn());
	}

	@Test
	public void withoutNetworkTheStartShowsItsDialogAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, and both Wi-Fi and mobile disconnected, is the no-network case the
		// start checks for.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			Shadows.shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		final Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertTrue(AppRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && AppRun.shows(dialog.getWindow().getDecorView(), "无网络连接");
			}
		}));
		// No next activity is started and the key is still empty, which shows the key request
		// never went out.
		assertNull(AppRun.nextStarted(loading));
		assertEquals("", MyApplication.getInstance().getEncryptKey());
	}
}
