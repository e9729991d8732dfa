/*
 * Reads a new-user gift response into NewbieCoupon objects: for each new_gifts element it records
 * all_money on the news bean, then turns every coupon element beneath it into a coupon with id,
 * kind, zhe, value, fill_value and the trimmed text of its img child, appending each to coupons.
 * Results are read through getCoupons after parse, and repeated parses keep appending to the same
 * list.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.NewsBean;
import com.selnovia.wanyemarket.widget.dialog.NewbieCoupon;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewbieGiftParser extends ResponseParser {

	NewsBean news = new NewsBean();

	ArrayList<NewbieCoupon> coupons = new ArrayList<NewbieCoupon>();

	public ArrayList<NewbieCoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<NewbieCoupon> coupons) {
		this.coupons = coupons;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);

		NodeList newGiftsList = rootElement.getElementsByTagName("new_gifts");
		for (int i = 0; i < newGiftsList.getLength(); i++) {
			Element new_gifts = (Element) newGiftsList.item(i);

			// With several new_gifts elements, each one overwrites all_money, so the last one's
			// value remains.
			news.setAll_money(new_gifts.getAttribute("all_money"));
			
			NodeList couponList = new_gifts.getElementsByTagName("coupon");

			for (int j = 0; j < couponList.getLength(); j++) {
				Element couponElement = (Element) couponList.item(j);
				NewbieCoupon coupon = new NewbieCoupon();
				coupon.setId(couponElement.getAttribute("id"));
				coupon.setKind(couponElement.getAttribute("kind"));
				coupon.setZhe(couponElement.getAttribute("zhe"));
				coupon.setValue(couponElement.getAttribute("value"));
				coupon.setFill_value(couponElement.getAttribute("fill_value"));

				NodeList childNodes = couponElement.getChildNodes();
				for (int k = 0; k < childNodes.getLength(); k++) {
					Node childNode = childNodes.item(k);
					if (childNode.getNodeName().equals("img")) {
						// Unlike the goods parsers, the image text is trimmed, which drops
						// surrounding whitespace or line breaks from the element's content.
						coupon.setImg(childNode.getTextContent().trim());
					}
				}
				this.coupons.add(coupon);
			}
		}

	}

}
