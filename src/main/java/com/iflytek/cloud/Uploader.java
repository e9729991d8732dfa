/*
 * Uploads one data item per call. Each upload builds a new UploadSession from the context, the
 * current params and a session prepared under the name "upload", and stores it in the inherited
 * session field, replacing any earlier one. The caller's VerifyParams is wrapped in
 * SessionModule.ListenerWrapper before it is passed to the session.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.core.module.SessionModule;
import com.iflytek.cloud.core.session.UploadSession;

/**
 * 数据上传类
 */
public class Uploader extends SessionModule {
    
    public Uploader(Context ctx) {
        super(ctx);
    }

    public void upload(VerifyParams cp, String type, byte[] dmsg) {
        // A new session is created on every call, so the session field always refers to the most
        // recent upload.
        session = new UploadSession(context, params, prepareSession("upload"));
        ((UploadSession) session).upload(new SessionModule.ListenerWrapper(cp), type, dmsg);
    }

    /**
     * Always reports true, marking this SessionModule subclass as the upload variant.
     */
    @Override
    protected boolean isUploadModule() {
        return true;
    }
}
