// Stand-in for the iFlytek speech SDK's session base: a named session over its module's parameters
// that can be cancelled.
package com.iflytek.cloud.core.session;

import android.content.Context;

import com.iflytek.cloud.core.param.ParamHolder;

/**
 * 会话基类
 */
public abstract class SpeechSession {

    protected final Context context;
    protected final ParamHolder params;
    protected final String name;
    protected volatile boolean cancelled = false;

    protected SpeechSession(Context context, ParamHolder params, String name) {
        this.context = context;
        // 会话使用创建时的参数，之后模块上的修改不影响本会话
        this.params = new ParamHolder(params);
        this.name = name;
    }

    /**
     * 取消会话，之后不再回调
     */
    public void cancel() {
        cancelled = true;
    }
}
