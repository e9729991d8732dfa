/*
 * Thrown by _Status.check when a reply's code equals the session-timeout code, with the server's
 * description as the message.
 */
package org.cj.androidexception;

/**
 * 服务器报告会话已超时, 需要重新登录.
 */
public class SessionTimeoutException extends DecodeMessageException {

	private static final long serialVersionUID = 1L;

	public SessionTimeoutException(String message) {
		super(message);
	}
}
