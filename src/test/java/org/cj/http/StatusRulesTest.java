/*
 * Tests how BaseParser treats the rc code of a reply after _Status.initStatus has set which codes
 * pass, which raise errors and which attributes hold the code and the message.
 */
package org.cj.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selnovia.wanyemarket.response.AreaParser;

import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.BaseParser;
import org.junit.Before;
import org.junit.Test;

/** The reply status rules, as the application sets them up. */
public class StatusRulesTest {

	@Before
	public void setUp() {
		// Runs before each test, so every test parses under the same setup. In these tests 0 and
		// 501 reach the parser, 100 raises SessionTimeoutException, and 500 or the unlisted 3
		// raise ServerErrorException.
		_Status.initStatus("des", "rc", 500, 0, 100, new int[]{1, 2, 501, 505});
	}

	@Test
	public void successAndBusinessCodesReachTheParser() throws Exception {
		BaseParser parser = new BaseParser();
		parser.parse("<res rc=\"0\" type=\"2\" version=\"2.1.7\"/>");
		assertEquals(2, parser.type);
		assertEquals("2.1.7", parser.version);
		parser.parse("<res rc=\"501\" des=\"库存不足\"/>");
		assertEquals(501, parser.getStatusCode());
	}

	@Test
	public void serverErrorCarriesTheServersReason() throws Exception {
		try {
			new BaseParser().parse("<res rc=\"500\" des=\"系统繁忙\"/>");
			fail();
		} catch (ServerErrorException e) {
			assertEquals("系统繁忙", e.getCauseMsg());
		}
		try {
			new BaseParser().parse("<res rc=\"3\" des=\"参数错误\"/>");
			fail();
		} catch (ServerErrorException e) {
			assertEquals(3, e.getStatusCode());
		}
	}

	@Test(expected = SessionTimeoutException.class)
	public void sessionTimeout() throws Exception {
		new BaseParser().parse("<res rc=\"100\" des=\"会话超时\"/>");
	}

	@Test
	public void areaListsSkipTheStatusCheck() throws Exception {
		AreaParser parser = new AreaParser();
		// AreaParser reads dq_v even though rc is 500, a code that makes BaseParser throw.
		parser.parse("<res rc=\"500\" dq_v=\"7\"/>");
		assertEquals("7", parser.getCurrentAreaId());
	}
}
