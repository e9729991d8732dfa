/*
 * URL-encodes a string as UTF-8 form data: "a b" becomes "a+b", and non-ASCII characters become
 * percent escapes of their UTF-8 bytes.
 */
package org.cj.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextEncoder {

	private TextEncoder() {
	}

	/** URL-encodes s as UTF-8. */
	public static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}
}
