/*
 * Requests the one-yuan seckill time slots from yh_user_one_seckill_time, writing only sid and
 * c_s.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 一元秒杀时间请求
 */
public class OneSeckillTimeRequest extends BaseRequest {
    @Override
    public void writeRequestBody(XmlSerializer serializer) throws Exception {
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

    }

    @Override
    public String getPath() {
        return "yh_user_one_seckill_time" + getSuffix();
    }
}
