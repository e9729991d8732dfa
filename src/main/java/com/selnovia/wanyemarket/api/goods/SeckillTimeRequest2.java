/*
 * Requests sk_yh_user_seckill_time with no parameters of its own, adding only the session id and
 * client source to the base body, with no checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class SeckillTimeRequest2 extends BaseRequest{

	public SeckillTimeRequest2() {
		super();
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		
	}
	
	@Override
	protected String getPath() {
		return "sk_yh_user_seckill_time"+getSuffix();
	}
}
