/*
 * Turns an order list reply into Order beans, each holding its Good items. parse walks every order
 * element in document order and reads its attributes. It then reads every good element beneath
 * that order and appends the finished Order to the list that getOrders returns. The list is never
 * cleared, so a second parse call adds to it.
 */
package com.selnovia.wanyemarket.parser.response.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderListResponse extends BaseResponse {

	List<Order> orders = new ArrayList<Order>();

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList order_nodes = rootElement.getElementsByTagName("order");
		for (int i = 0; i < order_nodes.getLength(); i++) {
			Element order_element = (Element) order_nodes.item(i);
			Order order = new Order();
			order.setId(order_element.getAttribute("id"));
			order.setOrder_id(order_element.getAttribute("order_id"));
			// The status, buy_sum and tui_count attributes must be integers. getAttribute returns
			// "" for a missing attribute, so parseInt throws NumberFormatException and the whole
			// parse stops.
			order.setTh_status(Integer.parseInt(order_element.getAttribute("status")));
			order.setDate(order_element.getAttribute("date"));
			order.setType(order_element.getAttribute("type"));
			// getElementsByTagName matches good elements at any depth under this order, not only
			// its direct children.
			NodeList good_nodes = order_element.getElementsByTagName("good");
			for (int j = 0; j < good_nodes.getLength(); j++) {
				Element good_element = (Element) good_nodes.item(j);
				Good good = new Good();
				good.setId(good_element.getAttribute("id"));
				good.setName(good_element.getAttribute("name"));
				good.setStatus(Integer.parseInt(good_element.getAttribute("status")));
				good.setBuy_sum(Integer.parseInt(good_element.getAttribute("buy_sum")));
				good.setRefund_sum(Integer.parseInt(good_element.getAttribute("tui_count")));
				good.setGuige_cs(good_element.getAttribute("guige"));
				// Only direct children are scanned here, and text nodes are named "#text" so they
				// match nothing. If there are several img children the last one wins. img text is
				// trimmed but xsm text is kept as is.
				NodeList childs = good_element.getChildNodes();
				for (int k = 0; k < childs.getLength(); k++) {
					Node node = childs.item(k);
					if (node.getNodeName().equals("img"))
						good.setImg(node.getTextContent().trim());
					if(node.getNodeName().equals("xsm"))
						good.setXsm(node.getTextContent());
				}
				order.getGoods().add(good);
			}
			orders.add(order);
		}
	}

	public List<Order> getOrders() {
		return orders;
	}

}
