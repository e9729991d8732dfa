/*
 * Requests yh_user_libao_list for one county, adding the session id, client source, start_id, sum
 * and county_id after the base body; no checksum is sent.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class LibaoListRequest extends BaseRequest{

	int startId,sum;
	String countyId;
	
	/**
	 * The arguments are start, count, county, so for example (0, 20, county) sends start_id=0 and
	 * sum=20.
	 */
	public LibaoListRequest(int startId,int sum,String countyId) {
		super();
		this.startId=startId;
		this.sum=sum;
		this.countyId=countyId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "start_id",String.valueOf(startId));
		serializer.attribute(null, "sum", String.valueOf(sum));
		serializer.attribute(null, "county_id", countyId);
		
		
	}
	
	@Override
	protected String getPath() {
		return "yh_user_libao_list"+getSuffix();
	}

}
