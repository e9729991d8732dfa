/*
 * Fetches recommended goods from yh_user_recommd_you, sending c_s and a fixed first page with no
 * sid.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//商品推荐
public class RecommendRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "yh_user_recommd_you" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Always asks for 9 items starting at id 1, so every call gets the same slice.
        serializer.attribute(null, "start_id", "1");
        serializer.attribute(null, "sum", "9");
    }

}
