/*
 * Sends a signed yh_user_huodong call for one activity in a county: the session id, request id,
 * client source, timestamp and checksum, then county_id and huodong_id. It shares its path with
 * the paged HuodongByCountyRequest but carries no paging fields.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class HuodongRequest extends BaseRequest {
	String countyId="";
	String huodongId="";
	/**
	 * The county id comes first here and the activity id second.
	 */
	public HuodongRequest(String countyId,String huodongId) {
		super();
		this.countyId=countyId;
		this.huodongId=huodongId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "county_id", countyId);
		serializer.attribute(null, "huodong_id", huodongId);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_huodong"+getSuffix();
	}
}
