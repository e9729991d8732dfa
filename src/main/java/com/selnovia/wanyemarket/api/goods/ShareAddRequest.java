/*
 * Adds a share record through yh_user_goods_shareadd. It signs sid, r_key, c_s and time into a
 * checksum, then names the county and the goods being shared.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

//用户分享添加
public class ShareAddRequest extends BaseRequest {

    public ShareAddRequest(String countyId,String goodsId) {
        super();
        this.countyId = countyId;
        this.goodsId = goodsId;
    }

    String countyId="";
    String goodsId="";

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTimeStamp());
        // The signing input is sid + time + c_s + r_key. With sid "u", time "10", c_s 1 and r_key
        // 4 that is "u1014".
        serializer.attribute(null, "checksum",
                ((SignUtil) null).sign(AppConfig.getInstance().getSid()+(getTimeStamp())+String.valueOf(AppConfig.getInstance().getCs())+String.valueOf(getRequestId())));
        serializer.attribute(null, "county_id", countyId);
        // The goods id is sent verbatim, and its "" default is replaced by whatever the
        // constructor gets.
        serializer.attribute(null, "goods_id", goodsId);
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_shareadd" + getSuffix();
    }

}
