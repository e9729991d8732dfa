/*
 * Builds the signed body for the yh_points_my call, sending only sid, request key, c_s, time and
 * checksum.
 */
package com.selnovia.wanyemarket.net.request.points;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

/**
 * 我有多少积分
 * <p/>
 * /yh_points_my
 */
public class PointsMyRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "yh_points_my" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid",
                AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s",
                String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The checksum input is sid, timestamp, c_s and request id joined without separators, read
        // through the same getters as the attributes above.
        body.attribute(
                null,
                "checksum",
                FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp()
                        + AppConfig.getInstance().getCs() + getRequestId()));
    }
}
