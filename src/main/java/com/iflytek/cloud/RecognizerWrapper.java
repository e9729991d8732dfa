/*
 * Runs one audio-check engine at a time and moves its callbacks onto the main thread.
 * startRecognition cancels any earlier engine, builds a new AudioCheckEngine from the current
 * params inherited from ParamModule, and hands it a MainThreadListener. That listener packs each
 * callback into a message for a handler built on the main looper (what 0 event, 1 buffer, 2
 * error), so the caller's listener is invoked on the main thread whichever thread the engine
 * reports from. The instance lock covers both engine replacement and cancel.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.core.module.ParamModule;

/**
 * 音频检测封装类
 * 用来转换线程，同步调用
 */
public class RecognizerWrapper extends ParamModule {

    private Context context = null;
    private com.iflytek.cloud.impl.engine.AudioCheckEngine recognizer = null ;

    public RecognizerWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns the engine's check result code; the callbacks arrive later, through the main-thread
     * handler.
     */
    public int startRecognition(byte[] pcmData, AudioResultListener pcmDataCheckListener) {
        synchronized (this) {
            // Cancelling before replacing ensures a previous check cannot keep delivering
            // callbacks alongside the new one.
            if (null != recognizer) {
                recognizer.cancel();
                recognizer = null;
            }

            // The engine is built from params as they stand now, so parameters must be set before
            // this call to take effect.
            recognizer = new com.iflytek.cloud.impl.engine.AudioCheckEngine(context, params);
            int ret = recognizer.check(pcmData, new MainThreadListener(pcmDataCheckListener));
            return ret;
        }
    }

    @Override
    public String getParameter(String key) {
        return super.getParameter(key);
    }

    /**
     * Calling this with no active engine does nothing, so repeated calls are harmless.
     */
    public void cancel() {
        synchronized (this) {
            if (null != recognizer) {
            	recognizer.cancel();
            	recognizer = null;
            }
        }
    }

    @Override
    public boolean setParameter(String key, String value) {
        return super.setParameter(key, value);
    }
    
    /**
     * 主线程回调
     */
    protected class MainThreadListener implements AudioResultListener {

        AudioResultListener pcmDataCheckListener = null;
        /**
         * The handler is bound to the main looper, so every message posted here is handled on the
         * main thread; one handler is created per listener, and a new listener is made for each
         * startRecognition call.
         */
        private Handler mZeroMainHandler = new MainThreadListenerHandler(this, Looper.getMainLooper());

        public MainThreadListener(AudioResultListener listener) {
            this.pcmDataCheckListener = listener;
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // The event type travels in arg1 with arg2 fixed at 0, and the Bundle travels as obj.
            Message msg = mZeroMainHandler.obtainMessage(0, eventType, 0, params);
            mZeroMainHandler.sendMessage(msg);
        }

        @Override
        public void onError(SpeechError error) {
            Message msg = mZeroMainHandler.obtainMessage(2, error);
            mZeroMainHandler.sendMessage(msg);
        }

        @Override
        public void onBuffer(byte[] buffer) {
            Message msg = mZeroMainHandler.obtainMessage(1, buffer);
            mZeroMainHandler.sendMessage(msg);
        }
    }

}
