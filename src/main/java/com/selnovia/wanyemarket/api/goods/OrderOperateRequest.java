package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Order operation request that sends only the session id and client source.
 */
public class OrderOperateRequest extends BaseRequest{

	// the arguments are not sent with the request
	public OrderOperateRequest(String orderId,String method){
		super();
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
	}
	
	@Override
	protected String getPath() {
		return "yh_sp_order_operat"+getSuffix();
	}

}
