/*
 * Sends one operation code against one trade entry id. It is signed with the same session-based
 * checksum as the other trade requests. The base class serializes it, using writeRequestBody for
 * the attributes and getPath for the endpoint.
 */
package com.selnovia.wanyemarket.request.trade;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class OperationRequest extends BaseRequest {


    /**
     * Target entry id, written verbatim as the id attribute.
     */
    String id = "";
    /**
     * Operation code, sent as its decimal string.
     */
    int op = 0;

    public OperationRequest(String id, int op) {
        this.id = id;
        this.op = op;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // The checksum covers only session id, timestamp, client source and request id. The id and
        // op attributes are written after it and are outside the signed string.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

        serializer.attribute(null, "id", id);
        serializer.attribute(null, "op", String.valueOf(op));
    }

    @Override
    protected String getPath() {
        return "yh_ts_op" + getSuffix();
    }
}
