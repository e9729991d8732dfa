/*
 * Builds a paged promotion list body from a start id and a count chosen by the caller.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class PromotionListRequest extends BaseRequest {
    String key = "";
    int sum;
    int startId;

    /**
     * startId and sum are stored without validation and sent exactly as given.
     */
    public PromotionListRequest(String key, int startId, int sum) {
        this.key = key;
        this.startId = startId;
        this.sum = sum;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "start_id", String.valueOf(startId));
        // Unlike the fixed "10" in the other list requests, the count comes from the constructor,
        // e.g. sum 20 sends "20".
        body.attribute(null, "sum", String.valueOf(sum));
    }

    @Override
    protected String getPath() {
        return "yh_user_index_tejia" + getSuffix();
    }
}
