/*
 * Activity that gets its WeChat callback handling from the Umeng WXCallbackActivity it extends. On
 * creation it only shows the content_main layout and creates a WeChat API client, which it keeps
 * in wxApi.
 */
package com.selnovia.mll.wxapi;

import android.os.Bundle;

import com.selnovia.mll.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI wxApi;
    public static final  String ACTION="com.zdtx.action";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }
}
