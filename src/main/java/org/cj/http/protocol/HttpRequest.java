/*
 * Base request with no headers or form parameters; subclasses supply the URL and the body.
 */
package org.cj.http.protocol;

import com.loopj.android.http.RequestParams;

/**
 * 界面收到结果时拿到的请求; 没有头和表单参数.
 */
public abstract class HttpRequest implements ProtocolRequest {

	@Override
	public String getHeaders() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		return null;
	}
}
