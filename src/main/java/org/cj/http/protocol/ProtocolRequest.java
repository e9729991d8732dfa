/*
 * Contract a request meets before it is sent.
 */
package org.cj.http.protocol;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.cj.androidexception.EncodeMessageException;

/**
 * 发送前所需的请求内容: 地址, 头, 以及报文体或表单参数(二选一, 报文体优先).
 */
public interface ProtocolRequest {

	String getUrl();

	/** 每行一个 Key=Value */
	String getHeaders();

	/**
	 * May fail for an unsupported charset or for a body that cannot be encoded.
	 */
	byte[] getBody() throws UnsupportedEncodingException, EncodeMessageException;

	RequestParams getParams();
}
