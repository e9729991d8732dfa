/*
 * Lazily creates one shared AsyncHttpClient; getInstance is synchronized so that concurrent first
 * calls still get a single holder.
 */
package org.cj.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 全应用共用一个异步 http 客户端.
 */
public class HttpClientHolder {

	private static HttpClientHolder instance;

	private final AsyncHttpClient client = new AsyncHttpClient();

	public static synchronized HttpClientHolder getInstance() {
		if (instance == null) {
			instance = new HttpClientHolder();
		}
		return instance;
	}

	public AsyncHttpClient getClient() {
		return client;
	}
}
