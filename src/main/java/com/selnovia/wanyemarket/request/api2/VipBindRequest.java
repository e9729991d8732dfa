/*
 * Sends card details to yh_user_vip_bind. The constructor stores type, card number, pin, card id
 * and phone, and writeRequestBody appends them after the signed session attributes.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class VipBindRequest extends BaseRequest {

    /**
     * The empty defaults are overwritten by the constructor, so a null argument is kept as null
     * rather than empty.
     */
    private String type = "";
    private String cardNo = "";
    private String pin = "";
    private String cardId = "";
    private String tel = "";

    public VipBindRequest(String type, String cardNo, String pin, String cardId, String tel) {
        this.type = type;
        this.cardNo = cardNo;
        this.pin = pin;
        this.cardId = cardId;
        this.tel = tel;
    }

    @Override
    protected void writeRequestBody(XmlSerializer serializer) throws Exception {
        super.writeRequestBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
        serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
        serializer.attribute(null, "time", getTimeStamp());
        // The checksum covers only sid, time, c_s and r_key. The type, card_no, pin, card_id and
        // tel written below are not part of its input.
        serializer.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSessionId() + getTimeStamp() + AppConfig.getInstance().getClientSource() + getRequestId()));
        serializer.attribute(null, "type", type);
        serializer.attribute(null, "card_no", cardNo);
        serializer.attribute(null, "pin", pin);
        serializer.attribute(null, "card_id", cardId);
        serializer.attribute(null, "tel", tel);
    }

    @Override
    protected String getPath() {
        return "yh_user_vip_bind" + getSuffix();
    }

}
