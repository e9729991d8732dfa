/*
 * Builds the signed body for the order-count call at yh_order_getlistsum. It has no fields of its
 * own, so every value comes from AppConfig or the base class.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

//获取订单数量
public class GetListSumRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "yh_order_getlistsum" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "time", getTimeStamp());
        // The input is sid + time + c_s + r_key, so the checksum is built from the same calls that
        // fill the attributes just written.
        serializer.attribute(null, "checksum",
                ((SignUtil) null).sign(AppConfig.getInstance().getSid()+(getTimeStamp())+String.valueOf(AppConfig.getInstance().getCs())+String.valueOf(getRequestId())));
    }

}
