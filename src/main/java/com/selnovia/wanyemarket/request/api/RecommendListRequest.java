/*
 * Fetches recommendations from the same endpoint as the default request, but with start_id and sum
 * taken from the constructor.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import org.xmlpull.v1.XmlSerializer;

public class RecommendListRequest extends BaseRequest {

	int pageSum;
	int startId;

	public RecommendListRequest(int startId,int pageSum) {
		this.startId = startId;
		this.pageSum = pageSum;
	}

	@Override
	protected String getPath() {
		return "yh_user_recommd_you" + getSuffix();
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer body) throws Exception {
		super.writeRequestBody(body);
		body.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getChannelType()));
		// Both numbers become decimal strings; for example, new RecommendListRequest(11, 10) sends
		// start_id="11" and sum="10".
		body.attribute(null, "start_id", startId + "");
		body.attribute(null, "sum", pageSum + "");
	}

}
