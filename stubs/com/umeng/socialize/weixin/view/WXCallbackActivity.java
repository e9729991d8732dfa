// Stand-in for the Umeng share SDK's WXCallbackActivity: the base of the app's WXEntryActivity,
// which WeChat opens after a share; no WeChat app exists here. As the SDK's does, it hands the
// WeChat intent to the WeChat API and closes on WeChat's answer (no share is ever waiting for one,
// since the stand-in's ShareAction never reaches WeChat).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

/**
 * 微信分享回调 Activity
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, PlatformConfig.weixinId()).handleIntent(getIntent(), this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, PlatformConfig.weixinId()).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // This stub only closes; Umeng's WXCallbackActivity first passes WeChat's answer to its
        // WeChat share handler, which then calls the UMShareListener.
        finish();
    }
}
