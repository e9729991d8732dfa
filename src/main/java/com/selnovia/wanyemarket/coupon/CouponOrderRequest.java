/*
 * Asks yh_user_order_coupon about coupons for an order. After sid, c_s and type it writes a
 * goods_list with one goods child per Good, then a coupon element whose ids attribute carries the
 * couponIds string as given.
 */
package com.selnovia.wanyemarket.coupon;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

//优惠券
public class CouponOrderRequest extends BaseRequest{

    /**
     * The goods list is kept by reference, not copied, so the caller's later edits before
     * serialization are what gets sent.
     */
    public CouponOrderRequest(int type, List<Good> goods, String couponIds) {
        super();
        this.type = type;
        this.goods = goods;
        this.couponIds = couponIds;
    }

    int type;

    public int getType() {
        return type;
    }

    List<Good> goods = new ArrayList<Good>();
    String couponIds;

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "type", String.valueOf(type));
        // Each Good becomes a goods element with id, count from getBuy_sum and price from
        // getPay_money. An empty list gives an empty goods_list, and a null one fails at
        // goods.size().
        serializer.startTag(null, "goods_list");
        for (int i = 0; i < goods.size(); i++) {
            Good good = goods.get(i);
            serializer.startTag(null, "goods");
            serializer.attribute(null, "id", good.getId());
            serializer.attribute(null, "count", String.valueOf(good.getBuy_sum()));
            serializer.attribute(null, "price", good.getPay_money());
            serializer.endTag(null, "goods");
        }
        serializer.endTag(null, "goods_list");
        // coupon is a sibling of goods_list and comes after it, so its ids attribute belongs to
        // that new element.
        serializer.startTag(null, "coupon");
        serializer.attribute(null, "ids", couponIds);
        serializer.endTag(null, "coupon");

    }
    @Override
    protected String getPath() {
        return "yh_user_order_coupon" + getSuffix();
    }
}
