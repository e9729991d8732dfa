/*
 * Requests a page of sk_yh_user_seckill_goods for one time slot, adding start_id, sum and time_id
 * after the session id and client source; no checksum is sent.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class SeckillGoodsRequest2 extends BaseRequest{

	String startId;
	String sum;
	String timeId;
	
	public SeckillGoodsRequest2(String startId, String sum, String timeId) {
		super();
		this.startId = startId;
		this.sum = sum;
		this.timeId = timeId;
	}
	@Override
	protected String getPath() {
		return "sk_yh_user_seckill_goods"+getSuffix();
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// startId and sum are already strings, so String.valueOf only changes a null into the text
		// null.
		serializer.attribute(null, "start_id", String.valueOf(startId));
		serializer.attribute(null, "sum", String.valueOf(sum));
		serializer.attribute(null, "time_id", timeId);
		
	}
}
