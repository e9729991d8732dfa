/*
 * Reads the order id, total price and preId attributes from the response element, plus its whole
 * trimmed text as content.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class OrderParser extends BaseParser {
	String totalPrice;
	String payType;
	String orderId;
	String content;
	String preId;
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		orderId = e.getAttribute("order_id");
		totalPrice = e.getAttribute("totalprice");
		preId = e.getAttribute("preId");
		// getTextContent joins the text of every descendant node, so text inside child elements
		// also ends up in content, before the ends are trimmed.
		content = e.getTextContent().trim();
	}
}
