/*
 * Process-wide single voiceprint verifier that passes each call through to one
 * SpeakerVerifierEngine. create builds the instance once, and getInstance returns null until then
 * or after a successful release. The params map inherited from ParamModule is pushed into the
 * engine by applyParams before audio parameters are set and before each verification starts. Audio
 * written with writeAudio is accepted only while the engine reports that it is running.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.core.module.ParamModule;
import com.iflytek.cloud.impl.engine.SpeakerVerifierEngine;

/**
 * 声纹验证
 */
public class SpeakerVerifier extends ParamModule {
	// 通过单例模式来创建SpeakerVerifier
	private static SpeakerVerifier mInstance = null ;
	/**
	 * Made once in the constructor; apart from release, which checks for null, the methods use it
	 * without a null check.
	 */
	private SpeakerVerifierEngine recognizer = null ;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listener 初始化监听器
	 */
	protected SpeakerVerifier(Context context , ResultCodeListener listener){
		recognizer = new SpeakerVerifierEngine( context );
	}
	
	/**
	 * 获取声纹验证实例
	 */
	public static SpeakerVerifier getInstance(){
		return mInstance;
	}
	
	/**
	 * 创建声纹验证实例
	 * @param context 上下文
	 * @param listener 创建监听器
	 */
	public static SpeakerVerifier create(Context context,ResultCodeListener listener){
		// Once an instance exists, later calls return it and ignore their context and listener.
		if( null == mInstance )
			mInstance = new SpeakerVerifier( context , listener );
		return mInstance;
	}
	
	/**
	 * 写入音频
	 */
	public int writeAudio(byte[] buffer, int offset, int length){
		// Rejects audio with CODE_21004 before reaching the engine when there is no engine or no
		// session is running.
		if (recognizer == null || !recognizer.isRunning()) {
	    	com.iflytek.cloud.core.util.log.DebugLog.logError("SpeakerVerifier writeAudio failed, is not running");
			return ErrorCodes.CODE_21004;
		}
		
		return recognizer.writeAudio(buffer, offset, length);
	}
	
	/**
	 * 获取声纹验证结果
	 */
	public String getResult(int audioLen){
		return recognizer.getResult(audioLen);
	}
	
	/**
	 * 通用参数获取方法
	 */
	@Override
	public String getParameter(String key) {
		return super.getParameter(key);
	}
	
	/**
	 * 参数设置方法
	 * @param sstPrs 声纹验证参数类
	 */
	public void setParams(VerifyAudioParams sstPrs){
		// Applying params first means the audio parameters are set on an engine that already holds
		// the current general parameters.
		recognizer.applyParams(params);
		recognizer.setAudioParams(sstPrs);
	}

	/**
	 * 开始验证
	 */
	public void startVerify(VerifyParams svPrs){
		// Clears the engine's "params" value, then adds subject and rse entries to the module's
		// params before applying them, so each verification starts from the module's map and not
		// from a leftover params string.
		recognizer.setParameter("params", (String) null);//清空params
		params.put("subject", "ivp", true);
		params.put("rse", "gb2312", false);
		recognizer.applyParams(params);
		recognizer.startVerify(svPrs);
	}

	/**
	 * 带附加参数开始验证
	 */
	public void startVerifyWithParams(String appendParams ,String srvParams,VerifyParams vprs){
		recognizer.applyParams(params);
		recognizer.startVerifyWithParams(appendParams,srvParams,vprs);
	}
	
	/**
	 * 通用参数设置方法
	 */
	@Override
	public boolean setParameter(String key, String value) {
		return super.setParameter(key, value);
	}
	
	/**
	 * 停止当前会话，等待结果回调
	 */
	public void stop(){
		recognizer.stop();	
	}

	/**
	 * 当前会话是否在进行中
	 */
	public boolean isRunning(){
		return recognizer.isRunning();
	}

	/**
	 * 取消当前会话
	 */
	public void cancel(){
		recognizer.cancel(false);
	}
	
	/**
	 * 释放实例
	 * @return 释放是否成功
	 */
	public boolean release(){
		// Starts as true so that, with no engine, release still counts as successful and clears
		// the singleton.
		boolean ret = true ;
		if( null != recognizer )
			ret = recognizer.destroy();
		// The singleton is cleared only when destroy succeeds; otherwise getInstance keeps
		// returning this instance so release can be called again.
		if( ret ){
			mInstance = null;
		}
		return ret;
	}
}
