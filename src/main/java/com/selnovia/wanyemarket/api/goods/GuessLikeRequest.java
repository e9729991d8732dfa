/*
 * Builds the guess-you-like request body: session id, c_s, and a start position and count that
 * never change.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class GuessLikeRequest extends BaseRequest {


    @Override
    protected String getPath() {
        return "yh_user_index_guess_like" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Both values are constants ("1" and "10"), so every call asks for the same window; the
        // count is sent under the name "Sum" with a capital S, as written.
        body.attribute(null,"start_id","1");
        body.attribute(null,"Sum","10");
    }
}
