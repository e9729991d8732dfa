// Stand-in for the iFlytek SDK's SpeakerVerifierEngine: the engine is not rebuilt, so no session ever
// runs and each verification reports "engine not available" through the caller's listener.
package com.iflytek.cloud.impl.engine;

import android.content.Context;

import com.iflytek.cloud.VerifyAudioParams;
import com.iflytek.cloud.VerifyParams;
import com.iflytek.cloud.core.param.ParamHolder;
import com.iflytek.cloud.core.util.log.DebugLog;

/**
 * 声纹验证引擎
 */
public class SpeakerVerifierEngine {

    private final Context mContext;
    private ParamHolder mParams = new ParamHolder();
    private VerifyAudioParams mAudioParams;

    public SpeakerVerifierEngine(Context context) {
        mContext = context;
    }

    /**
     * 使用模块当前的参数
     */
    public void applyParams(ParamHolder params) {
        mParams = new ParamHolder(params);
    }

    public void setAudioParams(VerifyAudioParams audioParams) {
        mAudioParams = audioParams;
    }

    /**
     * 设置参数；value 为 null 时清除该参数
     */
    public boolean setParameter(String key, String value) {
        if (null == value) {
            mParams.remove(key);
        } else {
            mParams.put(key, value, true);
        }
        return true;
    }

    public void startVerify(VerifyParams listener) {
        DebugLog.logError("SpeakerVerifierEngine startVerify failed, engine not available");
        listener.onError(EngineUnavailable.error());
    }

    public void startVerifyWithParams(String appendParams, String srvParams, VerifyParams listener) {
        DebugLog.logError("SpeakerVerifierEngine startVerifyWithParams failed, engine not available");
        listener.onError(EngineUnavailable.error());
    }

    public boolean isRunning() {
        return false;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return EngineUnavailable.CODE;
    }

    public String getResult(int audioLen) {
        return null;
    }

    public void stop() {
    }

    public void cancel(boolean immediate) {
    }

    public boolean destroy() {
        return true;
    }
}
