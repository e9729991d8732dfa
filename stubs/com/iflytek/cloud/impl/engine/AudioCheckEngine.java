// Stand-in for the iFlytek speech SDK's AudioCheckEngine: the engine is not rebuilt, so a check
// reports "engine not available" through the caller's listener and returns that code.
package com.iflytek.cloud.impl.engine;

import android.content.Context;

import com.iflytek.cloud.AudioResultListener;
import com.iflytek.cloud.core.param.ParamHolder;
import com.iflytek.cloud.core.util.log.DebugLog;

/**
 * 音频检测引擎
 */
public class AudioCheckEngine {

    private final Context mContext;
    private final ParamHolder mParams;
    private volatile boolean mCancelled = false;

    public AudioCheckEngine(Context context, ParamHolder params) {
        mContext = context;
        mParams = new ParamHolder(params);
    }

    public int check(byte[] pcmData, AudioResultListener listener) {
        if (mCancelled)
            return EngineUnavailable.CODE;
        DebugLog.logError("AudioCheckEngine check failed, engine not available");
        listener.onError(EngineUnavailable.error());
        return EngineUnavailable.CODE;
    }

    public void cancel() {
        mCancelled = true;
    }
}
