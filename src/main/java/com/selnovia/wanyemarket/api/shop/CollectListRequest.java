/*
 * Builds a paged request for yh_sp_collect_list from a county id, a start position and a
 * coordinate pair, all written as attributes after the base class body.
 */
package com.selnovia.wanyemarket.api.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 *收藏列表
 */
public class CollectListRequest extends BaseRequest
{
    String countyId = "";
    int startId;
    double latitude;
    double longitude;
    String searchKey = "";

    public CollectListRequest(String countyId, int startId, String searchKey, double latitude, double longitude)
    {
        this.countyId = countyId;
        this.startId = startId;
        this.searchKey = searchKey;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "county_id", countyId);
        // Paging depends only on the startId passed to the constructor, because sum is always the
        // constant string 10.
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", "10");
        // String.valueOf gives a double's Java text form, so 30.5 is sent as "30.5" and 0 as
        // "0.0".
        serializer.attribute(null, "latitude", String.valueOf(latitude));
        serializer.attribute(null, "longitude", String.valueOf(longitude));
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_collect_list"+getSuffix();
    }
}
