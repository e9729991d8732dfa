/*
 * Callback that receives a session's ID together with the SpeechError raised during that session.
 */
package com.iflytek.cloud;

/**
 * 
 * 函数描述：会话过程的错误回调接口
 */
public interface SessionErrorListener {

	void onError(String sessionID, SpeechError error);
}
