package com.selnovia.wanyemarket.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selnovia.wanyemarket.data.CacheDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server's stand-in: starts the server once and
 * points the app at it through the app.server.url setting (or uses the server that setting names), lets the main looper and the clock run
 * while answers come back from the server, and keeps pictures of the screens in target/screens.
 */
public class AppRun {

	static ShopServer server;

	/** Starts the stand-in, unless app.server.url already names a server to use. */
	static void startServer() {
		if (server == null && System.getProperty("app.server.url") == null) {
			server = ShopServer.start(0);
			System.setProperty("app.server.url", server.getBaseUrl());
		}
	}

	/** Android creates the app's providers when its process starts; Robolectric only on request. */
	static void createProviders() {
		Robolectric.setupContentProvider(CacheDatabase.class);
	}

	/** Runs the main looper in steps of 100 ms of app time until the condition holds. */
	static boolean runUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return condition.call();
	}

	static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).peekNextStartedActivity();
	}

	static void picture(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
