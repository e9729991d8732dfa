package com.iflytek.cloud;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 位图识别
 */
public class ImageRecognizer {
	private com.iflytek.cloud.impl.engine.ImageRecognizerEngine recognizer ;
	private static ImageRecognizer mInstance;

	
	private ImageRecognizer(Context context){
		// The engine is created once per singleton, and the grammar passed to create is not
		// forwarded to it.
		recognizer = new com.iflytek.cloud.impl.engine.ImageRecognizerEngine( context , null);
	}
	
	/**
	 * 获取识别实例
	 */
	public synchronized static ImageRecognizer getInstance(){
		return mInstance;
	}
	
	/**
	 * 创建识别实例，已存在时返回已有实例
	 * @param context 上下文
	 */
	public synchronized static ImageRecognizer create(Context context,String cloudGrammar){
		// A later create call with a different context returns the existing instance built from
		// the first context.
		if( null == mInstance )
			mInstance = new ImageRecognizer(context);
		return mInstance;
	}
	
	/**
	 * 识别位图
	 * @param bitmap 被识别位图
	 * @return 识别结果
	 */
	public synchronized String recognizeBitmap(Bitmap bitmap){
		// The instance lock serializes calls into the one shared engine.
		return recognizer.recognizeBitmap(bitmap);
	}
	
	/**
	 * 识别位图数据
	 * @param data 所需识别的数据
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param lineSize 每行数据的大小
	 * @return 识别结果
	 */
	public synchronized String recognizeBytes(byte[] data, int width, int height, int lineSize){
		return recognizer.recognizeBytes(data, width, height, lineSize);
	}

	/**
	 * 对指定位图识别
	 */
	public synchronized String recognizeBitmapSecondary(Bitmap bitmap){
		return recognizer.recognizeBitmapSecondary(bitmap);
	}
	
	/**
	 * 销毁识别实例
	 */
	public synchronized void destroy(){
		// The instance is cleared before the engine is destroyed, so getInstance returns null from
		// then on. A caller still holding this object would reach a destroyed engine.
		mInstance = null;
		recognizer.destroy();
	}
}
