/*
 * MD5 hashing of text, written as lowercase hex. sign does the work; encode and encrypt return
 * exactly the same value. The FileConfig subclasses expose these static methods under other names.
 */
package org.cj.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名: MD5 of the UTF-8 bytes as 32 lowercase hex characters.
 * sign, encode and encrypt are the same function (encode/encrypt are used for the saved login
 * password, which auto-login sends as the already-signed password).
 */
public class SignUtil {

	/**
	 * Protected so FileConfig.SignUtil and FileConfig.Codec can subclass it.
	 */
	protected SignUtil() {
	}

	public static String sign(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte is split into its high and low nibble, and & 0xf removes sign
				// extension, so byte -1 (0xff) gives "ff". forDigit yields lowercase letters, and
				// the result is always 32 characters.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String s) {
		return sign(s);
	}

	public static String encrypt(String s) {
		return sign(s);
	}
}
