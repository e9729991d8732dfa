/*
 * Keeps the server's status code and reason apart for callers, and also joins them into the
 * exception message.
 */
package org.cj.androidexception;

/**
 * 服务器返回了错误状态, 描述是服务器给出的原因.
 */
public class ServerErrorException extends DecodeMessageException {

	private static final long serialVersionUID = 1L;

	int statusCode;
	String causeMsg;

	public ServerErrorException(int statusCode, String causeMsg) {
		// The message reads code:reason, so code 500 with reason "busy" gives "500:busy".
		super(statusCode + ":" + causeMsg);
		this.statusCode = statusCode;
		this.causeMsg = causeMsg;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getCauseMsg() {
		return causeMsg;
	}
}
