/*
 * Builds the yh_user_check_vip_info request, which carries only session id and client source
 * beyond the base attributes.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class CheckVipInfoRequest extends BaseRequest {

	@Override
	protected String getPath() {
		// Unlike the other requests in this package, the path ends with getFallbackSuffix instead
		// of getSuffix.
		return "yh_user_check_vip_info" + getFallbackSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	}
	

}
