/*
 * Declares what a screen that talks to the server must offer: toasts and a loading indicator for
 * the user, helpers that turn a header string and a body string or byte array into the client's
 * Header array and HttpEntity, and request sending through doRequest, get2 and post2. Response
 * handlers are made by factories that can be tied to a request object or a request class, and a
 * finished result comes back through onResult2.
 */
package org.cj;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.cj.http.protocol.HttpRequest;

/**
 * 发请求并向用户显示进度与结果的界面.
 */
public interface NetworkView {

	void showToast(String msg);

	void showToast(int msgId);

	void showResultToast(boolean result, String msg);

	void showResultToast(boolean result, int msgId);

	void showLoading(String message);

	void showLoading(int messageId);

	void hideLoading();

	void hideLoadingDialog();

	void onDialogCancel();

	void hideKeyboard();

	void doRequest(String url, Header[] headers, HttpEntity entity, AsyncHttpResponseHandler responseHandler);

	void get2(String url, AsyncHttpResponseHandler handler);

	void post2(String url, AsyncHttpResponseHandler handler);

	String getSessionId();

	Header[] parseHeaders(String headersString);

	HttpEntity buildStringEntity(String body);

	HttpEntity buildByteEntity(byte[] body);

	void logRequest(String url, Header[] headers);

	String getStackTraceText(Throwable e);

	AsyncHttpClient getHttpClient();

	ImageLoader getImageLoader();

	AsyncHttpResponseHandler newResponseHandler();

	AsyncHttpResponseHandler newResponseHandler(HttpRequest request);

	AsyncHttpResponseHandler newResponseHandler(Class<?> requestClass);

	boolean isLogEnabled();

	boolean isHeaderParsingEnabled();

	void onResult2(Object object);
}
