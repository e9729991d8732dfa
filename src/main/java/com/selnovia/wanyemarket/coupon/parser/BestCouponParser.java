/*
 * Fills one BestCouponBean from a response root. Five totals are copied straight from root
 * attributes, then the ids of best_coupon elements and the trimmed text of des elements found
 * anywhere below the root.
 */
package com.selnovia.wanyemarket.coupon.parser;

import com.selnovia.wanyemarket.bean.BestCouponBean;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @ClassName: BestCouponParser 
 * @Description: 最优优惠券解析类
 */
public class BestCouponParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * filled in place by parse(); getBestCoupon returns this same instance, not a copy.
	 */
	BestCouponBean bestCoupon = new BestCouponBean();

	public BestCouponBean getBestCoupon() {
		return bestCoupon;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		bestCoupon.setAll_price(root.getAttribute("all_price"));
		bestCoupon.setCoupon_reduce(root.getAttribute("coupon_reduce"));
		bestCoupon.setReal_price(root.getAttribute("real_price"));
		bestCoupon.setCount(root.getAttribute("count"));
		bestCoupon.setNo_count(root.getAttribute("no_count"));
		NodeList couponList = root.getElementsByTagName("best_coupon");
		// Each best_coupon and each des element overwrites the previous value, so the last one in
		// document order is kept. If there are none, ids or des is simply never set by this call.
		for(int i=0;i<couponList.getLength();i++){
			Element couponTag = (Element) couponList.item(i);
			bestCoupon.setIds(couponTag.getAttribute("ids"));
		}
		
		NodeList desList = root.getElementsByTagName("des");	
		for(int i=0;i<desList.getLength();i++){
			Element couponTag = (Element) desList.item(i);
			bestCoupon.setDes(couponTag.getTextContent().trim());
		}
	}

}
