/*
 * Pages through the user's coupons at yh_user_coupon_list, filtered by an int type. It writes sid,
 * c_s, type, start_id and sum, and only then calls the base method.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class CouponListRequest extends BaseRequest{

    public CouponListRequest(int startId, int sum, int type) {
        super();
        this.sum = sum;
        this.startId = startId;
        this.type = type;
    }

    int sum;
    int startId;
    int type;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "type", String.valueOf(type));
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
        // Because the base call comes last, anything it writes follows these attributes. If it
        // writes child elements, those come after every attribute above, which XmlSerializer
        // requires.
        super.writeRequestBody(serializer);
    }
    @Override
    protected String getPath() {
        return "yh_user_coupon_list" + getSuffix();
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters change the values read at serialization time, so one instance can be reused for the
     * next page.
     */
    public void setType(int type) {
        this.type = type;
    }
}
