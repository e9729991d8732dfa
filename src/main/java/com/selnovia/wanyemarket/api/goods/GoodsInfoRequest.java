/*
 * Requests yh_user_goods_info for one goods item; the body adds the session id, client source and
 * goods_id to the base part, with no timestamp or checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商品详情
 */
public class GoodsInfoRequest extends BaseRequest{
	String countyId="";
	String goodsId="";
	String spareValue="",spareLabel="";
	public GoodsInfoRequest(String countyId,String goodsId) {
		super();
		this.countyId=countyId;
		this.goodsId=goodsId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		// The base class writes its part first, and the three attributes then attach to the
		// element it leaves open.
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "goods_id", goodsId);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_goods_info"+getSuffix();
	}

}
