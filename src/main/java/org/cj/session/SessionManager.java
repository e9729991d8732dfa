/*
 * Singleton that copies AppConfig's in-memory sid into private SharedPreferences and back; it
 * keeps no sid of its own.
 */
package org.cj.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.cj.MyApplication;
import org.cj.config.AppConfig;

/**
 * 会话. The session id is the server's sid that AppConfig holds in memory; save() keeps a copy
 * in SharedPreferences so that restore() can put it back into AppConfig when an activity is
 * re-created after the process was killed.
 */
public class SessionManager {

	static final String PREFS_NAME = "session";
	static final String KEY_SID = "sid";

	private static SessionManager instance;

	private SessionManager() {
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public String getSessionId() {
		return AppConfig.getInstance().getSid();
	}

	/**
	 * 保存当前的 sid.
	 */
	public void save() {
		// apply writes in the background; an empty sid after logout is saved too, so a later
		// restore sets the empty string.
		preferences().edit().putString(KEY_SID, getSessionId()).apply();
	}

	/**
	 * Puts the saved sid back into AppConfig; called only on re-creation (a non-null saved
	 * instance state). Nothing changes when no sid was saved.
	 */
	public void restore(Bundle savedInstanceState) {
		// The Bundle is not read; only the stored preference counts, and the null default tells
		// "never saved" apart from "saved empty".
		String sid = preferences().getString(KEY_SID, null);
		if (sid != null)
			AppConfig.getInstance().setSid(sid);
	}

	SharedPreferences preferences() {
		// Needs the application instance to exist; MODE_PRIVATE keeps the file to this app.
		return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

}
