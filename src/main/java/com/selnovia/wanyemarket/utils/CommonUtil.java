/*
 * Forwards dp conversion to DensityUtil and the installed-app check to AppUtils, so results match
 * those classes exactly.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;

/**
 * 网页页面用到的工具: dp 转 px 与应用是否安装, the same as DensityUtil and AppUtils.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}
