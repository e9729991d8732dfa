/*
 * Applies an operation to an order. op carries the caller's opType as a decimal string, and a bk
 * child element holds the free-text remark, with no checksum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class OrderOpRequest extends BaseRequest{
	String orderId ="";
	int opType ;
	String remark = "";
	
	public OrderOpRequest(String orderId,int opType,String remark){
		this.orderId = orderId;
		this.opType = opType;
		this.remark = remark;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "order_id", orderId);
		serializer.attribute(null, "op", String.valueOf(opType));
		// The bk child must follow every attribute, since XmlSerializer rejects attribute calls
		// once child content has started.
		serializer.startTag(null, "bk");
		serializer.text(remark);
		serializer.endTag(null, "bk");
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_order_op" + getSuffix();
	}

}
