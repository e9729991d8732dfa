/*
 * A stateless singleton over the default SharedPreferences. Every call fetches the preferences
 * again through MyApplication.getInstance(), so the application object must already exist. get and
 * put choose the typed accessor from the runtime type of the value. putObject and getObject store
 * objects as SerializeUtil text. Every write except remove commits synchronously and reports
 * failure.
 */
package org.cj.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.cj.MyApplication;

/**
 * Access to the app's default SharedPreferences, the store MyApplication's putCache and
 * putPreference write to. Writes are committed at once; a failed commit throws IOException.
 */
public class SpUtil {

	/**
	 * Created eagerly; it carries no fields, so sharing it across threads has no state to guard.
	 */
	private static final SpUtil instance = new SpUtil();

	private SpUtil() {
	}

	public static SpUtil getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
	}

	/** Reads the value with the type of defaultValue (String, Integer, Long, Float, Boolean). */
	public Object get(String key, Object defaultValue) {
		SharedPreferences prefs = prefs();
		// The accessor is chosen by defaultValue's type, not the stored value's. Reading a key
		// stored as a Long with get(key, 0) makes SharedPreferences throw ClassCastException.
		if (defaultValue instanceof Integer) {
			return prefs.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return prefs.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return prefs.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return prefs.getBoolean(key, (Boolean) defaultValue);
		}
		// Any default that is not one of the four boxed types is cast to String, so it must be a
		// String or null here or the cast throws.
		return prefs.getString(key, (String) defaultValue);
	}

	/** "" when absent. */
	public String getString(String key) {
		return prefs().getString(key, "");
	}

	/** true when absent (Loading reads "First" this way: a first launch has no value yet). */
	public boolean getBoolean(String key) {
		return prefs().getBoolean(key, true);
	}

	/** An object stored with putObject, or defaultValue when absent. */
	public Object getObject(String key, Object defaultValue) {
		String text = prefs().getString(key, null);
		// Text not written by putObject makes deserialize throw IllegalArgumentException.
		return text == null ? defaultValue : SerializeUtil.deserialize(text);
	}

	/** Stores value by its type (Integer, Long, Float, Boolean; anything else as its String). */
	public void put(String key, Object value) throws IOException {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Types other than the four are stored as toString() and can only be read back as a
			// String: a Double 1.5 becomes "1.5". A null value clears the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		commit(editor);
	}

	public void putString(String key, String value) throws IOException {
		commit(prefs().edit().putString(key, value));
	}

	/** Stores a Serializable object (Java serialization, Base64). */
	public void putObject(String key, Object value) throws IOException {
		commit(prefs().edit().putString(key, SerializeUtil.serialize(value)));
	}

	public void remove(String key) {
		// Unlike the put methods, this commit's result is ignored and no IOException is thrown.
		prefs().edit().remove(key).commit();
	}

	private static void commit(SharedPreferences.Editor editor) throws IOException {
		// commit writes to disk synchronously and returns false when the write fails, which is
		// turned into an IOException for callers.
		if (!editor.commit()) {
			throw new IOException("SharedPreferences commit failed");
		}
	}
}
