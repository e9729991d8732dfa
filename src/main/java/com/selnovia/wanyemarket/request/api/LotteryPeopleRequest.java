/*
 * Asks for lottery participant information for one activity, sending the session id as sid and the
 * constructor's actId as act_id.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import org.xmlpull.v1.XmlSerializer;

public class LotteryPeopleRequest extends BaseRequest{
    String actId;

    public LotteryPeopleRequest(String actId) {
        this.actId = actId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null,"sid",AppConfig.getInstance().getSessionId());
        // actId is written exactly as given at construction and is never changed afterwards.
        body.attribute(null,"act_id",actId);
    }

    @Override
    protected String getPath() {
        return "yh_lotteryActivity_lotteryPeopleInfo"+getSuffix();
    }
}
