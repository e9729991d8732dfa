/*
 * Builds the request for the list of collected shops. It writes sid, c_s, county, start position,
 * a fixed sum of 10 and the coordinates after the base body. Unlike the signed requests beside it,
 * this body carries no r_key, time or checksum attribute.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 收藏了的商家
 * 
 */
public class ShopCollectionListRequest extends BaseRequest {
	String countyId = "";
	String unusedText = "";
	int startId;
	double latitude;
	double longitude;

	public ShopCollectionListRequest(String countyId, int startId,
			String unusedText, double latitude, double longitude) {
		super();
		this.countyId = countyId;
		this.startId = startId;
		this.unusedText = unusedText;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeRequestBody(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s",
				AppConfig.getInstance().getCs() + "");
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "start_id", startId + "");
		xmlSerializer.attribute(null, "sum", 10 + "");
		// Doubles become text through string concatenation, so a coordinate below 0.001 in
		// magnitude is written in exponent form, e.g. 0.0005 becomes "5.0E-4".
		xmlSerializer.attribute(null, "latitude", latitude + "");
		xmlSerializer.attribute(null, "longitude", longitude + "");
	}


	@Override
	protected String getPath() {
		return "yh_union_shop_coloection_list" + getSuffix();
	}
}
