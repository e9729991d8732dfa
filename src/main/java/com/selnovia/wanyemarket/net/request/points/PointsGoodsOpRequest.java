/*
 * Builds the signed body for a points-goods operation on one goods id with a delivery address. The
 * id and session fields are attributes on the outer element. An addr child follows, with name and
 * tel attributes and the address as its text.
 */
package com.selnovia.wanyemarket.net.request.points;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class PointsGoodsOpRequest extends BaseRequest {
    User user = new User();
    String goodsId = "";
    Address address;

    public PointsGoodsOpRequest(User user, String goodsId, Address address) {
        this.user = user;
        this.goodsId = goodsId;
        this.address = address;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // Unlike the other requests here, goodsId sits right after sid in the signed string: "s1",
        // "g9", "100", 2, 7 signs "s1g910027".
        body.attribute(null, "checksum", FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + goodsId + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
        body.attribute(null, "goods_id", goodsId);
        // goods_id and the other outer attributes must all be written before this child opens.
        body.startTag(null, "addr");
        body.attribute(null, "name", address.getName());
        body.attribute(null, "tel", address.getTel());
        // address must be non-null; its name and tel are written as attributes before this text,
        // which is the only order XmlPull accepts.
        body.text(address.getAddress());
        body.endTag(null, "addr");

    }


    @Override
    protected String getPath() {
        return "yh_points_goodsop" + getSuffix();
    }
}
