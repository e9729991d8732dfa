/*
 * Requests the reject list with nothing beyond the session id and client source. It takes no
 * constructor arguments and posts to the rejectlist endpoint plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class RejectListRequest extends BaseRequest{
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	}
	@Override
	protected String getPath() {
		return "yh_dd_rejectlist" + getSuffix();
	}

}
