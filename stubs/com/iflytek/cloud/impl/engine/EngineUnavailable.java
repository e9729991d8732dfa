// Stand-in helper: the error every iFlytek engine stand-in answers with, since the speech engine is
// not rebuilt. ErrorCodes names no "engine not available" code, so the plain code -1 is used.
package com.iflytek.cloud.impl.engine;

import com.iflytek.cloud.ErrorCodes;
import com.iflytek.cloud.SpeechError;

/**
 * 引擎不可用
 */
public final class EngineUnavailable {

    public static final int CODE = ErrorCodes.CODE_MINUS_1;

    private EngineUnavailable() {
    }

    public static SpeechError error() {
        return new SpeechError(CODE, "语音引擎不可用");
    }
}
