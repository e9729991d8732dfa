/*
 * Handler that runs on the given looper and turns numbered messages into calls on the holder's
 * listener. what 0 carries a SpeechError, 1 a buffer with its number in arg1, 2 and 3 carry no
 * payload and call onEnd and onStart, 4 carries an UnderstanderResult, and 6 wraps a whole Message
 * describing an event. Any other what value reaches only the base Handler.
 */
package com.iflytek.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @ClassName: ListenerMessageHandler
 * @Description: 用于处理的消息的handler
 */
class ListenerMessageHandler extends Handler {

    final SpeechUnderstanderImpl.RecognizerListenerHolder mHolder ;

    ListenerMessageHandler(SpeechUnderstanderImpl.RecognizerListenerHolder holder, Looper looper){
        super(looper);
        mHolder = holder ;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read at delivery time; if it is null, the message is dropped and the
        // base handleMessage is not called.
        if( null == mHolder.listener )
            return ;

        switch (msg.what) {
            case 0: {
                // 错误回调
                SpeechError mSpeechError = (SpeechError) msg.obj;
                mHolder.listener.onError(mSpeechError);
                break;
            }
            case 1: {
                // 音频数据回调
                byte[] buffer = (byte[]) msg.obj;
                // arg1 is passed on as the buffer number, so the sender must set both arg1 and obj
                // for this message.
                mHolder.listener.onBuffer(msg.arg1, buffer);
                break;
            }
            case 2: {
                mHolder.listener.onEnd();
                break;
            }
            case 3: {
                mHolder.listener.onStart();
                break;
            }
            case 4: {
                // 语义理解结果返回
                mHolder.listener.onResult((UnderstanderResult) msg.obj);
                break;
            }case 6: {
                // The event travels as a nested Message whose what, arg1, arg2 and obj become
                // onEvent's type, two arguments and Bundle; obj must be a Bundle or null, or the
                // cast throws.
                Message obj = (Message) msg.obj;
                mHolder.listener.onEvent(obj.what, obj.arg1, obj.arg2, (Bundle)obj.obj);
                break;
            }
        }

        super.handleMessage(msg);
    }
}
