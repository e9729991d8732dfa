/*
 * Builds a signed, paged list request for yh_user_goods_myzjlist. It writes sid, r_key, c_s, time
 * and a checksum over them, then the caller's county_id and start_id, with a page size of 10.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class MyZjListRequest extends BaseRequest {

    public MyZjListRequest(String countyId, int startId) {
        super();
        this.countyId = countyId;
        this.startId = startId;
    }

    String countyId="";
    int startId;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTimeStamp());
        // The checksum input joins sid + time + c_s + r_key. If any of those attributes is
        // changed, this expression must change with it or the two will disagree.
        serializer.attribute(null, "checksum",
                ((SignUtil) null).sign(AppConfig.getInstance().getSid()+(getTimeStamp())+String.valueOf(AppConfig.getInstance().getCs())+String.valueOf(getRequestId())));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is hard-coded, so the next page starts from a startId the caller works
        // out.
        serializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_myzjlist" + getSuffix();
    }

}
