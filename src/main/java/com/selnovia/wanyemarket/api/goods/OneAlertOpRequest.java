package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

//商品一元提醒
public class OneAlertOpRequest extends BaseRequest {

    Good goods = null;

    /**
     * goods must not be null when the body is written, since its secondkill_id is read then.
     */
    public OneAlertOpRequest(Good goods) {
        super();
        this.goods=goods;
    }

    public Good getGoods() {
        return goods;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "secondkill_id", goods.getSecondkill_id());
    }

    @Override
    protected String getPath() {
        return "yh_user_one_alert_op" + getSuffix();
    }

}
