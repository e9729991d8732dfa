/*
 * Fetches the first block of recommendations: the _2_0.do suffix is written into the path rather
 * than taken from getSuffix, and it sends only the channel type as c_s and start_id fixed at "1",
 * with no sid or sum.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import org.xmlpull.v1.XmlSerializer;

public class RecommendDefaultRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "yh_user_recommd_you_2_0.do";
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getChannelType()));
        body.attribute(null, "start_id","1");
    }
}
