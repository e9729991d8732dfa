/*
 * Requests a page of yh_user_huodong results for one activity in a county, using start_id and sum
 * for paging. Unlike HuodongRequest on the same path, it sends no request id, timestamp or
 * checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class HuodongByCountyRequest extends BaseRequest {
	String countyId;
	private String huodongId;
	int startId,sum;
	/**
	 * Takes the activity id before the county id, which is the reverse of HuodongRequest's
	 * constructor.
	 */
	public HuodongByCountyRequest(String huodongId,String countyId,int startId,int sum) {
		super();
		this.huodongId=huodongId;
		this.startId=startId;
		this.sum=sum;
		this.countyId=countyId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "county_id", countyId);
		serializer.attribute(null, "huodong_id", huodongId);
		serializer.attribute(null, "start_id", String.valueOf(startId));
		serializer.attribute(null, "sum", String.valueOf(sum));
		
	}
	@Override
	protected String getPath() {
		return "yh_user_huodong"+getSuffix();
	}
}
