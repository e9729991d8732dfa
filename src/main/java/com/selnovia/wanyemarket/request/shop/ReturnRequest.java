/*
 * Files a return for an order. The root gets signed session attributes plus the order id, op and
 * direction. Three children follow in order: a goodslist of item ids with refund counts, an
 * imagelist of up to three image strings, and a bk remark.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class ReturnRequest extends BaseRequest {
    String orderId = "";
    String remark = "";
    int opType;
    int direction;
    /**
     * The constructor stores the caller's lists without copying, and they are read only when the
     * body is written. Changes made to those lists before sending therefore show up in the
     * request.
     */
    List<Good> goods = new ArrayList<Good>();
    List<String> images = new ArrayList<String>();

    public ReturnRequest(String orderId, List<Good> goods, List<String> images, int opType, String remark, int direction) {
        this.orderId = orderId;
        this.goods = goods;
        this.images = images;
        this.opType = opType;
        this.remark = remark;
        this.direction = direction;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "time", getTimeStamp());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "op", String.valueOf(opType));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "direction", String.valueOf(direction));
        // Signed as sid + time + c_s + orderId + r_key. The order id sits after the client source
        // here, unlike CommentSubmitRequest, where it comes before it.
        serializer.attribute(null, "checksum", ((FileConfig.SignUtil) null).sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + orderId + getRequestId()));

        //商品列表
        serializer.startTag(null, "goodslist");
        for (int i = 0; i < goods.size(); i++) {
            serializer.startTag(null, "goods");
            serializer.attribute(null, "id", goods.get(i).getId());
            // Each goods entry sends getRefund_sum rather than a buy count, as a decimal string.
            serializer.attribute(null, "sum", String.valueOf(goods.get(i).getRefund_sum()));
            serializer.endTag(null, "goods");
        }
        serializer.endTag(null, "goodslist");

        //图片
        serializer.startTag(null, "imagelist");
        // Only the first three images are sent, as img1 to img3. A list of two gives img1 and
        // img2, a fourth or later entry is never written, and an empty list leaves imagelist with
        // no children.
        if (images.size() > 0) {
            serializer.startTag(null, "img1");
            serializer.text(images.get(0));
            serializer.endTag(null, "img1");
        }

        if (images.size() > 1) {
            serializer.startTag(null, "img2");
            serializer.text(images.get(1));
            serializer.endTag(null, "img2");
        }

        if (images.size() > 2) {
            serializer.startTag(null, "img3");
            serializer.text(images.get(2));
            serializer.endTag(null, "img3");
        }
        serializer.endTag(null, "imagelist");

        //备注
        serializer.startTag(null, "bk");
        serializer.text(remark);
        serializer.endTag(null, "bk");

    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_th_req" + getSuffix();
    }
}
