/*
 * Sends a new quantity for one cart item. Signed attributes and the county id go on the request
 * element, then a single goods child carries the item id and its buy_sum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class CartModifyRequest extends BaseRequest{
	/**
	 * The default Good is always replaced by the one the constructor receives.
	 */
	Good good = new Good();
	String countyId = "";
	public CartModifyRequest(Good good,String countyId){
		this.good = good;
		this.countyId = countyId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        serializer.attribute(null, "checksum",  ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId() + getTimeStamp() +AppConfig.getInstance().getClientSource() + getRequestId()));
        // county_id must be written before startTag, because XmlSerializer only accepts attributes
        // while the enclosing start tag is still open.
        serializer.attribute(null, "county_id",countyId);
        // The goods child holds the item's id and its getBuy_sum value written as a decimal
        // string.
        serializer.startTag(null, "goods");
        serializer.attribute(null, "id",good.getId());
        serializer.attribute(null, "sum",String.valueOf(good.getBuy_sum()));
        serializer.endTag(null, "goods");
        
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_cart_modify"+getSuffix();
	}

}
