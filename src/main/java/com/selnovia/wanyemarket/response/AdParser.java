/*
 * Reads the first advlist element under the response and converts each adv element inside it into
 * an Ad. The id, type and title come from attributes, and img, goods_id and gifts_id come from
 * direct child elements. The ads are collected in a list returned by getAds.
 */
package com.selnovia.wanyemarket.response;

import com.selnovia.wanyemarket.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdParser extends BaseParser {
	List<Ad> ads = new ArrayList<Ad>();

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// Requires at least one advlist element: with none, item(0) is null and the following call
		// throws NullPointerException.
		Element advlistElement = (Element) element.getElementsByTagName(
				"advlist").item(0);
		NodeList advList = advlistElement.getElementsByTagName("adv");

		for (int i = 0; i < advList.getLength(); i++) {
			Element ele = (Element) advList.item(i);
			Ad ad = new Ad();
			ad.setId(ele.getAttribute("id"));
			// type must be an integer string; a missing or empty attribute makes parseInt throw
			// NumberFormatException.
			ad.setType(Integer.parseInt(ele.getAttribute("type")));

			ad.setTitle(ele.getAttribute("tilte"));
			// Only direct children are scanned, so img, goods_id or gifts_id nested deeper are
			// ignored; if a tag repeats, the last one wins.
			NodeList childList = ele.getChildNodes();
			for (int j = 0; j < childList.getLength(); j++) {
				Node subNode = childList.item(j);
				if (subNode.getNodeName().equals("img")) {
					ad.setImg(subNode.getTextContent());
				} else if (subNode.getNodeName().equals("goods_id")) {
					ad.setGoods_id(subNode.getTextContent());
				} else if (subNode.getNodeName().equals("gifts_id")) {
					ad.setGifts_id(subNode.getTextContent());
				}
			}
			ads.add(ad);
		}
	}

	public List<Ad> getAds() {
		return ads;
	}

}
