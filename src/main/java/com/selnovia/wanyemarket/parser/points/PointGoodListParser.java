/*
 * Collects goods for points listings: each good element under each good_list element becomes a
 * Good holding id, name, code and have_point, plus the text of its img and bk children. The result
 * accumulates in goods across parse calls, is read through getGoods, and can be replaced with
 * setGoods.
 */
package com.selnovia.wanyemarket.parser.points;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PointGoodListParser extends ResponseParser {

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
				good.setHave_point(goodElement.getAttribute("have_point"));

				// Only direct children are examined; text and other nodes match neither name, and
				// a repeated img or bk tag keeps the last text.
				NodeList childNodes = goodElement.getChildNodes();
				for (int k = 0; k < childNodes.getLength(); k++) {
					Node childNode = childNodes.item(k);
					if (childNode.getNodeName().equals("img")) {
						good.setImg(childNode.getTextContent());
					} else if (childNode.getNodeName().equals("bk")) {
						good.setBk(childNode.getTextContent());
					}
				}
				this.goods.add(good);
			}
		}
	}

}
