/*
 * Same shape as the goods-alert request, but aimed at yh_user_goods_one_alert: sid, c_s and the
 * caller's start_id and sum, with no signature.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//商品一元提醒
public class GoodsOneAlertRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "yh_user_goods_one_alert" + getSuffix();
    }

    int startId=0;
    int sum=0;

    public GoodsOneAlertRequest(int startId,int sum) {
        super();
        this.startId=startId;
        this.sum=sum;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // The values pass through unchecked, so a negative or zero sum is sent as written, for
        // example "-1" or "0".
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
    }

}
