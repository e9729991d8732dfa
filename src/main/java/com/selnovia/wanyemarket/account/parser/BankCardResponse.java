/*
 * Reads the card number from the card_no attribute of a response element, after the base parser
 * has handled that element, and exposes it through a getter.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

public class BankCardResponse extends org.cj.http.protocol.BaseParser {
	String cardNo = "";

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// If the attribute is absent, DOM getAttribute gives an empty string, not null.
		cardNo = element.getAttribute("card_no");

	}

	public String getCardNo() {
		return cardNo;
	}

}
