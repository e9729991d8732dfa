/*
 * Abstract Application base that holds process-wide state behind a static instance set in
 * onCreate. A key-value cache copies every put into the default SharedPreferences, so getCache can
 * rebuild entries after a restart. Strings are stored as they are, and other Serializable values
 * as OBJECT_PREFIX plus their serialized text. Lifecycle callbacks keep a map of live activities
 * keyed by class name, which findActivity and exit use. The inner helpers share the logger and the
 * URL cache, and the many alias getters and savers return the same objects or call putCache.
 */
package org.cj;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cj.config.AppConfig;
import org.cj.log.AppLogger;
import org.cj.util.SerializeUtil;

/**
 * 应用基类: 缓存与偏好设置, 日志, 图片加载器, 打开中的 Activity 登记, 界面监听者, 退出和密钥.
 * 缓存的值同时写入偏好设置, 下次启动仍可读到 (字符串按原样, 其他对象按序列化串).
 */
public abstract class MyApplication extends Application {

	/**
	 * Marks stored text that getCache must deserialize instead of returning as it is.
	 */
	static final String OBJECT_PREFIX = "obj:";

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication instance;

	public AppLogger logger = AppLogger.getInstance();

	/**
	 * In-memory layer. Keys not held here are loaded from preferences when first read.
	 */
	final Map<String, Object> cache = new HashMap<String, Object>();
	/**
	 * Keyed by class name, so of two live instances of one class only the newer is kept.
	 * LinkedHashMap keeps creation order, and exit finishes activities in that order.
	 */
	final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
	final List<NetworkView> listeners = new ArrayList<NetworkView>();

