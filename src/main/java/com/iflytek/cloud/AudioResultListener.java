/*
 * Receives audio-check callbacks: typed events with a Bundle, errors, and raw buffers.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 音频检测回调接口
 */
public interface AudioResultListener {

    public void onEvent(int eventType, Bundle params);

    void onError(SpeechError error);

    void onBuffer(byte[] buffer);
}
