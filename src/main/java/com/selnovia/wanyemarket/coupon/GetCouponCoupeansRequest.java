/*
 * Claims a coupon at yh_user_get_coupon from a Good.Coupeans entry, sending its id as ids with
 * is_new "2". It shares the path and field layout of the CouponBean variant and calls the base
 * method last.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class GetCouponCoupeansRequest extends BaseRequest{

    public GetCouponCoupeansRequest(Good.Coupeans coupeans) {
        super();
        this.coupeans = coupeans;
    }

    /**
     * index is never set by the constructor, so it stays 0 until setIndex is called.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    int index;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        // The id is read from the stored Coupeans at write time. Replacing it through setCoupeans
        // before sending changes which coupon is claimed.
        serializer.attribute(null, "ids", coupeans.getId());

        serializer.attribute(null, "is_new", "2");
        super.writeRequestBody(serializer);
    }
    @Override
    protected String getPath() {
        return "yh_user_get_coupon" + getSuffix();
    }

    public Good.Coupeans getCoupeans() {
        return coupeans;
    }

    public void setCoupeans(Good.Coupeans coupeans) {
        this.coupeans = coupeans;
    }

    Good.Coupeans coupeans = new Good.Coupeans();

}
