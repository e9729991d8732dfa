// Stand-in for the iFlytek speech SDK's UploadSession: the upload service is not rebuilt, so an
// upload reports "engine not available" through the caller's listener.
package com.iflytek.cloud.core.session;

import android.content.Context;

import com.iflytek.cloud.VerifyParams;
import com.iflytek.cloud.core.param.ParamHolder;
import com.iflytek.cloud.core.util.log.DebugLog;
import com.iflytek.cloud.impl.engine.EngineUnavailable;

/**
 * 数据上传会话
 */
public class UploadSession extends SpeechSession {

    public UploadSession(Context context, ParamHolder params, String name) {
        super(context, params, name);
    }

    public void upload(VerifyParams listener, String type, byte[] data) {
        if (cancelled)
            return;
        DebugLog.logError("UploadSession " + name + " upload " + type + " failed, engine not available");
        listener.onError(EngineUnavailable.error());
    }
}