	final Preferences preferences = new Preferences();
	final ErrorHandler errorHandler = new ErrorHandler();
	final ResponseHandler responseHandler = new ResponseHandler();
	final DataCache dataCache = new DataCache();
	final UrlCache urlCache = new UrlCache();
	final WebHelper webHelper = new WebHelper();
	final PathCache imageCache = new PathCache();
	final PathCache fileCache = new PathCache();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the callbacks are registered, so any activity created later can already use
		// getInstance.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.put(activity.getClass().getName(), activity);
			}

			public void onActivityDestroyed(Activity activity) {
				// The entry is removed only if it is this same activity. When an older instance of
				// the class is destroyed, the newer entry stays.
				if (activities.get(activity.getClass().getName()) == activity) {
					activities.remove(activity.getClass().getName());
				}
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 应用给出自己的配置类并初始化 */
	protected abstract void initAppConfig();

	/** RSA 公钥 (Base64) */
	public abstract String getPublicKey();

	public abstract String getPrivateKey();

	/** 会话失效时请用户重新登录 */
	public abstract void showReloginDialog();

	protected void initAppLibraries() {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public AppLogger getLogger() {
		return logger;
	}

	public AppLogger getLog() {
		return logger;
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** 加密请求报文的密钥: 服务器下发的 rsaKey1 */
	public String getEncryptKey() {
		// The String default makes getPreference read a string, so "" comes back when no key was
		// stored.
		return (String) getPreference("rsaKey1", "");
	}

	public String getAppToken() {
		return AppConfig.getConfig().getAppToken();
	}

	// ---------- 缓存 ----------

	public void putCache(String key, Object value) {
		// Memory is always updated, even when the value cannot be written to preferences.
		cache.put(key, value);
		SharedPreferences.Editor editor = getPreferenceStore().edit();
		// For null, the stored key is removed, but the map keeps a null entry. containsKey is then
		// true, so getCache returns null without reading preferences.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Serializable) {
			try {
				editor.putString(key, OBJECT_PREFIX + SerializeUtil.serialize(value));
			} catch (IOException e) {
				logger.logException(e);
			}
		}
		// apply writes to disk in the background and returns at once.
		editor.apply();
	}

	public void setCache(String key, Object value) {
		putCache(key, value);
	}

	public void put(String key, Object value) {
		putCache(key, value);
	}

	public void saveCache(String key, Object value) {
		putCache(key, value);
	}

	public void save(String key, Object value) {
		putCache(key, value);
	}

	public void saveObject(String key, Object value) {
		putCache(key, value);
	}

	public void saveString(String key, String value) {
		putCache(key, value);
	}

	public Object getCache(String key) {
		// Only a miss reads preferences. The result is stored, so later calls skip the
		// deserialization.
		if (!cache.containsKey(key)) {
			// SharedPreferences throws ClassCastException when this key holds a non-string value,
			// for example one written by putPreference with an Integer.
			String stored = getPreferenceStore().getString(key, null);
			if (stored == null) {
				return null;
			}
			// The prefix is stripped before deserializing. For example, stored "obj:ABC" is passed
			// to deserialize as "ABC".
			cache.put(key, stored.startsWith(OBJECT_PREFIX)
					? SerializeUtil.deserialize(stored.substring(OBJECT_PREFIX.length())) : stored);
		}
		return cache.get(key);
	}

	public Object getCacheObject(String key) {
		return getCache(key);
	}

	public Object getCacheOrDefault(String key, Object defaultValue) {
		Object value = getCache(key);
		// A missing key and a key holding null both give the default.
		return value == null ? defaultValue : value;
	}

	// ---------- 偏好设置 ----------

	SharedPreferences getPreferenceStore() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void putPreference(String key, Object value) {
		SharedPreferences.Editor editor = getPreferenceStore().edit();
		// The boxed type picks the typed put. Anything else is stored as its toString(), and a
		// null value removes the key.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/** 按默认值的类型读取 */
	public Object getPreference(String key, Object defaultValue) {
		// Reading with a default of a different type than the stored one throws
		// ClassCastException. For example, setSex stores an int, so read it with an Integer
		// default. A null default reads a string with a null fallback.
		SharedPreferences sp = getPreferenceStore();
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public Preferences getUserSettings() {
		return preferences;
	}

	public ErrorHandler getExceptionHandler() {
		return errorHandler;
	}

	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public DataCache getDataCache() {
		return dataCache;
	}

	public UrlCache getUrlCache() {
		return urlCache;
	}

	public WebHelper getWebHelper() {
		return webHelper;
	}

	public PathCache getImageCache() {
		return imageCache;
	}

	public PathCache getFileCache() {
		return fileCache;
	}

	// ---------- Activity 与监听者 ----------

	public Map<String, Activity> getActivities() {
		return activities;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T findActivity(String className) {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller uses the
		// result. Returns null when no live instance of that class is registered.
		return (T) activities.get(className);
	}

	public void registerListener(NetworkView listener) {
		listeners.add(listener);
	}

	public void unregisterListener(NetworkView listener) {
		listeners.remove(listener);
	}

	/** 关闭所有打开中的 Activity */
	public void exit() {
		// The loop runs over a copy, so entries removed while activities finish cannot disturb it.
		// The map is then cleared at once.
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			activity.finish();
		}
		activities.clear();
	}

	public void exitApp() {
		exit();
	}

	/** 用户的本地设置 */
	public class Preferences {
		public void setSImg(String sImg) {
			// Stored through putPreference under "s_img" as a string and under "sex" as an int.
			putPreference("s_img", sImg);
		}

		public void setSex(int sex) {
			putPreference("sex", sex);
		}
	}

	/** 记下未处理的异常 */
	public class ErrorHandler {
		public void handle(Throwable e) {
			logger.logException(e);
		}
	}

	/** 每个应答都先记入日志 */
	public class ResponseHandler {
		public void handle(String response) {
			logger.debug(response);
		}
	}

	/** 最近一次成功的应答 */
	public static class DataCache {
		/**
		 * Overwritten on every call, so it holds only the newest response.
		 */
		String lastResponse;

		public void cacheResponse(String response) {
			lastResponse = response;
		}
	}

	/** 打开过的网页地址 */
	public static class UrlCache {
		/**
		 * Duplicate URLs collapse into one entry, and no order is kept.
		 */
		final Set<String> urls = new HashSet<String>();

		public void add(String url) {
			urls.add(url);
		}
	}

	/** 网页加载前先记入地址缓存 */
	public class WebHelper {
		public void prepareUrl(String url) {
			urlCache.add(url);
		}
	}

	/** 临时图片文件的路径 */
	public static class PathCache {
		final Set<String> paths = new HashSet<String>();

		/**
		 * put and add do the same thing.
		 */
		public void put(String path) {
			paths.add(path);
		}

		public void add(String path) {
			paths.add(path);
		}

		public void remove(String path) {
			paths.remove(path);
		}
	}
}
