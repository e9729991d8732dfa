/*
 * Requests a list of similar items for a class id, sending the session id, channel type, a start
 * position and a fixed count.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import org.xmlpull.v1.XmlSerializer;

public class SimilarityListRequest extends BaseRequest {
	int startId;
	String classId;

	public SimilarityListRequest(int startId,String classId) {
		this.startId = startId;
		this.classId = classId;
	}

	@Override
	protected void writeRequestBody(XmlSerializer body) throws Exception {
		super.writeRequestBody(body);
		body.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		body.attribute(null, "c_s", AppConfig.getInstance().getChannelType()+"");
		// The count is always "10" here, unlike RecommendListRequest, where the caller chooses
		// sum; startId becomes a decimal string, and classId is sent as given.
		body.attribute(null, "sum", "10");
		body.attribute(null, "start_id", startId + "");
		body.attribute(null,"class_id",classId);
	}

	@Override
	protected String getPath() {
		return "yh_user_similarity_list" + getSuffix();
	}

}
