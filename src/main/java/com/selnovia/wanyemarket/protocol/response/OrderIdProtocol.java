/*
 * Extracts an order id from the response. After the base parse, each order element's id attribute
 * is written to the same Order, so with several elements only the last one's id remains.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderIdProtocol extends BaseProtocol {
	Order order = new Order();

	public OrderIdProtocol() {
		super();
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		NodeList nodelist_order = document.getElementsByTagName("order");
		for (int i = 0; i < nodelist_order.getLength(); i++) {

			Element n = (Element) nodelist_order.item(i);
			order.setId(n.getAttribute("id"));
		}
	}
}
