/*
 * Builds the request for one page of trade entries, beginning at a caller-supplied id. The base
 * class drives serialization: it calls writeRequestBody to add attributes to the request element
 * and getPath to choose the endpoint name.
 */
package com.selnovia.wanyemarket.request.trade;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class ListRequest extends BaseRequest {


    /**
     * Paging cursor, sent as start_id. The default of 0 applies only if the constructor is
     * bypassed.
     */
    int startId = 0;

    public ListRequest(int startId) {
        this.startId = startId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // Page size is fixed at ten entries per request.
        serializer.attribute(null, "sum", String.valueOf("10"));
        serializer.attribute(null, "time", getTimeStamp());
        // The checksum signs session id + timestamp + client source + request id, concatenated in
        // that order. start_id and sum are not in the signed string, so changing them never
        // changes the checksum.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

    }

    @Override
    protected String getPath() {
        return "yh_ts_list" + getSuffix();
    }
}
