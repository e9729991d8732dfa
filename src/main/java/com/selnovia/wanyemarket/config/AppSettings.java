/*
 * Lazy singleton whose token accessors pass straight through to AppConfig's sid. Reading or
 * writing the token here and the sid there therefore touches the same value.
 */
package com.selnovia.wanyemarket.config;

import android.content.Context;

/**
 * 用户设置. The login token is the session that AppConfig keeps (set at login, cleared at logout).
 */
public class AppSettings {

    private static AppSettings instance;

    private Context context;

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 登录令牌; "" when not logged in. */
    public String getToken() {
        return AppConfig.getInstance().getSid();
    }

    public void setToken(String token) {
        AppConfig.getInstance().setSid(token);
    }
}
