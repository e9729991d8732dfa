/*
 * Builds the request that collects a shop. It writes sid, r_key, c_s, shop_id and type after the
 * base body, adds no time or checksum attribute, and uses a path of a fixed prefix plus the base
 * suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商家收藏。
 * 
 */
public class ShopCollectionRequest extends BaseRequest {
	String shopId = "";
	/**
	 * Passed through unchanged as the type attribute; this class puts no limit on its values.
	 */
	String type = "";

	public ShopCollectionRequest(String shopId, String type) {
		super();
		this.shopId = shopId;
		this.type = type;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeRequestBody(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", getRequestId() + "");
		xmlSerializer.attribute(null, "c_s",
				AppConfig.getInstance().getCs() + "");
		xmlSerializer.attribute(null, "shop_id", shopId);
		xmlSerializer.attribute(null, "type", type);
	}

	@Override
	protected String getPath() {
		return "yh_union_shop_coloection" + getSuffix();
	}

}
