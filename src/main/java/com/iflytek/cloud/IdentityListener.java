package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 说话人识别结果回调接口
 * <p>
 * 返回结果为IdentityResult类型
 */
public interface IdentityListener {
    /**
     * 识别结果回调接口
     *
     * @param result 返回说话人识别结果，需要手动解析
     * @param isLast 是否为最后一次结果
     */
    void onResult(IdentityResult result, boolean isLast);

    /**
     * 错误回调接口
     *
     * @param error 识别出现错误时的回调，错误返回包括错误码和错误信息
     */
    void onError(SpeechError error);

    /**
     * 事件回调接口
     */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
