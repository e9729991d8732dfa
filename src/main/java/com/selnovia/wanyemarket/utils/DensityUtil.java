/*
 * Unrelated static helpers with no shared state. The conversions all run through dip2px and
 * toSizeText, and the other method names only delegate to them or to AppUtils.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Locale;

/**
 * 尺寸换算与常用的小工具: dp 转 px、手机号显示、目录大小、网络类型.
 */
public class DensityUtil {

    /** 无网络 */
    private static final int NETWORK_NONE = 0;
    /**
     * These are the values getNetworkType returns; they are private, so callers see only the
     * numbers 1, 2 and 3 (and 0).
     */
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    private static final int NETWORK_OTHER = 3;

    private DensityUtil() {
    }

    /**
     * dp 转 px, 四舍五入到整数像素. Example: 20dp at density 3.0 gives 60px.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 1.3dp
        // at density 1.5 is 1.95 + 0.5 = 2.45, giving 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * 手机号中间四位显示为星号, e.g. "13812345678" gives "138****5678". Numbers that are not 11
     * characters long are returned unchanged.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // substring(7) keeps the last four digits; the length check above makes both indexes
        // valid.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** null or "" */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 当前网络类型: NETWORK_NONE (0) when nothing is connected, else NETWORK_WIFI,
     * NETWORK_MOBILE or NETWORK_OTHER.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * 目录下所有文件的字节数之和; a plain file gives its own length.
     */
    public static long getDirSize(File dir) {
        File[] children = dir.listFiles();
        // listFiles() is null for a plain file and also for a path that cannot be listed; either
        // way the path's own length is used.
        if (children == null) {
            return dir.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }

    /**
     * 字节数显示为文字: "0M", "12.30K", "1.05M", "2.00G".
     */
    public static String toSizeText(long size) {
        if (size <= 0) {
            return "0M";
        } else if (size < 1024 * 1024) {
            // Locale.CHINA fixes the decimal point whatever the device locale is. For example,
            // 12595 bytes / 1024 is about 12.30, giving "12.30K", and 512 bytes gives "0.50K".
            return String.format(Locale.CHINA, "%.2fK", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.CHINA, "%.2fG", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 更新包大小 (bytes) as text, the same form as toSizeText.
     */
    public static String formatSize(long size) {
        return toSizeText(size);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}
