/*
 * Sends a signed request for one order on the gkc path. It writes session, request key, c_s and
 * time, then a checksum over sid + time + c_s + order id + request id, then the order id itself.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class OrderGkcRequest extends BaseRequest {

	public OrderGkcRequest(String orderId) {
		super();
		this.orderId = orderId;
	}

	String orderId = "";

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "time", getTimeStamp());
		xl.attribute(
				null,
				"checksum",
				FileConfig.SignUtil
						.sign(AppConfig.getInstance().getSid() + getTimeStamp()
								+ AppConfig.getInstance().getCs() + orderId
								+ getRequestId()));
		// order_id is written after the checksum attribute but is part of the signed string,
		// between c_s and the request id.
		xl.attribute(null, "order_id", orderId);
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_gkc" + getSuffix();
	}
}
