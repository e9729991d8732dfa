/*
 * Builds the signed request for one shop's comment list. writeRequestBody adds the base body, then
 * the sid, r_key, c_s, time, checksum and shop_id attributes, and getPath appends the base suffix
 * to a fixed prefix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商家点评列表
 * 
 */
public class CommentMoreRequest extends BaseRequest {
	String shopId = "";

	public CommentMoreRequest(String shopId) {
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
		// Signs sid, timestamp, c_s and request id joined into one string in that order. Because
		// sid is a String, the later values are appended as text, e.g. "ab" + "t1" + 3 + 7 gives
		// "abt137".
		xmlSerializer.attribute(
				null,
				"checksum",
				SignUtil.sign(AppConfig.getInstance().getSid()
						+ getTimeStamp()
						+ AppConfig.getInstance().getCs() + getRequestId()));
		xmlSerializer.attribute(null, "shop_id", shopId);
	}



	@Override
	protected String getPath() {
		return "yh_union_comment_more" + getSuffix();
	}

}
