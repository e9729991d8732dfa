// Stand-in for the Umeng share SDK's WXCallbackActivity: the base of the app's WXEntryActivity,
// which WeChat opens after a share; no WeChat app exists here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * 微信分享回调 Activity
 */
public class WXCallbackActivity extends Activity {
}
