// Stand-in for the Tencent IM demo's FileUtil: the chat's file helper, initialised with the
// application context.
package com.tencent.qcloud.timchat.utils;

import android.content.Context;

/**
 * 聊天文件工具
 */
public class FileUtil {

    private static Context context;

    private FileUtil() {
    }

    public static void init(Context context) {
        FileUtil.context = context.getApplicationContext();
    }
}
