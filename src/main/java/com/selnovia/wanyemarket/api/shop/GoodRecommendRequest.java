/*
 * Requests recommended items for one shop from yh_sp_good_recommend, taking paging from a
 * SearchCondition instead of fixed constructor values.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class GoodRecommendRequest extends BaseRequest
{
    String shopId = "";
    SearchCondition condition;

    public GoodRecommendRequest(String shopId, SearchCondition condition)
    {
        this.shopId = shopId;
        this.condition = condition;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "sp_id", shopId);
        // Unlike the other list requests in this package, both start_id and sum come from the
        // condition. A condition with start 0 and sum 20 sends start_id="0" and sum="20", and the
        // condition must be non-null.
        serializer.attribute(null, "start_id", String.valueOf(condition.getStart_id()));
        serializer.attribute(null, "sum", String.valueOf(condition.getSum()));
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_good_recommend"+getSuffix();
    }
}
