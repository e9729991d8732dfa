/*
 * Sends a signed purchase notice for an order. The root gets session, request key, c_s and time,
 * then op, pay_type, the plain total price and the order id, followed by a checksum. Each
 * constructor argument is written unchanged, ints via String.valueOf.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.CryptUtil;
import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class OrderBuyNoticeRequest extends BaseRequest {

	int op;
	String orderId = "";
	String totalPrice = "";
	int payType;
	String note = "";

	public OrderBuyNoticeRequest(int op, String orderId, String totalPrice,
			int payType, String note) {
		super();
		this.op = op;
		this.orderId = orderId;
		this.totalPrice = totalPrice;
		this.payType = payType;
		this.note = note;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "time", getTimeStamp());
		// op and payType are written as decimal strings: op 2 and payType 1 give op="2" and
		// pay_type="1".
		xl.attribute(null, "op", String.valueOf(op));
		xl.attribute(null, "pay_type", String.valueOf(payType));
		xl.attribute(null, "totalprice", totalPrice);
		// The signed string is sid, then CryptUtil.encrypt of the same totalPrice sent in clear
		// above, then orderId, time, c_s and request id. Changing either copy of the price or this
		// order changes the checksum.
		xl.attribute(null, "order_id", orderId);
		// the checksum covers the encrypted total price
		xl.attribute(null, "checksum",
				FileConfig.SignUtil.sign(AppConfig.getInstance().getSid()
						+ CryptUtil.encrypt(totalPrice, "CHANGEME") + orderId
						+ getTimeStamp() + AppConfig.getInstance().getCs()
						+ getRequestId()));
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_buynotice" + getSuffix();

	}
}
