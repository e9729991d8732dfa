/*
 * Builds the signed request for recommended shops in a city. It writes the common signed
 * attributes, then city, start_id and a caller-chosen sum, and its path is a fixed prefix plus the
 * base suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 推荐商家
 * 
 */
public class ShopRecommendRequest extends BaseRequest {

	String city = "";
	int startId;
	/**
	 * Unlike the fixed "10" in the sibling requests, this count comes from the constructor and is
	 * written as decimal text, e.g. 20 becomes "20". There is no range check, so 0 or a negative
	 * value is sent as given.
	 */
	int sum;

	public ShopRecommendRequest(String city, int startId, int sum) {
		super();
		this.city = city;
		this.startId = startId;
		this.sum = sum;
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
		xmlSerializer.attribute(
				null,
				"checksum",
				SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp()
						+ AppConfig.getInstance().getCs() + getRequestId()));
		xmlSerializer.attribute(null, "city", city);
		xmlSerializer.attribute(null, "start_id", startId + "");
		xmlSerializer.attribute(null, "sum", sum + "");
	}

	@Override
	protected String getPath() {
		return "yh_union_shop_recommend" + getSuffix();
	}
}
