/*
 * Parses an order payment response into one Order: ids, kind, status, coupon type, date, totals,
 * share status and phone. It also builds a FkBean from each fk child and a YwBean from each yw
 * child of the order element. Every order element writes into the same Order, so later elements
 * overwrite earlier fields.
 */
package com.selnovia.wanyemarket.protocol.response;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.FkBean;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.YwBean;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderPaymentProtocol extends BaseProtocol {
	Order order = new Order();

	public OrderPaymentProtocol() {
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
			order.setOrder_id(n.getAttribute("order_id"));

			// kind and all_goods are parsed without an empty check, so a missing attribute throws
			// NumberFormatException. status, coupon_type and atstatus are skipped when empty.
			order.setKind(Integer.parseInt(n.getAttribute("kind")));
			order.setKill_status(n.getAttribute("kill_status"));
			if (!n.getAttribute("status").equals("")) {
				order.setStatus(Integer.parseInt(n.getAttribute("status")));
			}

			// The coupon_type attribute is stored through setUsrCoupon.
			if (!TextUtils.isEmpty(n.getAttribute("coupon_type"))) {
				order.setUsrCoupon(Integer.parseInt(n
						.getAttribute("coupon_type")));
			}

			order.setDate(n.getAttribute("date"));
			// kill_status is assigned a second time here from the same attribute, giving the same
			// result.
			order.setKill_status(n.getAttribute("kill_status"));
			order.setAll_goods(Integer.parseInt(n.getAttribute("all_goods")));
			order.setTotal_price(n.getAttribute("total_price"));
			order.setShareStatus(n.getAttribute("isshare"));
			order.setSj_tel(n.getAttribute("sj_tel"));
			if (!TextUtils.isEmpty(n.getAttribute("atstatus")))
				order.setAtstatus(Integer.parseInt(n.getAttribute("atstatus")));

			// Only direct children named fk are used. Each one builds a new FkBean that is passed
			// to setFkBean in document order, and the same scan is repeated below for yw children.
			NodeList nodelist_fk = n.getChildNodes();
			for (int j = 0; j < nodelist_fk.getLength(); j++) {
				Node node = nodelist_fk.item(j);
				if (node.getNodeName().equals("fk")) {
					Element fk = (Element) node;
					FkBean ife = new FkBean();
					ife.setType(fk.getAttribute("type"));
					ife.setDate(fk.getAttribute("date"));
					ife.setBank_name(fk.getAttribute("bank_name"));
					ife.setBank_no(fk.getAttribute("bank_no"));
					order.setFkBean(ife);
				}
			}

			NodeList nodelist_yw = n.getChildNodes();
			for (int j = 0; j < nodelist_yw.getLength(); j++) {
				Node node = nodelist_yw.item(j);
				if (node.getNodeName().equals("yw")) {
					Element yw = (Element) node;
					YwBean ife = new YwBean();
					ife.setId(yw.getAttribute("id"));
					ife.setCode(yw.getAttribute("code"));
					ife.setName(yw.getAttribute("name"));
					ife.setTel(yw.getAttribute("tel"));
					ife.setId_card(yw.getAttribute("id_card"));
					order.setYwBean(ife);
				}
			}
		}
	}
}
