/*
 * Holds app-wide settings in one static instance, which an app subclass must assign before
 * getConfig or getInstance return anything but null. init(Context) must run before getContext,
 * getImei or the screen sizes are used. init(String), setSid and setAppToken all write the one
 * session field that getSid, getSessionId and getAppToken read. The server address comes from a
 * system property when it is set, otherwise from the test or the normal URL that the subclass
 * gives, and the web and H5 addresses reuse it.
 */
package org.cj.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 应用配置的基类: 服务器地址、会话、客户端标识和屏幕尺寸. 应用的子类给出各自的取值.
 */
public abstract class AppConfig {

	/**
	 * Null until a subclass sets it, so ServerConfig and SessionManager, which call straight
	 * through it, would throw NullPointerException before then.
	 */
	protected static AppConfig instance;

	/** Android 客户端的来源编号 */
	static final int CLIENT_SOURCE = 1;
	static final String CHANNEL_ID = "official";
	public static final String SERVER_URL_SETTING = "app.server.url";

	Context context;
	String sid = "";
	int screenWidth;
	int screenHeight;

	public static AppConfig getConfig() {
		return instance;
	}

	public static AppConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Only the application context is kept, so an activity passed in is not held; the screen
		// size is read only here and is not refreshed afterwards.
		this.context = context.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 重设会话, 空串表示未登录 */
	public void init(String sid) {
		this.sid = sid;
	}

	public abstract boolean isTestMode();

	protected abstract String getBaseUrl();

	protected abstract String getTestBaseUrl();

	public abstract boolean isDebugMode();

	protected abstract String getVersionName();

	protected abstract boolean isLogEnabled();

	protected abstract String getAppName();

	protected abstract String getPackageId();

	protected abstract String getPrefsName();

	public Context getContext() {
		return context;
	}

	/**
	 * The shop server's address. The system property app.server.url, when set, points the app at
	 * another server (e.g. the stand-in of stubs/shopserver) without changing the app's own URLs.
	 */
	public String getServerUrl() {
		// An empty property counts as unset and falls through to the subclass URLs.
		String override = System.getProperty(SERVER_URL_SETTING);
		if (override != null && override.length() > 0) {
			return override;
		}
		// Test mode is asked again on every call, so a subclass may switch it at run time.
		return isTestMode() ? getTestBaseUrl() : getBaseUrl();
	}

	public String getWebBaseUrl() {
		return getServerUrl();
	}

	public String getH5BaseUrl() {
		return getServerUrl();
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSessionId() {
		return sid;
	}

	public int getClientSource() {
		return CLIENT_SOURCE;
	}

	/**
	 * getClientType, getCs, getCsId and getChannelType all report the same source constant as
	 * getClientSource; getCs gives it as the string "1".
	 */
	public int getClientType() {
		return CLIENT_SOURCE;
	}

	public String getCs() {
		return String.valueOf(CLIENT_SOURCE);
	}

	public int getCsId() {
		return CLIENT_SOURCE;
	}

	public int getChannelType() {
		return CLIENT_SOURCE;
	}

	public String getChannelId() {
		return CHANNEL_ID;
	}

	public String getUserAgent() {
		return "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
	}

	public String getClientVersion() {
		return getVersionName();
	}

	public String getImei() {
		// Needs init(Context) first, because context is null until then.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenSize() {
		// The screen size is the height in pixels that init(Context) captured.
		return screenHeight;
	}

	/** 方形大图的边长: 屏宽 */
	public int getImageSize() {
		return screenWidth;
	}

	public boolean isReleaseMode() {
		// Release only when neither debug nor test mode is on.
		return !isDebugMode() && !isTestMode();
	}

	public boolean isDebug() {
		// Also true when only logging is enabled, even in a release build.
		return isDebugMode() || isLogEnabled();
	}

	public String getLogTag() {
		return getAppName();
	}

	/** 登录令牌: the session the server gave at login; "" when logged out */
	public String getAppToken() {
		return sid;
	}

	public void setAppToken(String token) {
		sid = token;
	}
}
