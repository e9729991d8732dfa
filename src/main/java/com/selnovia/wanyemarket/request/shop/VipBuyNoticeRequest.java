/*
 * Sends an unsigned VIP purchase notice with the session id, c_s, the buy id, the numeric pay type
 * and the total price string on the root element.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class VipBuyNoticeRequest extends BaseRequest {

	public VipBuyNoticeRequest(String totalPrice, int payType, String buyId) {
		super();
		this.totalPrice = totalPrice;
		this.payType = payType;
		this.buyId = buyId;
	}

	String totalPrice = "";
	String buyId = "";
	int payType;

	@Override
	protected String getPath() {
		return "yh_user_shop_vip_buynotice" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "buy_id", buyId);
		xl.attribute(null, "pay_type", String.valueOf(payType));
		// totalprice goes out in clear and unsigned here, unlike OrderBuyNoticeRequest, which also
		// signs an encrypted copy of the price.
		xl.attribute(null, "totalprice", totalPrice);
	}

}
