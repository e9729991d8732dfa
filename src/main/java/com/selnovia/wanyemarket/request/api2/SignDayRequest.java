/*
 * Builds the daily sign-in request, which carries no user input: only the session id, request id,
 * client type, time, and a checksum over sid, timestamp, client type and request id.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.ISign;
import org.xmlpull.v1.XmlSerializer;

public class SignDayRequest extends BaseRequest{
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null,"sid", AppConfig.getInstance().getSid());
		serializer.attribute(null,"r_key",String.valueOf(getRequestId()));
		serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientType()));
		serializer.attribute(null,"time",getTimeStamp());
		serializer.attribute(null,"checksum",ISign.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientType()+getRequestId()));
	}
	@Override
	protected String getPath() {
		// The path is the fixed name followed by whatever getSuffix supplies, the same pattern the
		// other requests use.
		return "yh_user_signday"+getSuffix();
	}
}
