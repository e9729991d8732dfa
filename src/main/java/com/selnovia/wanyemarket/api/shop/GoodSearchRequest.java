/*
 * Builds a signed search request for yh_sp_good_all. After the base body it writes sid, r_key,
 * c_s, a timestamp and a checksum, then the search filters from a SearchCondition and the shop id.
 * The checksum is built from the same getters that fill sid, time, c_s and r_key.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 更多商品
 */
public class GoodSearchRequest extends BaseRequest
{
    String shopId;
    /**
     * The constructor replaces this default with whatever it receives, null included.
     */
    SearchCondition condition = new SearchCondition();

    public GoodSearchRequest(SearchCondition condition, String shopId)
    {
        this.condition = condition;
        this.shopId = shopId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTimeStamp());
        // The signed input is sid, time stamp, c_s and request id joined in that order with no
        // separator. Changing the order or a getter changes the checksum.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));

        serializer.attribute(null, "key", condition.getSearch_key());
        serializer.attribute(null, "class1_id", condition.getClass1_id());
        serializer.attribute(null, "class2_id", condition.getClass2_id());
        serializer.attribute(null, "sort_type", String.valueOf(condition.getSort_type()));
        serializer.attribute(null, "start_id", String.valueOf(condition.getStart_id()));
        // sum is fixed at 10 and the condition's own sum is not read here, while sort_type and
        // start_id do come from the condition.
        serializer.attribute(null, "sum", "10");
        serializer.attribute(null, "pinpai_id", condition.getBrand_id());
        serializer.attribute(null, "sp_id", shopId);
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_good_all"+getSuffix();
    }
}
