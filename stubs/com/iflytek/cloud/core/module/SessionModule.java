// Stand-in for the iFlytek speech SDK's SessionModule: a parameter module that runs one session at a
// time and hands the session's callbacks to the caller's listener on the main thread.
package com.iflytek.cloud.core.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VerifyParams;
import com.iflytek.cloud.core.session.SpeechSession;

/**
 * 会话模块
 */
public class SessionModule extends ParamModule {

    private static int sSessionCount = 0;

    protected Context context;
    protected SpeechSession session;

    public SessionModule(Context context) {
        this.context = context;
    }

    /**
     * 准备新会话：上一会话被取消（上传模块除外，已发出的上传仍会回调），返回新会话的名称
     */
    protected String prepareSession(String type) {
        if (null != session && !isUploadModule()) {
            session.cancel();
        }
        synchronized (SessionModule.class) {
            sSessionCount++;
            return type + "-" + sSessionCount;
        }
    }

    /**
     * 是否为上传模块
     */
    protected boolean isUploadModule() {
        return false;
    }

    /**
     * 把会话的回调转到主线程再交给调用者的回调
     */
    public static class ListenerWrapper implements VerifyParams {

        private final VerifyParams mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public ListenerWrapper(VerifyParams listener) {
            mListener = listener;
        }

        @Override
        public void onResult(final IdentityResult result, final boolean isLast) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onResult(result, isLast);
                }
            });
        }

        @Override
        public void onError(final SpeechError error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(error);
                }
            });
        }

        @Override
        public void onEvent(final int eventType, final int arg1, final int arg2, final Bundle obj) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onEvent(eventType, arg1, arg2, obj);
                }
            });
        }
    }
}
