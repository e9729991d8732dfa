/*
 * Builds the signed request for a page of shop records in one county. It writes the common signed
 * attributes, then county_id, start_id and a fixed sum of 10, and its path is a fixed prefix plus
 * the base suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 足迹列表
 * 
 */
public class ShopFooterListRequest extends BaseRequest {

	String countyId = "";
	int startId;

	public ShopFooterListRequest(String countyId, int startId) {
		super();
		this.countyId = countyId;
		this.startId = startId;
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
		// The signed string covers only sid, timestamp, c_s and request id; county_id and
		// start_id, written after it, are not signed.
		xmlSerializer.attribute(
				null,
				"checksum",
				SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp()
						+ AppConfig.getInstance().getCs() + getRequestId()));
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "start_id", startId + "");
		// sum is always "10", and startId is sent as decimal text, so the caller chooses where
		// each page begins.
		xmlSerializer.attribute(null, "sum", 10 + "");
	}

	@Override
	protected String getPath() {
		return "yh_union_shop_footer_list" + getSuffix();
	}

}
