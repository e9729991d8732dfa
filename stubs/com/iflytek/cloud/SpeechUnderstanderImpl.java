// Stand-in for the iFlytek speech SDK's understander: only the listener holder that
// ListenerMessageHandler reads.
package com.iflytek.cloud;

/**
 * 语义理解
 */
class SpeechUnderstanderImpl {

    /**
     * 回调持有者：handler 每次处理消息时读取 listener
     */
    static class RecognizerListenerHolder {

        SpeechUnderstanderListener listener;

        RecognizerListenerHolder(SpeechUnderstanderListener listener) {
            this.listener = listener;
        }
    }
}
