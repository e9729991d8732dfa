/*
 * Builds the home-page request for yh_sp_index from a county id and a map position held in the
 * AMap LatLng type.
 */
package com.selnovia.wanyemarket.api.shop;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 首页
 */
public class IndexRequest extends BaseRequest
{
    String countyId;
    LatLng location;

    public IndexRequest(String countyId, LatLng location)
    {
        this.countyId = countyId;
        this.location = location;
        // A null location is replaced by (0, 0) so writeRequestBody can always read latitude and
        // longitude. In that case the request sends latitude="0.0" and longitude="0.0".
        if(this.location==null)
        {
            this.location = new LatLng(0,0);
        }
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception
    {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "latitude", String.valueOf(location.latitude));
        serializer.attribute(null, "longitude", String.valueOf(location.longitude));
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_index"+getSuffix();
    }
}
