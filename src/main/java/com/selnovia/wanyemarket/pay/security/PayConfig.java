/*
 * Holds the WeChat app id, merchant partner id and signing key that PayManager reads, plus two
 * other string constants.
 */
package com.selnovia.wanyemarket.pay.security;

public final class PayConfig {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
}
