/*
 * Builds the body for the single flash-sale goods info call; unlike the kill-info request it sends
 * no request key, time, checksum or goods code.
 */
package com.selnovia.wanyemarket.api.goods;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class GoodsOneKillInfoRequest extends BaseRequest {

    Good good;
    String timeId = "";

    public GoodsOneKillInfoRequest(Good good, String timeId) {
        this.good = good;
        // A null or empty timeId keeps the "" default, so time_id is always a string.
        if(!TextUtils.isEmpty(timeId)){
            this.timeId = timeId;
        }
    }

    @Override
    protected String getPath() {
        return "sk_yh_user_goods_one_kill_info" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        // The attributes below attach to the element the base class left open, so they must come
        // before any child tag or text.
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null,"goods_id",good.getId());
        body.attribute(null,"alert_status",good.getAlert_status());
        body.attribute(null, "time_id", timeId);
        body.attribute(null, "secondkill_id", good.getSecondkill_id());
    }

}
