// Stand-in for the iFlytek SDK's ImageRecognizerEngine: the engine is not rebuilt, so every
// recognition logs "engine not available" and returns null (no result).
package com.iflytek.cloud.impl.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.cloud.core.util.log.DebugLog;

/**
 * 位图识别引擎
 */
public class ImageRecognizerEngine {

    private final Context mContext;
    private final String mGrammar;

    public ImageRecognizerEngine(Context context, String grammar) {
        mContext = context;
        mGrammar = grammar;
    }

    public String recognizeBitmap(Bitmap bitmap) {
        return unavailable("recognizeBitmap");
    }

    public String recognizeBytes(byte[] data, int width, int height, int lineSize) {
        return unavailable("recognizeBytes");
    }

    public String recognizeBitmapSecondary(Bitmap bitmap) {
        return unavailable("recognizeBitmapSecondary");
    }

    public void destroy() {
    }

    private String unavailable(String call) {
        DebugLog.logError("ImageRecognizerEngine " + call + " failed, engine not available ("
                + EngineUnavailable.CODE + ")");
        return null;
    }
}
