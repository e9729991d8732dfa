/*
 * Builds the yh_user_shop_order_pudian request for an order. It sends the order id, total price
 * and pay type with the session id and client source, but no timestamp or checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class ShopOrderRequest extends BaseRequest {


	private String orderId;
	private String totalPrice;
	private String payType;
	private String reserved1;
	private String reserved2;
	String note;
	
	
	public ShopOrderRequest(String orderId, String totalPrice, String payType, String reserved1, String reserved2,String note) {
		this.orderId = orderId;
		this.totalPrice = totalPrice;
		this.payType = payType;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
		this.note = note;
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_pudian" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// The price and pay type go out as the strings the caller gave, with no formatting or
		// validation here.
		serializer.attribute(null, "order_id", orderId);
		serializer.attribute(null, "totalprice", totalPrice);
		serializer.attribute(null, "pay_type", payType);
	}
}
