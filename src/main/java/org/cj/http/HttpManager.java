/*
 * Singleton holding the connection and read timeouts in milliseconds, each 10000 by default.
 */
package org.cj.http;

/**
 * 网络连接的全局配置.
 */
public class HttpManager {

	private static HttpManager instance;

	private final Config config = new Config();

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public Config getConfig() {
		return config;
	}

	public static class Config {
		/**
		 * The defaults are only stored here; they reach the shared client only once a setter is
		 * called.
		 */
		int connectTimeout = 10000;
		int readTimeout = 10000;

		public int getConnectTimeout() {
			return connectTimeout;
		}

		public void setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			// Each setter also pushes its value to the shared AsyncHttpClient.
			HttpClientHolder.getInstance().getClient().setConnectTimeout(connectTimeout);
		}

		public int getReadTimeout() {
			return readTimeout;
		}

		public void setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			// The read timeout becomes the client's response timeout.
			HttpClientHolder.getInstance().getClient().setResponseTimeout(readTimeout);
		}
	}
}
