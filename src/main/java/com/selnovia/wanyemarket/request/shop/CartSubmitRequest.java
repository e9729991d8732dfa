/*
 * Serializes a signed cart-submit request. The common session attributes and checksum go on the
 * root element, then county_id, then a single goods child holding one good's id and quantity.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

/**
 * Adds one good to the cart of the given county.
 */
public class CartSubmitRequest extends BaseRequest {

	/**
	 * The constructor overwrites these defaults. A null good makes writeRequestBody throw
	 * NullPointerException at good.getId().
	 */
	Good good = new Good();
	String countyId = "";
	public CartSubmitRequest(Good good, String countyId) {
		super();
		this.good = good;
		this.countyId = countyId;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "time", getTimeStamp());
		// The signed string is sid + time + c_s + request id, as in the cart count request, so
		// county_id and the goods element are not covered by it.
		xl.attribute(
				null,
				"checksum",
				FileConfig.SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp() + AppConfig.getInstance().getCs()
						+ getRequestId()));
		xl.attribute(null, "county_id", countyId);
		// 商品
		xl.startTag(null, "goods");
		xl.attribute(null, "id", good.getId());
		// sum is the quantity from getBuy_sum, written as a decimal string: a quantity of 3
		// becomes sum="3".
		xl.attribute(null, "sum", String.valueOf(good.getBuy_sum()));
		xl.endTag(null, "goods");
	}
	@Override
	protected String getPath() {
		return "yh_user_shop_cart_submit" + getSuffix();
	}
}
