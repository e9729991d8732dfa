/*
 * Builds the signed request for the union index of one city. It adds the sid, r_key, c_s, time,
 * city and checksum attributes after the base body, and the path is a fixed prefix plus the base
 * suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 联盟首页
 * 
 * 
 */
public class IndexRequest extends BaseRequest {
	String city = "";

	public IndexRequest(String city) {
		super();
		this.city = city;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeRequestBody(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", getRequestId() + "");
		xmlSerializer.attribute(null, "c_s",
				AppConfig.getInstance().getCs() + "");
		xmlSerializer.attribute(null, "time", getTimeStamp());
		// city is written before checksum but is not part of the signed string, so changing the
		// city leaves the checksum unchanged.
		xmlSerializer.attribute(null, "city", city);
		xmlSerializer.attribute(
				null,
				"checksum",
				SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp()
						+ AppConfig.getInstance().getCs() + getRequestId()));
	}

	@Override
	protected String getPath() {
		return "yh_union_index" + getSuffix();
	}

}
