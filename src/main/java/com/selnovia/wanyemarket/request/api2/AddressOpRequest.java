/*
 * Applies an operation to one stored address through yh_user_addr_op. The constructor fixes the
 * operation code and address id, and writeRequestBody appends them after the same signed session
 * attributes the address list request sends.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class AddressOpRequest extends BaseRequest {

	/**
	 * The operation code is not checked here. Any int is sent as its decimal text, so 3 becomes
	 * op="3".
	 */
	int opType;
	String addressId;
	
	public AddressOpRequest(int opType,String addressId){
		this.opType = opType;
		this.addressId = addressId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));		
		serializer.attribute(null, "addr_id", addressId);
		serializer.attribute(null, "op", String.valueOf(opType));
	}

	@Override
	protected String getPath() {
		return "yh_user_addr_op" + getSuffix();
	}

}
