/*
 * Handler that, for every message delivered on its looper, reports code 0 to the VerifierParams'
 * resultCodeListener if one is set; the message's what, args and payload are not read.
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @ClassName: CallbackMessageHandler
 * @Description: 整型值ResultCodeListener回调类
 */
class CallbackMessageHandler extends Handler {

    final VerifierParams recognizer ;

    CallbackMessageHandler(VerifierParams recognizer, Looper looper){
        super(looper);
        this.recognizer = recognizer ;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read when the message is handled rather than when it was posted, so
        // clearing it in between drops the callback.
        if( null != recognizer.resultCodeListener ){
            recognizer.resultCodeListener.onCode(0);
        }
    }
}
