/*
 * Encrypts a byte array with an RSA public key given as Base64 X.509 text. Input longer than one
 * RSA block is split into blocks, and the encrypted blocks are joined into a single Base64 string.
 */
package org.cj.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request bodies.
 */
public class CryptoUtils {

	private CryptoUtils() {
	}

	/**
	 * @param key Base64 X.509 RSA public key
	 * @return RSA/ECB/PKCS1Padding cipher blocks (input cut into blocks of key bytes - 11),
	 *         concatenated, as Base64 NO_WRAP
	 */
	public static String encrypt(byte[] data, String key) throws Exception {
		RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		// The key's byte length minus PKCS#1 padding overhead. A 2048-bit key is 256 bytes, giving
		// 245 data bytes per block, so 600 input bytes become blocks of 245, 245 and 110 and 768
		// cipher bytes.
		int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each block is a separate doFinal, so the receiver must decrypt in modulus-sized chunks.
		// Empty data skips the loop and returns the Base64 of nothing, an empty string.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
