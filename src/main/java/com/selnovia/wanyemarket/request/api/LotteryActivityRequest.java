/*
 * Requests the same lottery activity path as the plain variant, but adds the current session id as
 * the sid attribute of req.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import org.xmlpull.v1.XmlSerializer;

public class LotteryActivityRequest extends BaseRequest{
    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null,"sid", AppConfig.getInstance().getSessionId());
    }
    @Override
    protected String getPath() {
		return "yh_index_lotteryActivity"+getSuffix();
    }
}
