/*
 * Registers a device identifier, cid, against the current session. cid is sent as an attribute and
 * also folded into the checksum, so the same value must feed both.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class MobileRegRequest extends BaseRequest {

	/**
	 * Device identifier taken from the constructor, used in both the cid attribute and the signed
	 * string.
	 */
	String cid;

	public MobileRegRequest(String cid) {
		this.cid=cid;
	}

	@Override
	protected String getPath() {
		return "yh_mobile_reg" + getSuffix();
	}


	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));

		serializer.attribute(null, "cid", cid);
		serializer.attribute(null, "time", getTimeStamp());
		// cid sits between the timestamp and the client source. For example, session S, time T,
		// cid C, client source 2 and request id 5 sign the string STC25, an order unlike the other
		// session requests.
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + cid + AppConfig.getInstance().getClientSource() + getRequestId()));

	}

}
