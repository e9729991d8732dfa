/*
 * Turns a WeChat SDK payment response into an app broadcast: onCreate and onNewIntent pass each
 * intent to the IWXAPI, which calls onResp, and onResp broadcasts an integer "data" code under
 * ACTION and PERMISSION, then closes.
 */
package com.selnovia.mll.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnovia.mll.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI wxApi;
    public static final  String ACTION="com.zdtx.action";
    /** Only this app may send or receive the payment result (a signature permission). */
    public static final  String PERMISSION="com.selnovia.mll.permission.PAY_RESULT";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent when this instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    	
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
    		// The "data" code is 22 on success, 2 on user cancel, 3 for any other error.
    		if(resp.errCode==BaseResp.ErrCode.ERR_OK){
    			Intent intent=new Intent(ACTION);
    			intent.putExtra("data", 22);
    			sendBroadcast(intent, PERMISSION);
    		}else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
    			Intent intent=new Intent(ACTION);
    			intent.putExtra("data", 2);
    			sendBroadcast(intent, PERMISSION);    			
    		}else{
    			Intent intent=new Intent(ACTION);
    			intent.putExtra("data", 3);
    			sendBroadcast(intent, PERMISSION);    			
    		}
            finish();
        }
    }
}
