/*
 * Fetches coupon classes from yh_user_coupon_class, sending only the base attributes, sid and c_s.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class CouponClassRequest extends BaseRequest{

    public CouponClassRequest() {
        super();
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }
    @Override
    protected String getPath() {
        return "yh_user_coupon_class" + getSuffix();
    }

}
