/*
 * Requests the user's address list from yh_user_addr_list, sending only the session id, request
 * key, client source, timestamp and a checksum over them.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class AddressListRequest extends BaseRequest {


	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		// The checksum is SignUtil.sign over sid, time, client source and request id concatenated.
		// For example, sid abc, time 1000, source 2 and id 5 sign the string abc100025.
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
	}
	
	@Override
	protected String getPath() {
		return "yh_user_addr_list" + getSuffix();
	}

}
