/*
 * Reads a status attribute from the root, then scans the root's direct children. An order child
 * fills the single Order with id, goods count, order id, total and payment id. A goodslist child
 * adds a Goods3 for each goods element inside it.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Goods3;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderStatusGoodsProtocol extends BaseProtocol {
	String status;
	Order order = new Order();
	List<Goods3> goodsList = new ArrayList<Goods3>();

	public String getStatus() {
		return status;
	}

	public Order getOrder() {
		return order;
	}

	public OrderStatusGoodsProtocol() {
		super();
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		status = document.getAttribute("status");
		NodeList nodelist = document.getChildNodes();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node nodeOne = nodelist.item(i);
			if (nodeOne.getNodeName().equals("order")) {
				// Several order children write into the same Order, which keeps the last one's
				// values.
				Element node = (Element) nodelist.item(i);
				order.setId(node.getAttribute("id"));

				// An empty all_goods is skipped, which leaves the Order's current count unchanged.
				if (!"".equals(node.getAttribute("all_goods"))) {
					order.setAll_goods(Integer.parseInt(node
							.getAttribute("all_goods")));
				}

				order.setOrder_id(node.getAttribute("order_id"));

				order.setTotal_price(node.getAttribute("total_price"));
				order.setZhifu_id(node.getAttribute("zhifu_id"));
			} else if (nodeOne.getNodeName().equals("goodslist")) {
				NodeList gooods = ((Element) nodeOne)
						.getElementsByTagName("goods");
				for (int j = 0; j < gooods.getLength(); j++) {
					Element n2 = (Element) gooods.item(j);
					Goods3 voGoods = new Goods3();
					voGoods.setId(n2.getAttribute("id"));
					voGoods.setSum(n2.getAttribute("sum"));
					voGoods.setPrice(n2.getAttribute("price"));
					goodsList.add(voGoods);
				}
			}
		}
	}
}
