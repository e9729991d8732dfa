/*
 * Checked exception for a server reply that cannot be used; ServerErrorException and
 * SessionTimeoutException narrow it.
 */
package org.cj.androidexception;

/**
 * 服务器返回的报文无法解析, 或报文状态不是成功.
 */
public class DecodeMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecodeMessageException(String message) {
		super(message);
	}
}
