/*
 * Requests the full city list without any session id. Its checksum covers only timestamp, client
 * source and request id, so it can be built before any session value is set.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class CityListRequest extends BaseRequest {

	@Override
	public boolean needsChecksum() {
		return false;
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "time", getTimeStamp());

		// Example: timestamp 1000, client source 2 and request id 7 are signed as the string
		// 100027.
		serializer.attribute(null, "checksum", SignUtil.sign(getTimeStamp() + "" + AppConfig.getInstance().getClientSource() + getRequestId()));
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist_new" + getSuffix();

	}

}
