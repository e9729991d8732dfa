/*
 * Fills one ConsumeBean with three price attributes of the response element, kept as strings;
 * getConsumeBean returns that same instance, so read it after parse() has run.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.bean.ConsumeBean;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class ConsumeParser extends BaseParser {

	// 返回结果
	ConsumeBean consumeBean = new ConsumeBean();;

	public ConsumeBean getConsumeBean() {
		return consumeBean;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		consumeBean.setVip_price(e.getAttribute("vip_price"));
		consumeBean.setPay_price(e.getAttribute("pay_price"));
		consumeBean.setLj_price(e.getAttribute("coupon_pirce"));
	}

}
