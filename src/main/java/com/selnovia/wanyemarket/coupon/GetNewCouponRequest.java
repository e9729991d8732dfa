/*
 * Claims coupons at yh_user_get_coupon from a caller-supplied ids string, marked with is_new "1".
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class GetNewCouponRequest extends BaseRequest{

    public GetNewCouponRequest(String ids) {
        super();
        this.ids = ids;
    }

    String ids;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "ids", ids);
        // The value "1" sets this request apart from the two Coupon requests that hit the same
        // path with "2".
        serializer.attribute(null, "is_new", "1");
    }
    @Override
    protected String getPath() {
        return "yh_user_get_coupon" + getSuffix();
    }

}
