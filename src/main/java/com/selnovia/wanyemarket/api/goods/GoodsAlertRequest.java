/*
 * Sends the caller's start_id and sum, along with sid and c_s, to sk_yh_user_goods_alert. It
 * writes no r_key, time or checksum.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//商品提醒
public class GoodsAlertRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "sk_yh_user_goods_alert" + getSuffix();
    }

    int startId=0;
    int sum=0;

    public GoodsAlertRequest(int startId,int sum) {
        super();
        this.startId=startId;
        this.sum=sum;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Both ints are sent as decimal strings with no range check, so startId 20 and sum 10
        // become start_id "20" and sum "10".
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
    }

}
