/*
 * Sends an edited address to yh_user_addr_edit. The caller passes an Address in. writeRequestBody
 * first adds the signed session attributes to the request element, then writes a child addr
 * element carrying the address fields.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class AddressEditRequest extends BaseRequest {

	/**
	 * The default instance is replaced by the constructor argument, so the Address passed in is
	 * what gets serialized.
	 */
	Address address = new Address();
	
	public AddressEditRequest(Address address){
		this.address = address;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		// The checksum is SignUtil.sign over sid, time, client source and request id joined as
		// text. For example, sid abc, time 1000, source 2 and id 5 give the input abc100025.
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));		
		// All request attributes must be written before this startTag, because XmlSerializer
		// accepts attributes only right after the tag they belong to. For the same reason, the
		// address text comes after the addr attributes.
		serializer.startTag(null,"addr");
		serializer.attribute(null, "id", address.getId());
		serializer.attribute(null, "name", address.getName());
		serializer.attribute(null, "tel", address.getTel());
		serializer.attribute(null, "province_name", address.getProvince_name());
		serializer.attribute(null, "city_name", address.getCity_name());
		serializer.attribute(null, "county_name", address.getCounty_name());
		serializer.text(address.getAddress());
		serializer.endTag(null, "addr");
	}

	@Override
	protected String getPath() {
		return "yh_user_addr_edit" + getSuffix();
	}

}
