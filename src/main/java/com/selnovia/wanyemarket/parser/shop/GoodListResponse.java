/*
 * Builds Good beans from every good element below the root. It reads id, name, is_tj, the three
 * price attributes and an optional inventory_sum, plus the text of a direct img child. Each Good
 * is appended to the list that getGoods returns.
 */
package com.selnovia.wanyemarket.parser.shop;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListResponse extends BaseResponse {

	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		NodeList good_nodes = rootElement.getElementsByTagName("good");
		for (int i = 0; i < good_nodes.getLength(); i++) {
			Element good_element = (Element) good_nodes.item(i);
			Good good = new Good();
			good.setId(good_element.getAttribute("id"));
			good.setName(good_element.getAttribute("name"));
			good.setIsTj(good_element.getAttribute("is_tj"));
			good.setOri_price(good_element.getAttribute("ori_price"));
			good.setOld_price(good_element.getAttribute("old_price"));
			// The hy_price attribute is stored as the now price.
			good.setNow_price(good_element.getAttribute("hy_price"));
			// A missing inventory_sum reads as "", so this check leaves the Good's stock at its
			// default instead of letting parseInt throw. A non-empty value that is not a number
			// still throws NumberFormatException.
			if (!good_element.getAttribute("inventory_sum").equals("")) {
				good.setInventory_sum(Integer.parseInt(good_element.getAttribute("inventory_sum")));
			}
			good.setIsTj(good_element.getAttribute("is_tj"));
			NodeList childs = good_element.getChildNodes();
			for (int k = 0; k < childs.getLength(); k++) {
				Node node = childs.item(k);
				// The img text is stored untrimmed, and with several img children the last one
				// wins.
				if (node.getNodeName().equals("img")) {
					good.setImg(node.getTextContent());
				}
			}
			goods.add(good);
		}
	}
}
