/*
 * Asks the yh_sp_detail endpoint for one item, identified by the shopId given to the constructor
 * and sent as sp_id alongside sid and c_s.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商品详情
 */
public class GoodDetailRequest extends BaseRequest
{
    String shopId = "";

    public GoodDetailRequest(String shopId)
    {
        this.shopId = shopId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        // These attributes go onto the start tag that is open when this method runs, so they must
        // be written before any child tag or text.
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "sp_id", shopId);
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_detail" + getSuffix();
    }
}
