/*
 * Turns a response tree into Good objects for exchange listings: each good element inside each
 * good_list element has its id, price, date and count attributes and the text of its img, jkd and
 * xsm children copied onto a new Good, which is appended to goods. Callers read the list through
 * getGoods. The list persists across calls, so a second parse appends to it unless setGoods swaps
 * in another list first.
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

public class ExchangeGoodListParser extends ResponseParser {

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

		// getElementsByTagName matches all descendants, not just direct children, and returns only
		// elements, so the casts below hold.
		NodeList goodList = rootElement.getElementsByTagName("good_list");
		for (int i = 0; i < goodList.getLength(); i++) {
			NodeList goods = ((Element) goodList.item(i)).getElementsByTagName("good");
			for (int j = 0; j < goods.getLength(); j++) {
				Element goodElement = (Element) goods.item(j);
				Good good = new Good();

				good.setId(goodElement.getAttribute("id"));
				good.setItem_id(goodElement.getAttribute("item_id"));

				good.setName(goodElement.getAttribute("name"));
				good.setCode(goodElement.getAttribute("code"));
				good.setBrand(goodElement.getAttribute("brand"));
				good.setOri_price(goodElement.getAttribute("ori_price"));
				good.setOld_price(goodElement.getAttribute("old_price"));
				// The now price is filled from the hy_price attribute, not from an attribute of
				// that name.
				good.setNow_price(goodElement.getAttribute("hy_price"));
				good.setIsTj(goodElement.getAttribute("is_tj"));
				// getAttribute returns an empty string for a missing attribute, so this check
				// skips parseInt and vip keeps its default; a non-numeric value such as "x" still
				// throws NumberFormatException out of parse.
				if (!TextUtils.isEmpty(goodElement.getAttribute("is_vip")))
					good.setVip(Integer.parseInt(goodElement.getAttribute("is_vip")));
				good.setKdf(goodElement.getAttribute("kdf"));
				good.setHb(goodElement.getAttribute("hb_price"));
				good.setHb_old(goodElement.getAttribute("oldhb_price"));
				good.setJf(goodElement.getAttribute("jf_price"));
				good.setJf_old(goodElement.getAttribute("oldjf_price"));
				good.setS_ldate(goodElement.getAttribute("s_ldate"));
				good.setE_ldate(goodElement.getAttribute("e_ldate"));

				if (!goodElement.getAttribute("sales_sum").equals(""))
					good.setSales_sum(Integer.parseInt(goodElement.getAttribute("sales_sum")));

				if (!goodElement.getAttribute("xg_sum").equals(""))
					good.setS_lsum(Integer.parseInt(goodElement.getAttribute("xg_sum")));

				// Only direct children are scanned; text nodes are named "#text" and match no
				// branch, and if a tag repeats, its last text wins.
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
