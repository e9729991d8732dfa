// Stand-in for the iFlytek speech SDK's semantic-understanding listener, with the callbacks that
// ListenerMessageHandler and ResultMessageHandler deliver.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 语义理解回调接口
 */
public interface SpeechUnderstanderListener {

    void onStart();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onBuffer(int bufNum, byte[] buf);

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);

    void onEnd();
}
