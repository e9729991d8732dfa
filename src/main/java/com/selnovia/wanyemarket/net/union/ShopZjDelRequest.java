/*
 * Builds the signed delete request for one entry in a county. The base body, the common signed
 * attributes and county_id go on the enclosing element as attributes; the entry id is sent as the
 * text of an item_id child element.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 删除条目
 */
public class ShopZjDelRequest extends BaseRequest {
	String countyId = "";
	String itemId = "";

	public ShopZjDelRequest(String countyId, String itemId) {
		super();
		this.countyId = countyId;
		this.itemId = itemId;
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
		// county_id must be written before startTag, because an XmlPull serializer throws
		// IllegalStateException for any attribute written after a child element has started.
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.startTag(null, "item_id");
		xmlSerializer.text(itemId);
		xmlSerializer.endTag(null, "item_id");
	}

	@Override
	protected String getPath() {
		return "yh_union_shop_zjdel" + getSuffix();
	}
}
