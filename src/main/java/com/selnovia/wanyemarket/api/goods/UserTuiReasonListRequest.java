/*
 * Requests yh_user_tui_reason_list with only the session id and client source added to the base
 * body.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * No constructor is declared, so the implicit one calls BaseRequest's no-argument constructor.
 */
public class UserTuiReasonListRequest extends BaseRequest {
	@Override
	protected String getPath() {
		return "yh_user_tui_reason_list"+getSuffix();
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
	}
}
