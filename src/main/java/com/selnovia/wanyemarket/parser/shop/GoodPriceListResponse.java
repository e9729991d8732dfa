/*
 * Builds Good beans with prices and no stock count. Each good element below the root gives id,
 * name, is_tj, ori_price, old_price, and hy_price stored as the now price, plus the text of its
 * direct img child. Each Good is appended to the list that getGoods returns.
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

public class GoodPriceListResponse extends BaseResponse {

	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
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
			good.setNow_price(good_element.getAttribute("hy_price"));
			NodeList childs = good_element.getChildNodes();
			// Only direct children are checked, and text nodes report "#text" so they are skipped.
			// The image text is not trimmed, so any whitespace around it in the XML stays in the
			// stored value.
			for (int k = 0; k < childs.getLength(); k++) {
				Node node = childs.item(k);
				if (node.getNodeName().equals("img")) {
					good.setImg(node.getTextContent());
				}
			}
			goods.add(good);
		}
	}

}
