/*
 * Builds the signed request for nearby shops. After the base body and the common signed
 * attributes, it writes the search key and class1 id taken from a SearchCondition, then the
 * coordinates, start_id, a fixed sum of 10 and the city. getPath appends the base suffix.
 */
package com.selnovia.wanyemarket.net.union;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 附近商家请求。
 *
 */
public class ShopNearbyRequest extends BaseRequest {
    int startId;
    /**
     * The constructor always replaces this default with its argument, so passing null makes
     * writeRequestBody throw NullPointerException at the getSearch_key call.
     */
    SearchCondition searchCondition = new SearchCondition();
    String city;
    double longitude;
    double latitude;

    /**
     * The parameters come longitude first, then latitude, the reverse of the attribute order in
     * the body; swapping them at a call site exchanges the coordinates without any error.
     */
    public ShopNearbyRequest(int startId, SearchCondition searchCondition, String city, double longitude, double latitude) {
        this.startId = startId;
        this.searchCondition = searchCondition;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void writeRequestBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeRequestBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", getRequestId() + "");
        xmlSerializer.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xmlSerializer.attribute(null, "time", getTimeStamp());
        xmlSerializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
        xmlSerializer.attribute(null, "search_key", searchCondition.getSearch_key());
        xmlSerializer.attribute(null, "class1_id", searchCondition.getClass1_id());
        // String.valueOf over an already concatenated string returns the same text, e.g. 113.25 is
        // written as "113.25".
        xmlSerializer.attribute(null, "longitude", String.valueOf(longitude + ""));
        xmlSerializer.attribute(null, "latitude", String.valueOf(latitude + ""));
        xmlSerializer.attribute(null, "start_id", startId + "");
        xmlSerializer.attribute(null, "sum", 10 + "");
        xmlSerializer.attribute(null, "city", city);
    }

    @Override
    protected String getPath() {
        return "yh_union_shop_nearby" + getSuffix();
    }
}
