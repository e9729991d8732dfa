/*
 * Sends a single order id to yh_sp_order_cancle as an attribute, together with sid and c_s, after
 * the base class body.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消订单
 */
public class OrderCancelRequest extends BaseRequest
{
    private String orderId;

    public OrderCancelRequest(String orderId)
    {
        this.orderId = orderId;
    }


    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception
    {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // orderId is written exactly as passed; the constructor does not check it.
        body.attribute(null, "order_id", orderId);
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_order_cancle" + getSuffix();
    }
}
