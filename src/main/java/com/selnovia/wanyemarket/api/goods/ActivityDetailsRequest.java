/*
 * Builds the signed yh_user_activity_details call. After the base body it writes the session id,
 * request id, client source, timestamp and checksum, then city_id, id and the paging values
 * start_id and sum, all of which are fixed in the constructor.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class ActivityDetailsRequest extends BaseRequest {
	String cityId="",id;
	int startId,sum;
	public ActivityDetailsRequest(String cityId,int startId,int sum,String id){
		super();
		this.cityId=cityId;
		this.startId=startId;
		this.sum=sum;
		this.id=id;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		// The base part is written first, and the attributes below attach to the element it leaves
		// open.
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSource()) );
		serializer.attribute(null, "time", getTimeStamp());
		// The signed string is sid + time + c_s + r_key, which is not the order the attributes
		// above are written in.
		serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		serializer.attribute(null, "city_id", cityId);
		serializer.attribute(null, "id", id);
		serializer.attribute(null, "start_id", String.valueOf(startId));
		serializer.attribute(null, "sum", String.valueOf(sum));
	}
	@Override
	protected String getPath() {
		return "yh_user_activity_details"+getSuffix();
	}
}
