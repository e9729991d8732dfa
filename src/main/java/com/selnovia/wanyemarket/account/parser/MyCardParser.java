/*
 * Reads the id, card number, end date and vip money from the response element's attributes into
 * one MyCardBean, which the getter returns.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.MyCardBean;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyCardParser extends BaseParser {
	//返回结果
		MyCardBean myCard = new MyCardBean();
	
	public MyCardBean getMyCard() {
			return myCard;
		}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		myCard.setId(e.getAttribute("id"));
		myCard.setCard_no(e.getAttribute("card_no"));
		myCard.setEnddate(e.getAttribute("enddate"));
		myCard.setVip_price(e.getAttribute("vip_money"));
		// Each qrimg element found overwrites the previous value, so with several the last one in
		// document order is kept; with none, qrimg is left unset.
		NodeList child = e.getElementsByTagName("qrimg");
		for(int j = 0; j < child.getLength(); j++){
			Element e1 = (Element) child.item(j);
			myCard.setQrimg(e1.getTextContent());
		}
	}
}
