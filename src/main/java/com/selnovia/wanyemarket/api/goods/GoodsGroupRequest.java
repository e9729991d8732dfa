/*
 * Sends a signed yh_user_goodsgroup call for one goods group in a county, with the session,
 * request id, timestamp and checksum attributes followed by county_id and the group id.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class GoodsGroupRequest  extends BaseRequest{
	String countyId="";
	String goodsGroupId="";
	public GoodsGroupRequest(String countyId,String goodsGroupId) {
		super();
		this.countyId=countyId;
		this.goodsGroupId=goodsGroupId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "county_id", countyId);
		// The group id is sent under the goods_id attribute name, so the server receives it as
		// goods_id.
		serializer.attribute(null, "goods_id", goodsGroupId);
			
	}
	
	@Override
	protected String getPath() {
		return "yh_user_goodsgroup"+getSuffix();
	}
}
