/*
 * Deletes an item through yh_user_goods_zjdel. The signed attributes and county_id go on the
 * request element, and the item id is sent as the text of an item_id child element.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class ZjDelRequest extends BaseRequest {

    public ZjDelRequest(String countyId,String itemId) {
        super();
        this.countyId=countyId;
        this.itemId = itemId;
    }

    String countyId="";
    String itemId="";
    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTimeStamp());
        serializer.attribute(null, "checksum",
                ((SignUtil) null).sign(AppConfig.getInstance().getSid()+(getTimeStamp())+String.valueOf(AppConfig.getInstance().getCs())+String.valueOf(getRequestId())));
        serializer.attribute(null, "county_id", countyId);
        // The child element must come after every attribute, because XmlSerializer only accepts
        // attribute() before the open tag gets any content.
        serializer.startTag(null, "item_id");
        serializer.text(itemId);
        serializer.endTag(null, "item_id");
    }
    @Override
    protected String getPath() {
        return "yh_user_goods_zjdel" + getSuffix();
    }

}
