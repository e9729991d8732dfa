/*
 * A test Application built on the framework's one: onCreate runs the base setup, then sets up
 * AppConfig and then calls initAppLibraries in that order. Showing the relogin dialog does
 * nothing.
 */
package com.selnovia.wanyemarket;

import com.selnovia.wanyemarket.config.AppConfig;

/**
 * The framework's application with the app's own config, for tests that run before the app's
 * MyApplication is in the build.
 */
public class TestApplication extends org.cj.MyApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		initAppConfig();
		initAppLibraries();
	}

	@Override
	protected void initAppConfig() {
		AppConfig.getInstance().init(this);
	}

	@Override
	public String getPublicKey() {
		return "";
	}

	@Override
	public String getPrivateKey() {
		return "";
	}

	@Override
	public void showReloginDialog() {
	}
}
