/*
 * Parses an order list response into Order objects, one per order element anywhere under the root.
 * Optional integer attributes are parsed only when non-empty, and all_goods and the totals fall
 * back to 0 or "0.00". Each good element directly under an order becomes a Good with prices, sale
 * and alert data, plus the text of its img and xsm children.
 */
package com.selnovia.wanyemarket.protocol.response;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderListProtocol extends BaseProtocol {
	List<Order> orders = new ArrayList<Order>();

	public OrderListProtocol() {
		super();
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		NodeList nodes = document.getElementsByTagName("order");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			// A fresh Order is created for each element, so every entry in the list is independent
			// of the others.
			Order order = new Order();
			order.setId(element.getAttribute("id"));
			order.setOrder_id(element.getAttribute("order_id"));
			// is_coupon, kind and overdue are only parsed when present.
			if (!TextUtils.isEmpty(element.getAttribute("is_coupon")))
				order.setIs_coupon(Integer.parseInt(element.getAttribute("is_coupon")));
			if (!TextUtils.isEmpty(element.getAttribute("kind")))
				order.setKind(Integer.parseInt(element.getAttribute("kind")));
			order.setShip_code(element.getAttribute("ship_code"));
			order.setLog_code(element.getAttribute("log_code"));
			if (!TextUtils.isEmpty(element.getAttribute("overdue")))
				order.setOverdue(Integer.parseInt(element.getAttribute("overdue")));
			order.setShareStatus(element.getAttribute("isshare"));
			if (!TextUtils.isEmpty(element.getAttribute("status")))
				order.setStatus(Integer.parseInt(element.getAttribute("status")));

			// The same is_coupon value is stored twice, once through setIs_coupon and once through
			// setUsrCoupon.
			if (!TextUtils.isEmpty(element.getAttribute("is_coupon"))) {
				order.setUsrCoupon(Integer.parseInt(element
						.getAttribute("is_coupon")));
			}
			if (!TextUtils.isEmpty(element.getAttribute("kill_status"))) {
				order.setKill_status(element.getAttribute("kill_status"));
			}
			order.setDate(element.getAttribute("date"));
			// An empty all_goods counts as 0 goods rather than throwing.
			if (!element.getAttribute("all_goods").equals("")) {
				order.setAll_goods(Integer.parseInt(element
						.getAttribute("all_goods")));
			} else {
				order.setAll_goods(0);
			}

			// The total price is set twice, first from pay_price and then overwritten from
			// total_price, so the pay_price value never survives; either empty value becomes
			// "0.00". For example, pay_price 8.00 with an empty total_price ends as 0.00.
			if (element.getAttribute("pay_price").equals("")) {
				order.setTotal_price("0.00");
			} else {
				order.setTotal_price(element.getAttribute("pay_price"));
			}
			order.setZhifu_id(element.getAttribute("zhifu_id"));

			if (element.getAttribute("total_price").equals("")) {
				order.setTotal_price("0.00");
			} else {
				order.setTotal_price(element.getAttribute("total_price"));
			}
			order.setTotal_hb(element.getAttribute("totalhb_price"));
			order.setTotal_jf(element.getAttribute("totaljf_price"));
			order.setTotal_kdf(element.getAttribute("total_kdf"));
			order.setInvoice_id(element.getAttribute("invoice_id"));
			order.setPs_tel(element.getAttribute("ps_tel"));

			order.setFk_status(element.getAttribute("fk_status"));
			order.setIs_bohui(element.getAttribute("is_bohui"));
			order.setLibao_id(element.getAttribute("libao_id"));

			order.setIsTg(element.getAttribute("is_tg"));
			order.setIsTgValid(element.getAttribute("tuangou_state"));// tuangou_state

			order.setLibao_name(element.getAttribute("libao_name"));
			// atstatus uses the same empty check as the other optional integers.
			if (!TextUtils.isEmpty(element.getAttribute("atstatus")))
				order.setAtstatus(Integer.parseInt(element
						.getAttribute("atstatus")));

			NodeList nodelist = element.getChildNodes();
			for (int j = 0; j < nodelist.getLength(); j++) {
				Node node = nodelist.item(j);
				if (node.getNodeName().equals("good")) {
					Element good = (Element) node;
					Good g = new Good();
					g.setId(good.getAttribute("id"));
					g.setName(good.getAttribute("name"));
					g.setOri_price(good.getAttribute("money_price"));
					g.setOld_price(good.getAttribute("oldmoney_price"));

					g.setNow_price(good.getAttribute("now_price"));
					g.setBuy_price(good.getAttribute("buy_price"));
					g.setSecondkill_id(good.getAttribute("secondkill_id"));
					g.setAlert_status(good.getAttribute("alert_status"));
					g.setTime_id(good.getAttribute("time_para_id"));

					// These four prices come from the enclosing order element, not the good, so
					// every good in one order gets the same values.
					g.setHb(element.getAttribute("hb_price"));
					g.setHb_old(element.getAttribute("oldhb_price"));
					g.setJf(element.getAttribute("jf_price"));
					g.setJf_old(element.getAttribute("oldjf_price"));


					// An empty buy_sum leaves the Good's default quantity; a non-numeric one
					// throws NumberFormatException.
					if (!good.getAttribute("buy_sum").equals("")) {
						g.setBuy_sum(Integer.parseInt(good
								.getAttribute("buy_sum")));
					}

					// Only direct children are checked, and each img or xsm child found calls its
					// setter in document order.
					NodeList glist = good.getChildNodes();
					for (int k = 0; k < glist.getLength(); k++) {
						Node n = glist.item(k);
						if (n.getNodeName().equals("img")) {
							g.setImg(n.getTextContent());
						}
						if (n.getNodeName().equals("xsm")) {
							g.setXsm(n.getTextContent());
						}
					}
					// Each good is handed to order.setGood as soon as it is built, in document
					// order.
					order.setGood(g);
				}
			}
			orders.add(order);
		}
	}
}
