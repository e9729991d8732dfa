/*
 * Handler that dispatches posted session messages to the holder's listener on its looper: what 0
 * calls onError with the SpeechError in obj, and what 4 calls onResult with the UnderstanderResult
 * in obj.
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @ClassName: ResultMessageHandler
 * @Description: 用于处理的消息的handler
 */
class ResultMessageHandler extends Handler {

    final VerifierParams.VerifierListenerHolder session;

    ResultMessageHandler(VerifierParams.VerifierListenerHolder holder, Looper looper) {
        super(looper);
        session = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read at delivery time; if it is null, the message is dropped and the
        // base handler is skipped.
        if (null == session.listener)
            return;

        // Only 0 and 4 are handled, so any other what value goes only to the base Handler.
        switch (msg.what) {
            case 0: {
                // 错误回调
                final SpeechError mSpeechError = (SpeechError) msg.obj;
                session.listener.onError(mSpeechError);
                break;
            }
            case 4: {
                // 语义理解结果返回
                session.listener.onResult((UnderstanderResult) msg.obj);
                break;
            }
        }

        super.handleMessage(msg);
    }
}
