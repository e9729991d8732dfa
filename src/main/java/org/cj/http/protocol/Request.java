/*
 * Maps the sending contract onto hooks. Headers come from getSessionHeader and form parameters
 * from buildParams, both null by default, so a subclass overrides only what it actually sends.
 */
package org.cj.http.protocol;

import com.loopj.android.http.RequestParams;

/**
 * 发往服务器某一路径的请求. 子类给出路径、报文和会话头; 报文后可附加图片等额外字节.
 */
public abstract class Request extends HttpRequest {

	protected abstract String getPath();

	/** 报文内容; 为 null 时不发报文而发表单参数 */
	public String buildPayload() {
		return null;
	}

	public RequestParams buildParams() {
		return null;
	}

	public String getSessionHeader() {
		return null;
	}

	/** 有密钥时报文是否加密 */
	public boolean isEncrypted() {
		return true;
	}

	public boolean needsChecksum() {
		return false;
	}

	/** 附在报文后的图片 */
	public byte[] getImageBytes() {
		return null;
	}

	/**
	 * Defaults to the image bytes; override it to append something else.
	 */
	public byte[] getExtraBytes() {
		return getImageBytes();
	}

	@Override
	public String getHeaders() {
		return getSessionHeader();
	}

	@Override
	public RequestParams getParams() {
		return buildParams();
	}
}
