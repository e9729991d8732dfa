/*
 * Requests the hot search terms from yh_user_hot_search, sending only sid and c_s after the base
 * class body.
 */
package com.selnovia.wanyemarket.request.search;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 热门搜索
 */
public class HotSearchRequest extends BaseRequest
{
    @Override
    protected String getPath()
    {
        return "yh_user_hot_search"+getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        // The base class output comes first, then sid and c_s on the same open tag.
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }
}
