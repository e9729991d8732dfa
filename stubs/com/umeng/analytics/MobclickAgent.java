// Stand-in for the Umeng analytics SDK's MobclickAgent: no statistics server here, so the session
// calls record nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计：页面会话开始/结束
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Both calls do nothing here; Umeng's MobclickAgent times page sessions with them for its
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
