// Stand-in for the iFlytek speech service's remote understander callback: the two calls
// RemoteResultCallback receives; no remote service exists here, so nothing calls them from afar.
package com.iflytek.speech;

import android.os.Binder;
import android.os.RemoteException;

/**
 * 语义理解远程回调接口
 */
public interface RemoteUnderstanderListener {

    void onError(int errorCode) throws RemoteException;

    void onResult(UnderstanderResult result) throws RemoteException;

    /**
     * 回调的本地实现基类
     */
    abstract class Stub extends Binder implements RemoteUnderstanderListener {
    }
}
