/*
 * Supplies this app's settings to the org.cj configuration base class: log tag, package id,
 * version, preference file name, production and test server roots, and debug and test switches.
 * The shared instance is either registered by init or created lazily by getInstance, which returns
 * it cast to this class.
 */
package com.selnovia.wanyemarket.config;

import android.content.Context;

public class AppConfig extends org.cj.config.AppConfig {
	static public final String appTag = "MLL";		// 设置log tag
	static public final String packageId = "com.selnovia.mll";
	static public final String versionName = "1.0.0";

	/**
	 * Static, so changing either flag affects every AppConfig object; isDebugMode and isTestMode
	 * only report them.
	 */
	public static boolean debugMode = false;
	public static boolean testMode = false;
	public boolean isLogEnabled = true;    // 打开APP的log输出开关
	public String prefsName = "config";    // 设置SharedPreference文件名

	public AppConfig() {
	}

	@Override
	public void init(Context context) {
		// Registered before super.init, so any getInstance call from then on, including one made
		// during the superclass init, returns this object instead of building a new one.
		instance = this;
		super.init(context);
	}

	public static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return (AppConfig) instance;
	}

	@Override
	public boolean isTestMode() {
		return testMode;
	}
	@Override
	protected String getBaseUrl() {
		return "https://user.shop-server.example/";
	}

	@Override
	protected String getTestBaseUrl() {
		return "https://user-test.shop-server.example/";
	}

	@Override
	public boolean isDebugMode() {
		return debugMode;
	}

	@Override
	protected String getVersionName() {
		return versionName;
	}

	@Override
	protected boolean isLogEnabled() {
		return isLogEnabled;
	}

	@Override
	protected String getAppName() {
		return appTag;
	}

	@Override
	protected String getPackageId() {
		return packageId;
	}

	@Override
	protected String getPrefsName() {
		return prefsName;
	}

	/**
	 * 获取app包名
	 */
	public String getAppPackageName() {
		return getContext().getPackageName();
	}

}
