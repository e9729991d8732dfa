/*
 * Eager singleton that forwards to AppConfig, so an AppConfig instance must be set before either
 * getter is called.
 */
package org.cj.config;

/**
 * Server address for pages built outside the request classes (share links). Both getters give
 * the address the requests use, AppConfig.getConfig().getServerUrl().
 */
public class ServerConfig {

	private static final ServerConfig instance = new ServerConfig();

	private ServerConfig() {
	}

	public static ServerConfig getInstance() {
		return instance;
	}

	public String getServerUrl() {
		return AppConfig.getConfig().getServerUrl();
	}

	public String getBaseUrl() {
		return getServerUrl();
	}
}
