/*
 * Pages through the coupon center at yh_user_coupon_center for one coupon class. It sends sid,
 * c_s, class_id, start_id and sum, and the setters let the request be changed before it is sent
 * again.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class CouponCenterRequest extends BaseRequest{

    public CouponCenterRequest(String classId, int startId, int sum) {
        super();
        this.classId = classId;
        this.startId = startId;
        this.sum = sum;
    }

    String classId;
    int startId;
    int sum;

    /**
     * attribute() calls land on the element the base method leaves open, so this only works while
     * the base writes nothing but attributes first.
     */
    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "class_id", classId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
    }
    @Override
    protected String getPath() {
        return "yh_user_coupon_center" + getSuffix();
    }

    /**
     * The accessors read and write the same fields that writeRequestBody serializes, so
     * setStartId(20) changes start_id to "20" on the next write.
     */
    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
