/*
 * Copies the response element's card_no attribute into cardNo; before parse() the getter returns
 * an empty string, as it also does when the attribute is missing.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class CardNoResultParser extends BaseParser {
	// 返回结果
	String cardNo = "";

	public String getCardNo() {
		return cardNo;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		cardNo = e.getAttribute("card_no");
	}

}
