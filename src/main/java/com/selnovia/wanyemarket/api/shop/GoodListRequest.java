/*
 * Builds a paged list request for yh_sp_list that combines a county, a search key, the two class
 * ids from a SearchCondition and a coordinate pair. Every value is written as an attribute after
 * the base class body, and sum is fixed at 10.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 列表
 */
public class GoodListRequest extends BaseRequest
{
    String countyId = "";
    int startId;
    double latitude;
    double longitude;
    String searchKey = "";
    /**
     * Must be non-null by the time writeRequestBody runs, because class1_id and class2_id are read
     * from it there.
     */
    SearchCondition condition;

    public GoodListRequest(String countyId, int startId, String searchKey, SearchCondition condition, double latitude, double longitude)
    {
        this.countyId = countyId;
        this.startId = startId;
        this.searchKey = searchKey;
        this.latitude = latitude;
        this.longitude = longitude;
        this.condition = condition;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // Only start_id changes from one page to the next; sum is always sent as 10.
        serializer.attribute(null, "sum", "10");
        serializer.attribute(null, "search_key", searchKey);
        serializer.attribute(null, "class1_id", condition.getClass1_id());
        serializer.attribute(null, "class2_id", condition.getClass2_id());
        // Coordinates are sent in Java double text form, e.g. 0 becomes "0.0".
        serializer.attribute(null, "latitude", String.valueOf(latitude));
        serializer.attribute(null, "longitude", String.valueOf(longitude));
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_list"+getSuffix();
    }
}
