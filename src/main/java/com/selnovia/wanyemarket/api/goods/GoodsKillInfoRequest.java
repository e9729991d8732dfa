/*
 * Builds the signed body for the flash-sale goods info call, sending the good's id, code, alert
 * status and flash-sale id plus a time id.
 */
package com.selnovia.wanyemarket.api.goods;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.FileConfig;
import org.xmlpull.v1.XmlSerializer;

public class GoodsKillInfoRequest extends BaseRequest {

    Good good;
    String timeId = "";

    public GoodsKillInfoRequest(Good good, String timeId) {
        this.good = good;
        // TextUtils.isEmpty is true for both null and "", so either leaves timeId at its ""
        // default and time_id is never written as null.
        if(!TextUtils.isEmpty(timeId)){
            this.timeId = timeId;
        }
    }

    @Override
    protected String getPath() {
        return "sk_yh_user_goods_kill_info" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The signed string is sid + timestamp + c_s + request id; none of the goods fields
        // written below are part of it.
        body.attribute(null, "checksum", FileConfig.SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
        // good must be non-null by the time the body is written, because its getters are read only
        // here.
        body.attribute(null,"goods_id",good.getId());
        body.attribute(null,"goods_code",good.getCode());
        body.attribute(null,"alert_status",good.getAlert_status());
        body.attribute(null, "time_id", timeId);
        body.attribute(null, "secondkill_id", good.getSecondkill_id());
    }
}
