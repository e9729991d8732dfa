/*
 * Parses an order's goods response into one Order: the order's id, shop image and shop name, and a
 * Good for each good element beneath it. Each Good carries status, quantity, limit dates, limit
 * counts and inventory. Empty numeric attributes default to 0 instead of failing, and a few values
 * are written to the application logger.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderGoodsProtocol extends BaseProtocol {
	Order order = new Order();

	public OrderGoodsProtocol() {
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
			// The element's id attribute is stored in the order_id field here, not in id.
			order.setOrder_id(n.getAttribute("id"));
			order.setSp_im(n.getAttribute("sp_im"));
			order.setSp_name(n.getAttribute("sp_name"));
			NodeList nodelist_good = n.getElementsByTagName("good");
			for (int j = 0; j < nodelist_good.getLength(); j++) {
				Element n2 = (Element) nodelist_good.item(j);
				Good good = new Good();
				good.setId(n2.getAttribute("id"));
				// Each numeric field uses the same guard: an empty attribute becomes "0" before
				// parseInt, so status="" gives 0. A non-numeric value still throws
				// NumberFormatException.
				good.setStatus(Integer.parseInt(n2.getAttribute("status")
						.equals("") ? "0" : n2.getAttribute("status")));
				good.setName(n2.getAttribute("name"));
				good.setBuy_sum(Integer.parseInt(n2.getAttribute("buy_sum")
						.equals("") ? "0" : n2.getAttribute("buy_sum")));
				MyApplication.getInstance().getLogger().log("goods.buy_sum == " + good.getBuy_sum());
				good.setS_ldate(n2.getAttribute("s_ldate"));
				good.setE_ldate(n2.getAttribute("e_ldate"));

				good.setS_lsum(Integer.parseInt(n2.getAttribute("s_lsum")
						.equals("") ? "0" : n2.getAttribute("s_lsum")));
				good.setS_lsum_buy(Integer.parseInt(n2.getAttribute(
						"s_lsum_buy").equals("") ? "0" : n2
						.getAttribute("s_lsum_buy")));

				good.setInventory_sum(Integer.parseInt(n2.getAttribute(
						"inventory_sum").equals("") ? "0" : n2
						.getAttribute("inventory_sum")));
				// Logs both the parsed inventory and the raw attribute, so an empty attribute
				// shows up as 0 in one line and as an empty string in the other.
				MyApplication.getInstance()
						.getLogger()
						.log("goods.Inventory_sum == "
								+ good.getInventory_sum());
				MyApplication.getInstance()
						.getLogger()
						.log("en.Inventory_sum == "
								+ n2.getAttribute("inventory_sum"));
				order.getGoods().add(good);
			}
		}
	}

}
