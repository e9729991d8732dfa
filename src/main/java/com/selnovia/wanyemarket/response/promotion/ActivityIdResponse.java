/*
 * Reads the activity id from the act_id attribute of the response root once the base class has
 * parsed it; under DOM rules, a missing attribute yields an empty string.
 */
package com.selnovia.wanyemarket.response.promotion;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class ActivityIdResponse extends BaseResponse {
    String actId;
    public String getActId() {
        return actId;
    }
    @Override
    public void parseXml(Element root) throws DecodeMessageException {
        super.parseXml(root);
        actId=root.getAttribute("act_id");
    }
}
