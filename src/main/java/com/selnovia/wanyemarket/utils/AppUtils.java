/*
 * Checks through the package manager whether an app with a given package name is on the device.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用相关的工具
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 手机上是否装有包名为 packageName 的应用 (e.g. "com.tencent.mm" for WeChat).
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic package info only; a NameNotFoundException from the lookup is
            // what means the app is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }
}
