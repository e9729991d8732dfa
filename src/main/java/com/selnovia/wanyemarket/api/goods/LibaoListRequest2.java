/*
 * Builds a paged list request in which the caller supplies the start id and the count is fixed at
 * 10.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class LibaoListRequest2 extends BaseRequest {
    int startId;

    public LibaoListRequest2(int startId) {
        this.startId = startId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // startId is sent as given in decimal with no range check, e.g. 20 becomes "20".
        body.attribute(null, "start_id", String.valueOf(startId));
        body.attribute(null, "sum", "10");
    }

    @Override
    protected String getPath() {
        return "yh_user_libao_list" + getSuffix();
    }
}
