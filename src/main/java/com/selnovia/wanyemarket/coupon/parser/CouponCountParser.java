package com.selnovia.wanyemarket.coupon.parser;

import com.selnovia.wanyemarket.bean.CouponCountBean;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * @ClassName: CouponCountParser 
 * @Description: 优惠券数量解析类
 */
public class CouponCountParser extends org.cj.http.protocol.BaseParser {
	
	/**
	 * Each parse() call writes into this bean, so reusing the parser overwrites earlier counts.
	 */
	CouponCountBean couponCount = new CouponCountBean();

	public CouponCountBean getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(CouponCountBean couponCount) {
		this.couponCount = couponCount;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		// Missing attributes become empty strings, never null.
		couponCount.setNot_use(root.getAttribute("not_use"));
		couponCount.setUse_records(root.getAttribute("use_records"));
		couponCount.setExpired(root.getAttribute("expired"));
		
	}

}
