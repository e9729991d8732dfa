/*
 * Asks for a verification code for a phone number, keyed by device IMEI rather than a session. tel
 * and type are sent unsigned, and the checksum covers IMEI, timestamp, client source and request
 * id.
 */
package com.selnovia.wanyemarket.request.user;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class VerifyCodeRequest extends BaseRequest {
    String tel = "";
    /**
     * Code type, sent as its decimal string, not part of the checksum.
     */
    int type = 0;

    public VerifyCodeRequest(String tel, int type) {
        this.tel = tel;
        this.type = type;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "type", String.valueOf(type));

        serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
        serializer.attribute(null, "time", getTimeStamp());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        // IMEI replaces the session id at the front of the signed string. For example, IMEI I,
        // time T, client source 2 and request id 5 sign the string IT25.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getImei() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));

    }


    @Override
    protected String getPath() {
        return "gg_user_getvc" + getSuffix();
    }

}
