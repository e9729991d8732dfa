/*
 * Checked exception that ProtocolRequest.getBody declares for a request body that cannot be
 * produced.
 */
package org.cj.androidexception;

/**
 * 请求报文无法生成或加密.
 */
public class EncodeMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncodeMessageException(String message) {
		super(message);
	}
}
