/*
 * Builds the request that marks one item for the yh_sp_collect endpoint. After the base class
 * body, it adds sid, r_key (the request id), c_s and sp_id as attributes.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 *收藏
 */
public class CollectGoodRequest extends BaseRequest
{
    /**
     * Sent as the sp_id attribute. The constructor replaces the empty default with whatever it is
     * given, including null.
     */
    String shopId = "";

    public CollectGoodRequest(String shopId)
    {
        this.shopId = shopId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "sp_id", shopId);
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_collect"+getSuffix();
    }
}
