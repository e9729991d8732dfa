/*
 * Builds the yh_user_exchange_for_vip request. It has no parameters of its own: the body holds
 * only the base attributes plus the signed session set of sid, r_key, c_s, time and checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class ExchangeForVipRequest extends BaseRequest {

	@Override
	protected String getPath() {
		return "yh_user_exchange_for_vip" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		// The signed input is sid, time, c_s and r_key concatenated in that order, the same values
		// written as attributes above.
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));		
	}
	

}
