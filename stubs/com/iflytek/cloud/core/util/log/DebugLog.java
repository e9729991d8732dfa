// Stand-in for the iFlytek speech SDK's DebugLog: writes to the Android log.
package com.iflytek.cloud.core.util.log;

import android.util.Log;

/**
 * 日志
 */
public class DebugLog {

    private static final String TAG = "iflytek";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
