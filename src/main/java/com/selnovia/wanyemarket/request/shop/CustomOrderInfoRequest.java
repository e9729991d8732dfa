/*
 * Fetches details for one custom order. The body carries the session id, client source and order
 * id with no checksum, and the path is the orderinfo endpoint plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class CustomOrderInfoRequest extends BaseRequest{
	String orderId ="";
	
	public CustomOrderInfoRequest(String orderId){
		this.orderId = orderId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "order_id", orderId);
	}
	@Override
	protected String getPath() {
		return "yh_user_shop_custom_orderinfo" + getSuffix();
	}

}
