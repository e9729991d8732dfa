/*
 * Builds a list of Good objects from a response: each good element under each good_list element
 * becomes one Good carrying its id, name, code, brand, price, vip, kdf, date and count attributes
 * plus the text of its img, jkd and xsm children. The list persists across parse calls and is read
 * through getGoods, so a second parse appends unless setGoods swaps in a new list.
 */
package com.selnovia.wanyemarket.parser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListParser extends ResponseParser {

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

		NodeList goodList = rootElement.getElementsByTagName("good_list");
		for (int i = 0; i < goodList.getLength(); i++) {
			NodeList goods = ((Element) goodList.item(i)).getElementsByTagName("good");
			for (int j = 0; j < goods.getLength(); j++) {
				Element goodElement = (Element) goods.item(j);
				Good good = new Good();
				good.setId(goodElement.getAttribute("id"));
				good.setName(goodElement.getAttribute("name"));
				good.setCode(goodElement.getAttribute("code"));
				good.setBrand(goodElement.getAttribute("brand"));
				// A missing is_vip comes back from getAttribute as an empty string and is skipped;
				// a present value must be numeric, or parseInt throws NumberFormatException.
				if (!TextUtils.isEmpty(goodElement.getAttribute("is_vip")))
					good.setVip(Integer.parseInt(goodElement.getAttribute("is_vip")));
				good.setKdf(goodElement.getAttribute("kdf"));
				good.setOri_price(goodElement.getAttribute("ori_price"));
				// The now price comes from the hy_price attribute.
				good.setNow_price(goodElement.getAttribute("hy_price"));
				good.setOld_price(goodElement.getAttribute("old_price"));
				good.setIsTj(goodElement.getAttribute("is_tj"));
				good.setS_ldate(goodElement.getAttribute("s_ldate"));
				good.setE_ldate(goodElement.getAttribute("e_ldate"));

				// Counts are parsed only when present: sales_sum="12" gives the Good 12, while an
				// absent attribute leaves its default untouched.
				if (!goodElement.getAttribute("sales_sum").equals(""))
					good.setSales_sum(Integer.parseInt(goodElement.getAttribute("sales_sum")));

				if (!goodElement.getAttribute("xg_sum").equals(""))
					good.setS_lsum(Integer.parseInt(goodElement.getAttribute("xg_sum")));

				// Direct children only; a repeated img, jkd or xsm tag overwrites the earlier
				// text.
				NodeList childNodes = goodElement.getChildNodes();
				for (int k = 0; k < childNodes.getLength(); k++) {
					Node childNode = childNodes.item(k);
					if (childNode.getNodeName().equals("img")) {
						good.setImg(childNode.getTextContent());
					} else if (childNode.getNodeName().equals("jkd")) {
						good.setImportLoc(childNode.getTextContent());
					} else if (childNode.getNodeName().equals("xsm")) {
						good.setXsm(childNode.getTextContent());
					}
				}
				this.goods.add(good);
			}
		}
	}

}
