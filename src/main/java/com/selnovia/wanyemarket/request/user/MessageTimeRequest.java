/*
 * Asks for message time information for the current session. It writes session id, request id,
 * client source and timestamp directly onto the request element. A checksum over session id,
 * timestamp, client source and request id comes last.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class MessageTimeRequest extends BaseRequest {


    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {

        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // For example, session S, time T, client source 2 and request id 5 sign the string ST25.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

    }

    @Override
    protected String getPath() {
        return "yh_user_message_time_info" + getSuffix();
    }

}
