/*
 * Requests yh_order_share for one order, adding the session id, client source and order_id to the
 * base body; no timestamp or checksum is included.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderShareRequest extends BaseRequest{
	String orderId="";

	public OrderShareRequest(String orderId) {
		super();
		this.orderId=orderId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		// The base part goes first so the attributes below attach to the element it leaves open.
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "order_id", orderId);
	}
	
	@Override
	protected String getPath() {
		return "yh_order_share"+getSuffix();
	}
}
