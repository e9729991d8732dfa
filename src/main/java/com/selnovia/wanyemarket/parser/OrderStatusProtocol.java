/*
 * Extracts the status attribute of the root and the order_id of its direct order child. When there
 * are several order children, the last one's id is kept.
 */
package com.selnovia.wanyemarket.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderStatusProtocol extends BaseProtocol{
	/**
	 * Both start as empty strings and also end up empty when the response lacks the matching
	 * attribute.
	 */
	private String status="";
	private String orderId="";

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		status = root.getAttribute("status");
		NodeList nodes = root.getChildNodes();
		for (int i=0;i<nodes.getLength();i++) {
			if (nodes.item(i).getNodeName().equals("order")) {
				orderId = ((Element)nodes.item(i)).getAttribute("order_id");
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}
}
