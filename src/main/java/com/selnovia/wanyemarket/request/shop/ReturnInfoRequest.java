/*
 * Fetches one return order's details. It sends the return order id as torder_id alongside signed
 * session attributes, to the th_kinfo endpoint plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class ReturnInfoRequest extends BaseRequest{
	String returnOrderId = "";
	
	public ReturnInfoRequest(String returnOrderId){
		this.returnOrderId = returnOrderId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
		// Here the return order id is signed right after the session id, before the timestamp: sid
		// + returnOrderId + time + c_s + r_key, e.g. "s1" + "R5" + "t9" + 3 + 42 gives
		// "s1R5t9342".
		serializer.attribute(null, "checksum", ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId()+returnOrderId + getTimeStamp() +AppConfig.getInstance().getClientSource() + getRequestId()));
		serializer.attribute(null, "torder_id", returnOrderId);
	}
	@Override
	protected String getPath() {
		return "yh_user_shop_order_th_kinfo" + getSuffix();
	}

}
