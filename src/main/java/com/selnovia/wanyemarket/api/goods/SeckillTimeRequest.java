/*
 * Requests seckill time data from sk_yh_user_one_seckill_time, sending only sid and c_s. It does
 * not call the base writeRequestBody.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//秒杀时间
public class SeckillTimeRequest extends BaseRequest {

    /**
     * Keeps three caller-supplied strings that can be read back or replaced through the getters
     * and setters below.
     */
    public SeckillTimeRequest(String first, String second, String third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }

    String first;
    String second;
    String third;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        // The base attributes are skipped because super.writeRequestBody is never called here.
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getPath() {
        return "sk_yh_user_one_seckill_time" + getSuffix();
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
