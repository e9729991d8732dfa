/*
 * Collects coupons from every gifts element under the root. Each coupon element inside a gifts
 * block becomes a CouponBean filled from its attributes, and the block's fill_money is written
 * into a ConfirmGood held by this instance. Coupons from all gifts blocks go into one flat list in
 * document order, and that list is only appended to.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.ConfirmGood;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.CouponBean.ClassA;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CouponProtocol extends BaseProtocol{
	ConfirmGood confirmGood = new ConfirmGood();
	/**
	 * coupons accumulates across parse calls. setCoupons replaces the list that later parse calls
	 * append to.
	 */
	List<CouponBean> coupons = new ArrayList<CouponBean>();
	public List<CouponBean> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<CouponBean> coupons) {
		this.coupons = coupons;
	}
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList giftsList = root.getElementsByTagName("gifts");
		for (int i=0; i<giftsList.getLength(); i++) {
			Element giftsE = (Element)giftsList.item(i);
			// With several gifts blocks, fill_money is overwritten each time, so the last block's
			// value remains.
			confirmGood.setFill_money(giftsE.getAttribute("fill_money"));
			NodeList couponsE = giftsE.getElementsByTagName("coupon");
			for (int j=0; j<couponsE.getLength(); j++) {
				Element couponE = (Element)couponsE.item(j);
				CouponBean coupon = new CouponBean();
				// Every field is copied as a raw string, and an absent attribute becomes an empty
				// string.
				coupon.setId(couponE.getAttribute("id"));
				coupon.setTitle(couponE.getAttribute("title"));
				coupon.setIsReceive(couponE.getAttribute("isReceive"));
				coupon.setDate(couponE.getAttribute("date"));
				coupon.setKind(couponE.getAttribute("kind"));
				coupon.setType(couponE.getAttribute("type"));
				coupon.setZhe(couponE.getAttribute("zhe"));
				coupon.setValue(couponE.getAttribute("value"));
				coupon.setFill_value(couponE.getAttribute("fill_value"));
				coupon.setHave_coupon(couponE.getAttribute("have_coupon"));
				coupon.setAll_coupon(couponE.getAttribute("all_coupon"));
				coupon.setIs_expired(couponE.getAttribute("is_expired"));
				coupon.setImg(couponE.getAttribute("img"));
				NodeList classE = giftsE.getElementsByTagName("class");
				for (int k=0; k<classE.getLength(); k++) {
					Element classAE = (Element)classE.item(k);
					ClassA classA = new ClassA();
					classA.setId(classAE.getAttribute("id"));
					classA.setName(classAE.getAttribute("name"));
					coupon.setClassA(classA);
				}
				coupons.add(coupon);
			}
		}
	}
}
