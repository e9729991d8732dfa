/*
 * Asks for the current user's cart. The body carries only the session id and client source, with
 * no request key or checksum, and the path is the list endpoint plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class CartListRequest extends BaseRequest{
	
	String extra = "";
	public CartListRequest(String extra){
		this.extra = extra;
	}
	
	
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	}
	
	
	@Override
	protected String getPath() {
		return "yh_user_shop_cart_mylist" + getSuffix();
	}

}
