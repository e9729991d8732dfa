/*
 * Logs in to and out of the IM SDK through TIMManager, choosing the account type and app id from
 * AppConfig's release mode.
 */
package com.selnovia.wanyemarket.utils;

import com.selnovia.wanyemarket.config.AppConfig;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

public class IMLoginUtil {
    private static final String TAG = "IMLoginUtil";

    private IMLoginUtil() { }

    public static void login2(String identify,String usersig, TIMCallBack callback) {
        int sdkAppId = 1400138629;
        // A null identifier or signature returns without invoking callback, so the caller receives
        // no result.
        if (identify == null || usersig == null)
            return;


        TIMUser user = new TIMUser();
        // Release mode and non-release mode each use their own account type and app id; the app id
        // passed to login below matches setAppIdAt3rd in both modes.
        user.setAccountType(String.valueOf(AppConfig.getInstance().isReleaseMode() ? 37987 : 39257));
        user.setAppIdAt3rd(String.valueOf(AppConfig.getInstance().isReleaseMode() ?  1400138629 : 1400141028));
        user.setIdentifier(identify);

        TIMManager.getInstance().login(!AppConfig.getInstance().isReleaseMode() ?  1400141028 : sdkAppId,
                user, usersig, callback);
    }

    /**
     * 退出登录
     *
     * @param callback
     */
    public static void logout2(TIMCallBack callback) {
        TIMManager.getInstance().logout(callback);
    }
}
