/*
 * Fetches the list of trade item types. It carries only the common attributes: session id, request
 * id, client source, time and checksum. These are written after whatever the base writeRequestBody
 * adds, and getPath selects the endpoint.
 */
package com.selnovia.wanyemarket.request.trade;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class TypeListRequest extends BaseRequest {


    public TypeListRequest() {

    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // Same checksum recipe as the other session-based requests: session id, timestamp, client
        // source and request id, concatenated.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

    }

    @Override
    protected String getPath() {
        return "yh_ts_typelist" + getSuffix();
    }
}
