/*
 * Walks the direct children of the response and, for rsa1 and rsa2 elements, stores the ver
 * attribute and the decrypted text content as application preferences. Later code, such as
 * VerifyCodeParser.getRsaKey, can then read the keys by name.
 */
package com.selnovia.wanyemarket.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.util.CryptUtil;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RsaKeyParser extends BaseParser {

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList elements = element.getChildNodes();
		for (int i = 0; i < elements.getLength(); i++) {
			Node node = elements.item(i);
			Element ele = (Element) node;
			// Children with any other name are skipped; a repeated rsa1 or rsa2 overwrites the
			// preference written for the earlier one.
			if (node.getNodeName().equals("rsa1")) {
				MyApplication.getInstance().putPreference("rsaVer1", ele.getAttribute("ver"));
				MyApplication.getInstance().putPreference("rsaKey1",
						CryptUtil.decrypt(ele.getTextContent(), "YOUR_DECRYPT_KEY"));
			} else if (node.getNodeName().equals("rsa2")) {
				MyApplication.getInstance().putPreference("rsaVer2", ele.getAttribute("ver"));
				MyApplication.getInstance().putPreference("rsaKey2",
						CryptUtil.decrypt(ele.getTextContent(), "YOUR_DECRYPT_KEY"));
			}

		}
	}

}
