// Stand-in for the Umeng share SDK's PlatformConfig: keeps the share platforms' app keys.
package com.umeng.socialize;

/**
 * 分享平台的 AppID/AppKey 配置
 */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static String weixinId() {
        return weixinId;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
