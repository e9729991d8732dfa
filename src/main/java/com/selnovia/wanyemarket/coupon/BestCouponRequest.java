/*
 * Asks yh_user_get_best_coupon for the best coupon for a basket. After sid and c_s it writes a
 * goods_list element holding one goods child per Good, each with its id, count and price.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class BestCouponRequest extends BaseRequest{
    ArrayList<Good> goods = new ArrayList<Good>();
    /**
     * The caller's list is stored by reference, replacing the initial empty list. Changes the
     * caller makes to it before serialization are sent, and a null list fails at goods.size().
     */
    public BestCouponRequest(ArrayList<Good> goods) {
        super();
        this.goods=goods;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.startTag(null, "goods_list");
        // The children follow list order. An empty list gives an empty goods_list element, and a
        // Good with buy_sum 3 gives count "3".
        for (int i = 0; i < goods.size(); i++) {
            Good good = goods.get(i);
            serializer.startTag(null, "goods");
            serializer.attribute(null, "id", good.getId());
            serializer.attribute(null, "count", String.valueOf(good.getBuy_sum()));
            serializer.attribute(null, "price", good.getPay_money());
            serializer.endTag(null, "goods");
        }
        serializer.endTag(null, "goods_list");
    }
    @Override
    protected String getPath() {
        return "yh_user_get_best_coupon" + getSuffix();
    }

}
