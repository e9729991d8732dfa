/*
 * Builds the signed XML body for the goods-group goods-info call. The base class's body comes
 * first, then the session fields and a checksum. After those come the group id, the county id and
 * a nested items list of id/value pairs.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class GoodsGroupInfoRequest extends BaseRequest {
    String cityId = "";
    List<Good.Paragram> items = new ArrayList<>();
    String goodsGroupId = "";

    /**
     * 商品组商品信息
     * <p/>
     * 参数
     * city_id:区县id
     * goodsgroup_id：商品组id
     * items:自定义参数列表，item : 列表的子项\[id\]:自定义参数ID，\[value\]:自定义参数Value
     */
    public GoodsGroupInfoRequest(String cityId, List<Good.Paragram> items,
                                 String goodsGroupId) {
        this.cityId = cityId;
        // Only the list reference is stored, so the items written are those in the list when
        // writeRequestBody runs; a null list fails at items.size().
        this.items = items;
        this.goodsGroupId = goodsGroupId;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        // Parent output goes first; XmlPull accepts attribute calls only right after a start tag,
        // so every attribute added here lands on the element the base call leaves open.
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The checksum signs sid, timestamp, c_s and request id joined in that order with no
        // separators, e.g. sid "s1", time "100", cs 2, id 7 signs "s110027".
        body.attribute(
                null,
                "checksum",
                FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp()
                        + AppConfig.getInstance().getCs() + getRequestId()));
        body.attribute(null, "goodsgroup_id", goodsGroupId);
        body.attribute(null, "city_id", cityId);
        // The items element opens only after all outer attributes, since none can be added once a
        // child starts; an empty list still writes an empty items element.
        body.startTag(null, "items");
        for (int i = 0; i < items.size(); i++) {
            body.startTag(null, "item");
            body.attribute(null, "id", items.get(i).getId());
            body.attribute(null, "value", items.get(i).getValue());
            body.endTag(null, "item");
        }
        body.endTag(null, "items");
    }


    @Override
    protected String getPath() {
        return "yh_user_goodsgroup_goods_info" + getSuffix();
    }

}
