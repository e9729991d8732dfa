/*
 * Encrypts and decrypts strings with one shared key string. encrypt turns UTF-8 text into Base64
 * cipher text, and decrypt reverses it only when given the same key string. Both build their key
 * through desKey and create a fresh Cipher on each call, so no cipher state is shared between
 * calls.
 */
package org.cj.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding with a key made of the key string's UTF-8 bytes, cut or zero-padded to 8.
 * Cipher text is Base64 (NO_WRAP). Failures are thrown as IllegalStateException.
 */
public class CryptUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private CryptUtil() {
	}

	public static String encrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
			return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, desKey(key));
			// A wrong key or altered cipher text usually fails the padding check and surfaces as
			// IllegalStateException. Input that is not valid Base64 throws
			// IllegalArgumentException from Base64.decode instead.
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static SecretKeySpec desKey(String key) {
		// Arrays.copyOf truncates or pads with zero bytes. "abc" becomes 3 key bytes plus 5 zeros,
		// and a 10-byte key keeps only its first 8, so two keys that share their first 8 bytes act
		// as the same key.
		return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 8), "DES");
	}
}
