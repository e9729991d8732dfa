/*
 * Updates a user's name, contact person and geolocated address through the yh_user_modifynamesex
 * path. The body nests a user element, with addr and bk children, under the request element.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class ModifyContactAddrRequest extends BaseRequest {

	Address address = new Address();
	String contactName = "";
	String contactTel = "";
	String userName = "";
	
	public ModifyContactAddrRequest(Address address,String userName,String contactName,String contactTel){
		this.address = address;
		this.userName = userName;
		this.contactName = contactName;
		this.contactTel = contactTel;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// sex is always sent empty. name appears here on the request element and again on the user
		// element.
		serializer.attribute(null, "sex","");
		serializer.attribute(null, "name", userName);
		serializer.startTag(null, "user");
		// The user attributes go right after its startTag. The user id is always empty, and the
		// addr child then carries longitude, latitude and the address text.
		serializer.attribute(null, "id", "");
		serializer.attribute(null, "name", userName);
		serializer.attribute(null, "lxr_name", contactName);
		serializer.attribute(null, "lxr_tel", contactTel);
		serializer.startTag(null, "addr");
		serializer.attribute(null, "longitude", address.getLongitude());
		serializer.attribute(null, "latitude", address.getLatitude());
		serializer.text(address.getAddress());
		serializer.endTag(null, "addr");
		// bk is written as an element with empty text. It closes before user ends, so user holds
		// addr followed by bk.
		serializer.startTag(null, "bk");
		serializer.text("");
		serializer.endTag(null, "bk");
		serializer.endTag(null, "user");
	}

	@Override
	protected String getPath() {
		return "yh_user_modifynamesex" + getSuffix();
	}

}
