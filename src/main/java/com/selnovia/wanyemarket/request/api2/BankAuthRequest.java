/*
 * Builds the yh_user_yinghang_rzqx request. Its body holds the base attributes plus session id and
 * client source, with no timestamp or checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class BankAuthRequest extends BaseRequest {

	@Override
	protected String getPath() {
		return "yh_user_yinghang_rzqx" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	}
	

}
