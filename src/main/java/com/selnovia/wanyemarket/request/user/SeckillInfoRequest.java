/*
 * Fetches seckill information for the current session. Unlike most requests here, it adds only
 * session id and client source to what the base class writes: no timestamp, request id or
 * checksum.
 */
package com.selnovia.wanyemarket.request.user;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

public class SeckillInfoRequest extends BaseRequest {

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
    }

    @Override
    protected String getPath() {
        return "yh_user_index_seckill_info" + getSuffix();
    }

}
