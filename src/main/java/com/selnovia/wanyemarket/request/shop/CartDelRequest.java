/*
 * Builds the cart-delete call. writeRequestBody adds the session id, request key, client source,
 * timestamp and a checksum over those, then the goods and county ids. getPath names the endpoint
 * plus the shared suffix.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class CartDelRequest extends BaseRequest{
	String goodsId;
	String countyId = "";
	
	public CartDelRequest(String goodsId,String countyId){
		this.goodsId = goodsId;
		this.countyId = countyId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // The signed string joins session id, timestamp, client source and request id in that
        // order, e.g. "s1" + "t9" + 3 + 42 gives "s1t9342".
        serializer.attribute(null, "checksum",  ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId() + getTimeStamp() +AppConfig.getInstance().getClientSource() + getRequestId()));
        serializer.attribute(null, "goods_id",goodsId);
        serializer.attribute(null, "county_id",countyId);
	}
	@Override
	protected String getPath() {
		return "yh_user_shop_cart_del" + getSuffix();
	}

}
