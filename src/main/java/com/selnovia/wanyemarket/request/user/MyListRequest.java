/*
 * Asks for the current user's entries in one county. It writes the session and signing attributes
 * plus county_id directly onto the request element, and getPath picks the endpoint.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class MyListRequest extends BaseRequest {
    /**
     * County filter, sent as county_id but not part of the checksum.
     */
    String countyId = "";

    public MyListRequest(String countyId) {
        this.countyId = countyId;
    }


    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());

        serializer.attribute(null, "county_id", countyId);

        // The checksum is written last, but its signed string still omits county_id. It is session
        // id + timestamp + client source + request id.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

    }

    @Override
    protected String getPath() {
        return "yh_adv_mylist" + getSuffix();
    }
}
