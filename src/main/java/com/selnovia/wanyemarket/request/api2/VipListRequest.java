/*
 * Requests a slice of the VIP list from yh_user_vip_list. The start id, count and type are passed
 * as strings and written after the signed session attributes.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class VipListRequest extends BaseRequest {
	
	/**
	 * Stored as given; no parsing or range check happens before they are written.
	 */
	String startId,sum,type;

	public String getType() {
		return type;
	}
	
	public VipListRequest(String startId,String sum,String type){
		this.startId = startId;this.sum = sum;this.type = type;
	}

	@Override
	protected String getPath() {
		return "yh_user_vip_list" + getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		// The values are already strings, so String.valueOf passes them through, and a null
		// startId or sum becomes the text null.
		serializer.attribute(null, "start_id",String.valueOf(startId));
		serializer.attribute(null, "sum", String.valueOf(sum));
		serializer.attribute(null, "type", type);
	}
	

}
