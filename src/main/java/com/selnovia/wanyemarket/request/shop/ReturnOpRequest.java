/*
 * Applies an operation to a return order. torder_id and op carry the caller's values, and the
 * checksum signs the return order id together with the session, time, client source and request
 * key.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class ReturnOpRequest extends BaseRequest{
	String returnOrderId ="";
	int opType;
	
	public ReturnOpRequest(String returnOrderId,int opType){
		this.returnOrderId = returnOrderId;
		this.opType = opType;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "torder_id", returnOrderId);
		serializer.attribute(null, "op", String.valueOf(opType));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// Attribute order on the element does not affect the signature. Only the concatenation
		// order sid + returnOrderId + time + c_s + r_key does, and it matches ReturnInfoRequest.
		serializer.attribute(null, "checksum",((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId()+returnOrderId + getTimeStamp() +AppConfig.getInstance().getClientSource() + getRequestId()));
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_order_th_op" + getSuffix();
	}

}
