/*
 * Binder callback stub that forwards remote understander results into the session holder's
 * handler. An error code becomes what 0 carrying a new SpeechError, and a remote result becomes
 * what 4 carrying a local UnderstanderResult rebuilt from its result string; 0 and 4 are the two
 * cases ResultMessageHandler dispatches. Posting to the handler moves delivery off the binder
 * thread onto that handler's looper.
 */
package com.iflytek.cloud;

import android.os.Message;
import android.os.RemoteException;

/**
 * @ClassName: RemoteResultCallback
 * @Description: 将远程回调转发到会话的handler
 */
class RemoteResultCallback extends com.iflytek.speech.RemoteUnderstanderListener.Stub {

    final VerifierParams.VerifierListenerHolder sess ;
    final VerifierParams recognizer ;

    RemoteResultCallback(VerifierParams.VerifierListenerHolder session, VerifierParams recognizer){
        this.sess = session ;
        this.recognizer = recognizer ;
    }

    @Override
    public void onError( final int arg0) throws RemoteException {
        Message msg = sess.handler.obtainMessage(0, new SpeechError(arg0) ) ;
        sess.handler.sendMessage(msg);
    }

    @Override
    public void onResult(final com.iflytek.speech.UnderstanderResult arg0)
            throws RemoteException {

        // Only the result string crosses over; the remote result object is converted to the
        // package's own UnderstanderResult type so the handler's cast succeeds.
        Message msg = sess.handler.obtainMessage( 4, new UnderstanderResult(arg0.getResultString() ) ) ;
        sess.handler.sendMessage(msg);
    }
}
