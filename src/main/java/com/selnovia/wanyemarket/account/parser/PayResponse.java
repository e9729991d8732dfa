/*
 * Holds the result of a payment request: parse lets the base parser run, then fills three ids and
 * amounts from attributes and the content from the element's trimmed text. Setters let callers
 * replace price, content and preId after parsing.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

public class PayResponse extends org.cj.http.protocol.BaseParser {

	String buyId = "";
	/**
	 * Null until parse runs, unlike buyId, which starts as an empty string.
	 */
	String totalPrice ;
	String content ;
	String preId ;


	public String getBuyId() {
		return buyId;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	

	public String getPreId() {
		return preId;
	}
	public void setPreId(String preId) {
		this.preId = preId;
	}
	
	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// The attribute key is case-sensitive, and preId is read in camel case while the other
		// keys use snake case.
		totalPrice  = element.getAttribute("totalprice");
		buyId = element.getAttribute("buy_id");
		preId = element.getAttribute("preId");
		// getTextContent joins the text of all descendant nodes. trim removes leading and trailing
		// whitespace, so a formatted XML body gives the bare text.
		content = element.getTextContent().trim();
	}

}
