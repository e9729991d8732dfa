/*
 * Parses an order information response in one of two ways. When statusCode is 501, it only reads
 * the description text. Otherwise it fills one Order with ids, totals and payment id from order
 * elements, and collects a Goods3 for each goodslist element.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Goods3;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http._Status;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderInfoProtocol extends BaseProtocol {
	Order order = new Order();
	List<Goods3> goodsList = new ArrayList<Goods3>();

	public OrderInfoProtocol() {
		super();
	}

	public Order getOrder() {
		return order;
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		if (statusCode == 501) {
			// Any failure while reading the description is caught and ignored, leaving statusDesc
			// as it was; for example, having no matching element makes item(0) null.
			try {
				statusDesc = document.getElementsByTagName(_Status.DES).item(0)
						.getTextContent();
			} catch (Exception e) {
			}
		} else {
			NodeList nodelist_order = document
					.getElementsByTagName("order");
			for (int i = 0; i < nodelist_order.getLength(); i++) {

				Element n = (Element) nodelist_order.item(i);
				order.setId(n.getAttribute("id"));
				order.setOrder_id(n.getAttribute("order_id"));
				order.setTotal_price(n.getAttribute("total_price"));
				order.setTotal_hb(n.getAttribute("totalhb_price"));
				order.setTotal_jf(n.getAttribute("totaljf_price"));
				order.setZhifu_id(n.getAttribute("zhifu_id"));
			}
			NodeList nodelist_goods = document
					.getElementsByTagName("goodslist");
			// Each goodslist element is itself one Goods3, read from its own id, sum and price
			// attributes.
			for (int j = 0; j < nodelist_goods.getLength(); j++) {

				Element n2 = (Element) nodelist_goods.item(j);
				Goods3 voGoods = new Goods3();
				voGoods.setId(n2.getAttribute("id"));
				voGoods.setSum(n2.getAttribute("sum"));
				voGoods.setPrice(n2.getAttribute("price"));
				goodsList.add(voGoods);
			}
		}
	}

}
