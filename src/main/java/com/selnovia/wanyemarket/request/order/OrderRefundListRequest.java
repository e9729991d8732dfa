/*
 * Builds the signed list request for yh_user_order_tui_list. It fills start_id and sum from a
 * ShopSettings object and adds r_key, time and a checksum.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class OrderRefundListRequest extends BaseRequest
{
    private ShopSettings params;

    public OrderRefundListRequest(ShopSettings params)
    {
        this.params = params;
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception
    {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        // start_id is taken from params.getStatus() and sum from params.getCount(), so params must
        // be non-null.
        body.attribute(null, "start_id", params.getStatus());
        body.attribute(null, "sum", String.valueOf(params.getCount()));
        body.attribute(null, "r_key", String.valueOf(getRequestId()));
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "time", getTimeStamp());
        // The checksum input is sid, time stamp, c_s and request id concatenated in that order,
        // then passed to SignUtil.sign.
        body.attribute(null, "checksum", SignUtil.sign(AppConfig.getInstance().getSid() + getTimeStamp() + AppConfig.getInstance().getCs() + getRequestId()));
    }

    @Override
    protected String getPath()
    {
        return "yh_user_order_tui_list" + getSuffix();
    }
}
