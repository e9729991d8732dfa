/*
 * Builds the signed points-goods list body: session fields and checksum, then the search key, the
 * start id and a fixed count of 10.
 */
package com.selnovia.wanyemarket.net.request.points;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class PointsGoodsListRequest extends BaseRequest {

    User user = new User();
    String searchKey = "";
    int startId;

    public PointsGoodsListRequest(User user, String searchKey, int startId) {
        this.user = user;
        // The "" default for searchKey is always overwritten here, so a null from the caller
        // reaches the serializer unchanged.
        this.searchKey = searchKey;
        this.startId = startId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The checksum covers only sid, timestamp, c_s and request id; search_key and start_id are
        // not signed.
        body.attribute(null, "checksum", FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
        body.attribute(null, "search_key", searchKey);
        body.attribute(null, "start_id", String.valueOf(startId));
        // String.valueOf(10) yields "10", the same fixed count the other list requests send as a
        // literal.
        body.attribute(null, "sum", String.valueOf(10));

    }


    @Override
    protected String getPath() {
        return "yh_points_goodslist" + getSuffix();
    }
}
