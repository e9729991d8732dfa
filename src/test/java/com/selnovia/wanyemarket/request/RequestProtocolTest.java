/*
 * Plays the server's side of the request protocol. A fresh RSA key pair stands for the server's
 * keys, and exchangeKeys feeds RsaKeyParser a reply carrying the public key. The tests then decode
 * a request body the way the server would and check its XML attributes, including the checksum.
 * They also check the plain XML body that is sent when no key exchange has happened.
 */
package com.selnovia.wanyemarket.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.selnovia.wanyemarket.TestApplication;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.api2.LoginRequest;
import com.selnovia.wanyemarket.request.user.CityListRequest;
import com.selnovia.wanyemarket.response.RsaKeyParser;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cj.MyApplication;
import org.cj.util.CryptUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** A request body as the server receives it: key exchange, RSA encryption and the checksum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RequestProtocolTest {

	KeyPair serverKeys;

	@Before
	public void setUp() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives 128-byte RSA blocks, the block size that decrypt steps by.
		generator.initialize(1024);
		serverKeys = generator.generateKeyPair();
	}

	/** The server's reply to gg_getrsa: its public key, encrypted with the shared key. */
	void exchangeKeys() throws Exception {
		String publicKey = Base64.encodeToString(serverKeys.getPublic().getEncoded(), Base64.NO_WRAP);
		// Both keys arrive encrypted with CryptUtil under one shared key. The ver attributes are
		// what the client stores as key versions (rsaVer2 becomes "2").
		new RsaKeyParser().parse("<res rc=\"0\"><rsa1 ver=\"1\">" + CryptUtil.encrypt(publicKey, "YOUR_DECRYPT_KEY")
				+ "</rsa1><rsa2 ver=\"2\">" + CryptUtil.encrypt("second", "YOUR_DECRYPT_KEY") + "</rsa2></res>");
	}

	/** What the server does with a body: URL-decode, Base64-decode, RSA-decrypt block by block. */
	Element decrypt(byte[] body) throws Exception {
		// The body is undone in reverse order: URL-decoding gives Base64 text, and Base64-decoding
		// gives the ciphertext.
		byte[] encrypted = Base64.decode(URLDecoder.decode(new String(body, "utf-8"), "utf-8"), Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// Each 128-byte block is decrypted on its own, and the plaintexts are joined in order. A
		// body whose length is not a multiple of 128 would leave a short last block, and doFinal
		// would fail on it.
		for (int i = 0; i < encrypted.length; i += 128) {
			xml.write(cipher.doFinal(encrypted, i, 128));
		}
		return parse(xml.toString("utf-8"));
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"))) {
			// Two lowercase hex digits per byte, so a 16-byte MD5 digest becomes 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void keyExchangeStoresTheDecryptedServerKeys() throws Exception {
		exchangeKeys();
		// The stored encrypt key is the decrypted Base64 text of the public key, identical to what
		// the test encoded.
		assertEquals(Base64.encodeToString(serverKeys.getPublic().getEncoded(), Base64.NO_WRAP),
				MyApplication.getInstance().getEncryptKey());
		assertEquals("second", MyApplication.getInstance().getPreference("rsaKey2", ""));
		assertEquals("2", MyApplication.getInstance().getPreference("rsaVer2", ""));
	}

	@Test
	public void encryptedBodyDecryptsToTheSignedRequest() throws Exception {
		exchangeKeys();
		CityListRequest request = new CityListRequest();
		Element req = decrypt(request.getBody());
		assertEquals("req", req.getTagName());
		assertEquals(String.valueOf(request.getRequestId()), req.getAttribute("r_key"));
		// Expected checksum: MD5 of the timestamp, then the client source, then the request id,
		// joined with no separators.
		assertEquals(md5(request.getTimeStamp() + AppConfig.getInstance().getClientSource() + request.getRequestId()),
				req.getAttribute("checksum"));
		assertTrue(request.getUrl().endsWith("/gg_city_alllist_new_2_0.do"));
	}

	@Test
	public void bodyIsPlainXmlBeforeTheKeyExchange() throws Exception {
		// No exchangeKeys here, so no encrypt key is stored and getBody returns XML that parses
		// directly.
		Element req = parse(new String(new LoginRequest("13800000000", "secret", "").getBody(), "utf-8"));
		assertEquals("13800000000", req.getAttribute("user_tel"));
		// The three-argument form signs the password; the two-argument form sends it as given.
		assertEquals(md5("secret"), req.getAttribute("user_pwd"));
		// The password passed in is already the MD5 hash, and the body carries it unchanged, so
		// both forms give the same user_pwd.
		Element saved = parse(new String(new LoginRequest("13800000000", md5("secret")).getBody(), "utf-8"));
		assertEquals(md5("secret"), saved.getAttribute("user_pwd"));
	}
}
