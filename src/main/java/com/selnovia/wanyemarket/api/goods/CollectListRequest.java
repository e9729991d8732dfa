/*
 * Builds the body of a paged request for the user's collected goods at
 * yh_user_goods_mycollectlist. It writes sid, r_key, c_s and time, then a checksum over those same
 * four values, then county_id, start_id and a fixed page size.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

//用户收藏夹
public class CollectListRequest extends BaseRequest {

    public CollectListRequest(String countyId, int startId, String note) {
        super();
        this.countyId = countyId;
        this.startId = startId;
        this.note=note;
    }

    String countyId="";
    int startId;
    String note="";

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTimeStamp());
        // The signed string joins sid, time, c_s and r_key in that order, which is not the order
        // the attributes are written. For sid "ab", time "99", c_s 3 and r_key 7 the input is
        // "ab9937".
        serializer.attribute(null, "checksum",
                ((SignUtil) null).sign(AppConfig.getInstance().getSid()+(getTimeStamp())+String.valueOf(AppConfig.getInstance().getCs())+String.valueOf(getRequestId())));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is always 10, whatever startId is.
        serializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_mycollectlist" + getSuffix();
    }

}
