/*
 * Fetches messages from yh_msg_list. The constructor fixes the message type and start id, and
 * writeRequestBody sends them with the signed session attributes and a fixed sum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class MsgListRequest extends BaseRequest {

	int type;
	int startId;
	
	public MsgListRequest(int type,int startId){
		this.type = type;
		this.startId = startId;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
		// Both ints are sent as decimal text; for example, startId 0 gives start_id="0".
		serializer.attribute(null, "type", String.valueOf(type));
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// sum is always 10 regardless of the constructor, so callers can set only type and
		// start_id.
		serializer.attribute(null, "sum", String.valueOf(10));
	}
	
	@Override
	protected String getPath() {
		return "yh_msg_list"+ getSuffix();
	}
}
