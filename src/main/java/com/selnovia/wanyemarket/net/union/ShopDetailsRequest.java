/*
 * Builds the signed request for one shop's details. It writes the base body, the common sid,
 * r_key, c_s, time and checksum attributes, then shop_id, and sends them to a path built with the
 * base class's fallback suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商家详情
 */
public class ShopDetailsRequest extends BaseRequest {
	private String shopId = "";

	public ShopDetailsRequest(String shopId) {
		super();
		this.shopId = shopId;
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
		// shop_id follows checksum and is not included in the signed string, so the signature does
		// not depend on which shop is asked for.
		xmlSerializer.attribute(null, "shop_id", shopId);
	}


	@Override
	protected String getPath() {
		return "yh_union_shop_details" + getFallbackSuffix();
	}
}
