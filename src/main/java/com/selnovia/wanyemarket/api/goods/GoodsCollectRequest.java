/*
 * Sends a signed yh_user_goods_collect call for one goods item in one county. After the base body
 * it adds the session id, request id, client source, timestamp and checksum, then county_id and
 * goods_id, and both ids come only from the constructor.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class GoodsCollectRequest extends BaseRequest {

	String countyId="";
	String goodsId="";
	public GoodsCollectRequest(String countyId,String goodsId) {
		super();
		this.countyId=countyId;
		this.goodsId=goodsId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		// The checksum covers the session, time, source and request id only, so county_id and
		// goods_id are not part of the signed string.
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "county_id", countyId);
		serializer.attribute(null, "goods_id", goodsId);
			
	}
	
	@Override
	protected String getPath() {
		return "yh_user_goods_collect"+getSuffix();
	}

}
