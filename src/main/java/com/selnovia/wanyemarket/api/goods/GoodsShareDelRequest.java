/*
 * Sends a signed yh_user_goods_sharedel call. The header attributes with the checksum and
 * county_id go on the open element, and the item id is written as the text of a child item_id
 * element rather than as an attribute.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class GoodsShareDelRequest extends BaseRequest{
	String countyId="";
	String itemId="";
	
	public GoodsShareDelRequest(String countyId,String itemId) {
		super();
		this.countyId=countyId;
		this.itemId=itemId;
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
		// Every parent attribute must be written before this child tag opens, because the
		// serializer only adds attributes to the most recently started tag.
		serializer.startTag(null, "item_id");
		serializer.text(itemId);
		serializer.endTag(null, "item_id");
	}
	
	@Override
	protected String getPath() {
		return "yh_user_goods_sharedel"+getSuffix();
	}

}
