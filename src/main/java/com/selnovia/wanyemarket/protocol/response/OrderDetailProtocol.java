/*
 * Fills a single Order with the details of one order response: its identifiers, status, dates,
 * totals and the goods listed under it. Some fields are read only for particular status values.
 * Each good element directly under the order becomes a Good, with its image taken from an img
 * child.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderDetailProtocol extends BaseProtocol {
	Order order = new Order();

	public OrderDetailProtocol() {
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
		// Every order element writes into the same Order, so with several elements the last one's
		// attributes win.
		for (int i = 0; i < nodelist_order.getLength(); i++) {
			Element n = (Element) nodelist_order.item(i);
			order.setId(n.getAttribute("id"));
			order.setOrder_id(n.getAttribute("order_id"));
			// status, all_goods and buy_sum are parsed without an empty check, so a missing one
			// throws NumberFormatException.
			order.setStatus(Integer.parseInt(n.getAttribute("status")));
			// Status-specific fields: status 1 reads overdue, 2 reads revc_status and 5 reads
			// com_status, while other values leave these fields untouched. The comparison is on
			// the raw string, so the attribute must equal the digit exactly.
			if (n.getAttribute("status").equals("1")) {
				order.setOverdue(Integer.parseInt(n.getAttribute("overdue")));
			}
			if (n.getAttribute("status").equals("2")) {
				order.setRevc_status(Integer.parseInt(n
						.getAttribute("revc_status")));
			}
			if (n.getAttribute("status").equals("5")) {
				order.setCom_status(Integer.parseInt(n
						.getAttribute("com_status")));
			}
			order.setDate(n.getAttribute("date"));
			order.setAll_goods(Integer.parseInt(n.getAttribute("all_goods")));
			order.setTotal_price(n.getAttribute("total_price"));
			order.setDeliver_time(n.getAttribute("deliver_time"));
			NodeList nodelist_good = n.getChildNodes();
			for (int j = 0; j < nodelist_good.getLength(); j++) {
				Node node = nodelist_good.item(j);
				if (node.getNodeName().equals("good")) {
					Element good = (Element) node;
					Good g = new Good();
					g.setId(good.getAttribute("id"));
					g.setName(good.getAttribute("name"));
					g.setCode(good.getAttribute("code"));
					g.setBrand(good.getAttribute("brand"));
					g.setOri_price(good.getAttribute("ori_price"));
					g.setNow_price(good.getAttribute("now_price"));
					// 几件商品
					g.setBuy_sum(Integer.parseInt(good
							.getAttribute("buy_sum")));
					NodeList glist = good.getChildNodes();
					for (int k = 0; k < glist.getLength(); k++) {
						Node n2 = glist.item(k);
						if (n2.getNodeName().equals("img")) {
							g.setImg(n2.getTextContent());
						}
					}
					order.setGood(g);
				}
			}
		}
	}

}
