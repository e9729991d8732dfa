/*
 * Builds the VIP shop purchase request from four string values, written verbatim as attributes
 * after the session id and client type; no request id, timestamp or checksum is added.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class VipShopPurchaseRequest extends BaseRequest{
	/**
	 * The empty-string defaults are replaced by whatever the constructor receives, including null.
	 */
	String totalPrice = "";
	String payType = "";
	String type = "";
	String buyNum = "";

	public VipShopPurchaseRequest(String totalPrice, String payType,
								  String type, String buyNum) {
		this.totalPrice = totalPrice;
		this.payType = payType;
		this.type = type;
		this.buyNum = buyNum;
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_vip_pudian"+getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null,"sid", AppConfig.getInstance().getSid());
		serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientType()));
		serializer.attribute(null,"totalprice",totalPrice);
		serializer.attribute(null,"pay_type",payType);
		serializer.attribute(null,"type",type);
		serializer.attribute(null,"buy_num",buyNum);
	}
}
