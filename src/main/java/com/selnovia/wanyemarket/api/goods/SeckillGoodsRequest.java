/*
 * Builds the paged one-yuan seckill goods request for yh_user_one_seckill_goods. It sends
 * start_id, time_id and sum as strings, along with sid and c_s. The setters change what the next
 * serialization sends.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 一元秒杀列表请求
 */
public class SeckillGoodsRequest extends BaseRequest {

    public SeckillGoodsRequest(String startId, String sum,String timeId) {
        super();
        this.startId = startId;
        this.sum = sum;
        this.timeId=timeId;
    }

    String startId;
    String sum;
    String timeId;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // The fields are Strings, so String.valueOf takes its Object overload. A null startId,
        // timeId or sum is sent as the four letters "null" rather than failing.
        serializer.attribute(null, "start_id", String.valueOf(startId));

        serializer.attribute(null, "time_id", String.valueOf(timeId));
        serializer.attribute(null, "sum", String.valueOf(sum));


    }
    @Override
    protected String getPath() {
        return "yh_user_one_seckill_goods" + getSuffix();
    }

    /**
     * The fields are read only when the body is written, so calling setStartId("11") before
     * sending moves the request to that page.
     */
    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }
}
