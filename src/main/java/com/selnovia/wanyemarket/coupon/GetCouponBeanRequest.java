/*
 * Claims one coupon at yh_user_get_coupon by sending the CouponBean's id as ids with is_new "2".
 * It writes sid, c_s, ids and is_new first, then calls the base method. The other claim requests
 * here reach the same path with is_new "2" or "1".
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class GetCouponBeanRequest extends BaseRequest{

    public GetCouponBeanRequest(CouponBean coupon) {
        super();
        this.coupon = coupon;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    CouponBean coupon = new CouponBean();

    /**
     * This constructor leaves coupon as the default-constructed CouponBean, so ids comes from that
     * bean unless setCoupon is called before sending.
     */
    public GetCouponBeanRequest(int index) {
        super();
        this.index = index;
    }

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

        // coupon.getId() is read at write time, so a null coupon set through setCoupon fails here.
        serializer.attribute(null, "ids", coupon.getId());

        serializer.attribute(null, "is_new", "2");
        super.writeRequestBody(serializer);
    }
    @Override
    protected String getPath() {
        return "yh_user_get_coupon" + getSuffix();
    }

}
