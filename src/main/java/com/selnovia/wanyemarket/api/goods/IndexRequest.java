/*
 * Builds the index request body carrying only the session id and c_s.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class IndexRequest extends BaseRequest{
    

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }


    @Override
    protected String getPath() {
        // The path ends with getFallbackSuffix, not getSuffix as in the other requests here, so
        // its ending is chosen by that base method.
        return "yh_user_index" + getFallbackSuffix();
    }
}
