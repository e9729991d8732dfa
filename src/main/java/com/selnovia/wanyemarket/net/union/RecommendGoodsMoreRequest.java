/*
 * Builds the signed request for a further page of a shop's recommended goods. It writes the common
 * signed attributes, then start_id, a fixed sum and shop_id. Its path uses the base class's
 * fallback suffix rather than getSuffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 推荐商品列表更多
 *
 */
public class RecommendGoodsMoreRequest extends BaseRequest {
	String shopId = "";
	/**
	 * Written through startId + "", so 0 becomes "0" and a negative value keeps its sign.
	 */
	int startId;

	public RecommendGoodsMoreRequest(int startId, String shopId) {
		super();
		this.startId = startId;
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
		xmlSerializer.attribute(null, "start_id", startId + "");
		// sum is always the literal "10" here, so start_id is the only paging value the caller
		// controls.
		xmlSerializer.attribute(null, "sum", 10 + "");
		xmlSerializer.attribute(null, "shop_id", shopId);
	}



	@Override
	protected String getPath() {
		return "yh_union_recommend_goods_more" + getFallbackSuffix();
	}

}
