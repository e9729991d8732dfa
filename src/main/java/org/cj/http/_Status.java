/*
 * Holds the attribute names and status codes that BaseParser uses to read and judge a reply. They
 * are mutable statics that initStatus replaces all at once; the defaults are rc, des, 0 for
 * success, 100 for session timeout and 500 for server error.
 */
package org.cj.http;

import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;

/**
 * 服务器返回报文的状态规则: 根元素上的状态码与描述属性名, 以及各状态码的含义.
 */
public class _Status {

	/** 描述的属性名(状态为错误时也可能是子元素名) */
	public static String DES = "des";
	/** 状态码的属性名 */
	public static String RC = "rc";
	public static int SERVER_ERROR = 500;
	public static int SUCCESS = 0;
	public static int SESSION_TIMEOUT = 100;
	/** 交给解析器自己处理的业务状态码 */
	public static int[] PASS_CODES = new int[0];

	/**
	 * Should run before any reply is parsed, because parsers read these fields on each call;
	 * passCodes must not be null, or check throws NullPointerException.
	 */
	public static void initStatus(String des, String rc, int serverError, int success, int sessionTimeout, int[] passCodes) {
		DES = des;
		RC = rc;
		SERVER_ERROR = serverError;
		SUCCESS = success;
		SESSION_TIMEOUT = sessionTimeout;
		PASS_CODES = passCodes;
	}

	/**
	 * 成功码和业务码通过; 会话超时码抛出 SessionTimeoutException; 其余都是服务器错误.
	 */
	public static void check(int code, String des) throws ServerErrorException, SessionTimeoutException {
		if (code == SUCCESS) {
			return;
		}
		for (int pass : PASS_CODES) {
			if (pass == code) {
				return;
			}
		}
		if (code == SESSION_TIMEOUT) {
			throw new SessionTimeoutException(des);
		}
		// Every other code becomes ServerErrorException carrying the code and description,
		// including SERVER_ERROR itself and unknown codes such as 7.
		throw new ServerErrorException(code, des);
	}
}
