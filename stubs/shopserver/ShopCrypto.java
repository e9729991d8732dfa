// Stand-in for the shop server's side of the app's crypto (org.cj.util.CryptoUtils, CryptUtil, SignUtil):
// its RSA key pairs, decryption of request bodies, the DES wrapping of keys and checksums, and MD5 signing.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's two 1024-bit RSA key pairs (made at start) and the ciphers the app's protocol uses.
 */
final class ShopCrypto {

	/** DES key the app decrypts the served public keys with (RsaKeyParser) */
	static final String KEY_WRAP_KEY = "YOUR_DECRYPT_KEY";
	/** DES key the app wraps the MD5 checksum of RsaRequest and UpgradeRequest with */
	static final String CHECKSUM_KEY = "CHECKSUM_KEY_PLACEHOLDER";
	/** 1024-bit key: each RSA block is 128 bytes */
	static final int RSA_BITS = 1024;

	/** rsa1: the key request bodies are encrypted with */
	final KeyPair bodyKey;
	/** rsa2: the second key the app stores (VerifyCodeParser.getRsaKey) */
	final KeyPair secondKey;

	ShopCrypto() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(RSA_BITS);
			bodyKey = generator.generateKeyPair();
			secondKey = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 of the X.509 public key, as CryptoUtils.encrypt expects it. */
	static String publicKeyBase64(KeyPair pair) {
		return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
	}

	/**
	 * A request body as sent by BaseRequest.getBody: plain XML when it starts with '<', otherwise
	 * URL-encoded Base64 of RSA/ECB/PKCS1Padding blocks made with the rsa1 public key.
	 */
	byte[] decodeBody(byte[] body) throws GeneralSecurityException {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("<")) {
			return body;
		}
		try {
			byte[] cipherText = Base64.getDecoder().decode(URLDecoder.decode(text, "UTF-8"));
			int block = RSA_BITS / 8;
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, bodyKey.getPrivate());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < cipherText.length; offset += block) {
				out.write(cipher.doFinal(cipherText, offset, Math.min(block, cipherText.length - offset)));
			}
			return out.toByteArray();
		} catch (java.io.IOException | IllegalArgumentException e) {
			throw new GeneralSecurityException(e);
		}
	}

	/**
	 * How many leading bytes of a body are its XML: plain XML up to the end of the <req> element,
	 * or the run of URL-encoded Base64 characters of an encrypted body. What follows is binary.
	 */
	static int xmlLength(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (text.trim().startsWith("<")) {
			int close = text.indexOf("</req>");
			if (close >= 0) {
				return close + "</req>".length();
			}
			int open = text.indexOf("<req");
			int empty = open < 0 ? -1 : text.indexOf("/>", open);
			return empty < 0 ? body.length : empty + 2;
		}
		int n = 0;
		while (n < body.length && body[n] > 0 && (Character.isLetterOrDigit((char) body[n]) || "%+/=.-*_".indexOf(body[n]) >= 0)) {
			n++;
		}
		return n;
	}

	/** The same as org.cj.util.CryptUtil.encrypt: DES/ECB/PKCS5Padding, key cut or zero-padded to 8 bytes, Base64. */
	static String desEncrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The same as org.cj.util.security.SignUtil.sign: MD5 of the UTF-8 bytes, 32 lowercase hex. */
	static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
