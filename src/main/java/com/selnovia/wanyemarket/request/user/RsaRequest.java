/*
 * Requests key material without a session. It sends channel id, client source, user agent and
 * client version. Its checksum is protected twice: first signed, then encrypted with a fixed key
 * literal, the same one UpgradeRequest uses.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.CryptUtil;
import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class RsaRequest extends BaseRequest {

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "ch_id",AppConfig.getInstance().getChannelId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "r_key",String.valueOf(getRequestId()));
		serializer.attribute(null, "time", getTimeStamp());
		// The signed string starts with the user agent where session-based requests put the
		// session id. For example, user agent U, time T, client source 2 and request id 5 give
		// UT25.
		String key=AppConfig.getInstance().getUserAgent() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId();
		// the signed checksum is additionally encrypted with the shared key
		serializer.attribute(null, "checksum", CryptUtil.encrypt(SignUtil.sign(key),"CHECKSUM_KEY_PLACEHOLDER"));

	}

	@Override
	protected String getPath() {
		return "gg_getrsa" + getSuffix();


	}

}
