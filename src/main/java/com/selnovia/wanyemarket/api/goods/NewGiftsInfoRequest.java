/*
 * Asks yh_user_new_gifts_info for new-gift information, sending only the base attributes plus sid
 * and c_s from AppConfig.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class NewGiftsInfoRequest extends BaseRequest {

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getPath() {
        return "yh_user_new_gifts_info" + getSuffix();
    }

}
