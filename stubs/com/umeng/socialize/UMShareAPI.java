// Stand-in for the Umeng share SDK's UMShareAPI: no share platform app exists here, so there is
// never a platform result to pass on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * 分享 API：接收平台 Activity 的返回结果
 */
public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Empty here; Umeng's UMShareAPI passes the result on to the share platform's handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
