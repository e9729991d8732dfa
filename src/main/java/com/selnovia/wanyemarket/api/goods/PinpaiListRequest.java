/*
 * Sends a signed yh_user_pinpailist call for one county: the base body, then the session id,
 * request id, client source, timestamp, a checksum over the first four, and county_id.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class PinpaiListRequest extends BaseRequest{

	String countyId="";
	
	public PinpaiListRequest(String countyId) {
		super();
		this.countyId=countyId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		// The checksum input leaves county_id out, so the checksum does not change when only the
		// county changes.
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "county_id", countyId);
	}
	@Override
	protected String getPath() {
		return "yh_user_pinpailist"+getSuffix();
	}

}
