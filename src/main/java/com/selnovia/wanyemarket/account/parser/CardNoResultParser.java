package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.c;
import org.w3c.dom.Element;

public class CardNoResultParser extends c {
	// 返回结果
	String cardNo = "";

	public String getCardNo() {
		return cardNo;
	}

	@Override
	public void a(Element e) throws DecodeMessageException {
		super.a(e);
		// The result is "" when the attribute is missing, never null.
		cardNo = e.getAttribute("card_no");
	}

}
