// Stand-in for the JPush SDK's JPushInterface: no push server here; keeps the stopped state and a
// registration id (made once per process at init) in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.security.SecureRandom;

/**
 * 极光推送接口
 */
public class JPushInterface {

    private static boolean debugMode;
    private static volatile boolean stopped;
    private static volatile String registrationId;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 初始化推送，首次调用时生成本进程的注册ID
     */
    public static synchronized void init(Context context) {
        if (registrationId == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 19; i++) {
                sb.append(Character.forDigit(random.nextInt(16), 16));
            }
            // The id is set as soon as init() returns. In the JPush SDK it arrives only after the
            // device registers with the server, so right after init it can still be empty.
            registrationId = sb.toString();
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * 注册ID，未初始化时为空字符串
     */
    public static String getRegistrationID(Context context) {
        String id = registrationId;
        return id == null ? "" : id;
    }
}
