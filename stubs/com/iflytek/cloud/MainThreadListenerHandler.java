// Stand-in for the iFlytek speech SDK's main-thread handler of RecognizerWrapper.MainThreadListener:
// codes 0 (event, eventType in arg1), 1 (buffer) and 2 (error), as the wrapper posts them.
package com.iflytek.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 音频检测结果的主线程回调
 */
class MainThreadListenerHandler extends Handler {

    final RecognizerWrapper.MainThreadListener mListener;

    MainThreadListenerHandler(RecognizerWrapper.MainThreadListener listener, Looper looper) {
        super(looper);
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // 没有设置回调时丢弃消息
        if (null == mListener.pcmDataCheckListener)
            return;

        switch (msg.what) {
            case 0:
                mListener.pcmDataCheckListener.onEvent(msg.arg1, (Bundle) msg.obj);
                break;
            case 1:
                mListener.pcmDataCheckListener.onBuffer((byte[]) msg.obj);
                break;
            case 2:
                mListener.pcmDataCheckListener.onError((SpeechError) msg.obj);
                break;
        }
    }
}
