/*
 * Requests yh_user_libao for one libao id in a county, adding the session id, client source,
 * libao_id and county_id to the base body, with no checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class LibaoRequest extends BaseRequest{

	String libaoId,countyId;
	/**
	 * The libao id comes before the county id, and swapping the arguments would send each value
	 * under the other attribute name.
	 */
	public LibaoRequest(String libaoId,String countyId) {
		super();
		this.libaoId=libaoId;
		this.countyId=countyId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "libao_id", libaoId);
		serializer.attribute(null, "county_id", countyId);
	}
	@Override
	protected String getPath() {
		return "yh_user_libao"+getSuffix();
	}

}
