package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 语音识别结果回调接口
 * <p>
 * 返回结果为RecognizerResult类型
 */
public interface RecognizerListener {
    /**
     * 会话开始回调接口
     */
    void onStart();

    /**
     * 回调事件，用于通知目前的状态
     *
     * @param eventType 事件类型
     * @param arg1      参数1（根据eventType而定）
     * @param arg2      参数2
     * @param obj       扩展参数
     */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    /**
     * 音频数据回调
     */
    void onBuffer(int bufNum, byte[] buf);

    /**
     * 识别结果回调接口
     *
     * @param results 返回语音识别结果，需要手动解析
     * @param isLast  是否为最后一次结果
     */
    void onResult(RecognizerResult results, boolean isLast);

    /**
     * 错误回调接口
     *
     * @param error 识别出现错误时的回调，错误返回包括错误码和错误信息
     */
    void onError(SpeechError error);

    /**
     * 会话结束回调接口
     */
    void onEnd();
}
