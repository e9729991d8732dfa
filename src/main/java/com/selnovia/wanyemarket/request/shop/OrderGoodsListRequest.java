/*
 * Requests the goods belonging to one order, sending the session id, client source and order id
 * unsigned. The path is the goodslist endpoint plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class OrderGoodsListRequest extends BaseRequest{
	String orderId ="";
	
	public OrderGoodsListRequest(String orderId){
		this.orderId = orderId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// orderId is written exactly as the caller passed it, so the caller alone picks which
		// order is listed.
		serializer.attribute(null, "order_id", orderId);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_order_goodslist" + getSuffix();
	}

}
