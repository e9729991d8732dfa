/*
 * Requests yh_user_class_list with only the session id and client source added to the base body;
 * it takes no parameters and sends no request id or checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class ClassListRequest extends BaseRequest{

	public ClassListRequest() {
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
		return "yh_user_class_list"+getSuffix();
	}

}
