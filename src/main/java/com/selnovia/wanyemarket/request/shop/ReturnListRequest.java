/*
 * Pages through the user's return orders. startId picks where the page begins, while the search
 * key, status, both dates and the sum attribute are fixed values. The request is signed like the
 * cart calls.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class ReturnListRequest extends BaseRequest{
	int startId = 0;
	
	public ReturnListRequest(int startId){
		this.startId = startId;
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "checksum",((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId() + getTimeStamp() +AppConfig.getInstance().getClientSource() + getRequestId()));
		// Only start_id varies between calls. search_key, status, s_date, e_date and sum are
		// constant literals, so changing any filter means editing these lines.
		serializer.attribute(null, "search_key", "");
		serializer.attribute(null, "status", "0");
		serializer.attribute(null, "s_date", "00000000");
		serializer.attribute(null, "e_date", "00000000");
		serializer.attribute(null, "start_id", String.valueOf(startId));
		serializer.attribute(null, "sum", "5");
	}
	@Override
	protected String getPath() {
		return "yh_user_shop_order_thlist" + getSuffix();
	}

}
