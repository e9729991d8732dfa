/*
 * Builds a signed request for the cart-getnum path. It carries only the session id, request key,
 * c_s value and timestamp, with no cart-specific parameters.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class CartGetNumRequest extends BaseRequest {
	@Override
	protected String getPath() {
		return "yh_user_shop_cart_getnum" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "time", getTimeStamp());
		// The signed string is sid + timestamp + c_s + request id, in that order, built from the
		// same getters as the time and r_key attributes above. Reordering the concatenation
		// changes the checksum.
		xl.attribute(
				null,
				"checksum",
				FileConfig.SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp() + AppConfig.getInstance().getCs()
						+ getRequestId()));
	}

}
