/*
 * Builds the signed goods search body. It sends the standard sid, request key, c_s, time and
 * checksum first. Then come filters copied from a SearchCondition, a start id, a fixed count of 10
 * and the county id.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class SearchGoodsRequest extends BaseRequest {

    int startId;
    SearchCondition searchCondition = new SearchCondition();
    //区县id
    String countyId;

    public SearchGoodsRequest(int startId, SearchCondition searchCondition, String countyId) {
        this.startId = startId;
        // The default SearchCondition is replaced by this argument, so a null passed here fails
        // when writeRequestBody reads its getters.
        this.searchCondition = searchCondition;
        this.countyId = countyId;
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_search" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The signed string is only sid + timestamp + c_s + request id; no search filter is
        // covered by the checksum.
        body.attribute(null, "checksum", FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
        body.attribute(null, "search_key", searchCondition.getSearch_key());
        // Attribute names differ from getter names: class1_id takes getParent_brand_id, pinpai_id
        // takes getBrand_id, and money_type takes getXjType; change both sides together.
        body.attribute(null, "class1_id", searchCondition.getParent_brand_id());
        body.attribute(null, "class2_id", searchCondition.getClass2_id());
        // String.valueOf turns the sort type into text, e.g. a sort type of 2 is sent as "2".
        body.attribute(null, "sort_type", String.valueOf(searchCondition.getSort_type()));
        body.attribute(null, "start_id", String.valueOf(startId));
        body.attribute(null, "sum", "10");
        body.attribute(null, "pinpai_id", searchCondition.getBrand_id());
        // countyId has no default, so it is sent as whatever the caller passed in.
        body.attribute(null, "county_id", countyId);
        body.attribute(null, "jf_type", searchCondition.getJfType());
        body.attribute(null, "hb_type", searchCondition.getHbType());
        body.attribute(null, "money_type", searchCondition.getXjType());
    }
}
