/*
 * Builds the body that changes an order's delivery address. The order id is an attribute of the
 * outer element. An addr child follows, holding the address fields as attributes and the street
 * address as its text.
 */
package com.selnovia.wanyemarket.api.goods;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class ModifyAddressRequest extends BaseRequest {

    private Address address;
    private String orderId = "";

    /**
     * Only the Address reference is kept; its getters run when the body is written, and a null
     * address fails there.
     */
    public ModifyAddressRequest(String orderId, Address address) {
        this.orderId = orderId;
        this.address = address;
    }

    @Override
    protected String getPath() {
        return "yh_user_modify_address" + getSuffix();
    }

    @Override
    protected void writeRequestBody(XmlSerializer body) throws Exception {
        super.writeRequestBody(body);
        body.attribute(null, "sid", AppConfig.getInstance().getSid());
        body.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        body.attribute(null, "order_id", orderId);
        // order_id has to be written before this startTag, because the outer element takes no
        // attributes once a child has opened.
        body.startTag(null, "addr");
        body.attribute(null, "id", address.getId());
        body.attribute(null, "province_name", address.getProvince_name());
        body.attribute(null, "city_name", address.getCity_name());
        body.attribute(null, "county_name", address.getCounty_name());
        body.attribute(null, "name", address.getName());
        body.attribute(null, "tel", address.getTel());
        // Text is written after every addr attribute, since XmlPull rejects attributes once
        // content has started.
        body.text(address.getAddress());
        body.endTag(null, "addr");
    }
}
