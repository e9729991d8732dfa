// Stand-in for the Tencent IM demo's InitBusiness: starts the IM SDK. The in-memory TIMManager
// needs no setup, so this only keeps the application context.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

/**
 * 初始化 IM 业务
 */
public class InitBusiness {

    private static Context context;

    private InitBusiness() {
    }

    public static void start(Context context) {
        InitBusiness.context = context.getApplicationContext();
    }
}
