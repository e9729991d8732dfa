// Stand-in for the iFlytek speech SDK's verifier side that RemoteResultCallback, ResultMessageHandler
// and CallbackMessageHandler report to: its result code listener and its session listener holder.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * 验证会话的回调持有者
 */
class VerifierParams {

    ResultCodeListener resultCodeListener;

    /**
     * 会话回调持有者：远程回调经 handler 转到主线程，再交给 listener
     */
    static class VerifierListenerHolder {

        SpeechUnderstanderListener listener;
        final Handler handler;

        VerifierListenerHolder(SpeechUnderstanderListener listener) {
            this.listener = listener;
            this.handler = new ResultMessageHandler(this, Looper.getMainLooper());
        }
    }
}
