// Stand-in for the Tencent IM demo's MyApplication: holds the context that the chat code uses.
package com.tencent.qcloud.timchat;

import android.content.Context;

/**
 * IM 模块的全局 Context
 */
public class MyApplication {

    private static Context context;

    private MyApplication() {
    }

    public static void setContext(Context context) {
        MyApplication.context = context;
    }
}
