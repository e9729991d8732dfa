/*
 * Posts to yh_sp_order_operat with the base body plus the session id, client source, order_id and
 * the operation string, which is sent under the attribute name type.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Order operation request: the session id, client source, the order and the operation (its type).
 */
public class OrderOperateRequest extends BaseRequest{
	String orderId;
	/**
	 * This value is not validated here; it is copied into the type attribute as given.
	 */
	String method;

	public OrderOperateRequest(String orderId,String method){
		super();
		this.orderId = orderId;
		this.method = method;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "order_id", orderId);
		serializer.attribute(null, "type", method);
	}
	
	@Override
	protected String getPath() {
		return "yh_sp_order_operat"+getSuffix();
	}

}
