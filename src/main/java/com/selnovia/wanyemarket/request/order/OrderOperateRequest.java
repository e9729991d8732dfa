/*
 * Serializes an Order into the yh_sp_order_operat request body. Order id, type, price, sid and c_s
 * go onto the open tag first. Nested elements follow: a goods_list with one goods entry per item,
 * the goods status, the reason id, a description and three image slots. Call order matters,
 * because XmlSerializer attaches attributes only to the most recently started tag.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 退款
 */
public class OrderOperateRequest extends BaseRequest
{
    private Order order;

    public OrderOperateRequest(Order order)
    {
        this.order = order;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception
    {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());

        body.attribute(null, "order_id", order.getId());
        body.attribute(null, "type", order.getType());
        body.attribute(null, "price", order.getT_price());
        // Every attribute of the outer tag must be written before goods_list opens. Once a child
        // tag starts, further attribute calls no longer reach the outer tag.
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        body.startTag(null, "goods_list");
        for (Good good : order.getGoods())
        {
            body.startTag(null, "goods");
            body.attribute(null, "id", good.getId());
            // count is filled from getRefund_sum(), so a refund sum of 2 gives count="2". An empty
            // goods list still produces an empty goods_list element.
            body.attribute(null, "count", String.valueOf(good.getRefund_sum()));
            body.endTag(null, "goods");
        }
        body.endTag(null, "goods_list");

        body.startTag(null, "goods_status");
        body.text(String.valueOf(order.getRevc_status()));
        body.endTag(null, "goods_status");

        body.startTag(null, "reason");
        body.attribute(null, "id", order.getReasonId());
        body.endTag(null, "reason");

        body.startTag(null, "des");
        body.text(order.getT_des());
        body.endTag(null, "des");

        // All three image slots are always emitted, and a slot with no matching list entry gets
        // empty text. With two refund images, img1 and img2 carry them and img3 is empty; images
        // after the third are not sent.
        String img1 = "";
        if (order.getRefundImages().size() >= 1)
        {
            img1 = order.getRefundImages().get(0);
        }
        body.startTag(null, "img1");
        body.text(img1);
        body.endTag(null, "img1");

        String img2 = "";
        if (order.getRefundImages().size() >= 2)
        {
            img2 = order.getRefundImages().get(1);
        }
        body.startTag(null, "img2");
        body.text(img2);
        body.endTag(null, "img2");

        String img3 = "";
        if (order.getRefundImages().size() >= 3)
        {
            img3 = order.getRefundImages().get(2);
        }
        body.startTag(null, "img3");
        body.text(img3);
        body.endTag(null, "img3");
    }

    @Override
    protected String getPath()
    {
        return "yh_sp_order_operat" + getSuffix();
    }
}
