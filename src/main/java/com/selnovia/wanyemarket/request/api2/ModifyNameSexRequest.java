/*
 * Sends a user's name and sex to yh_user_modifynamesex, appending them after the signed session
 * attributes sid, r_key, c_s, time and checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 修改一般用户姓名。性别
 */
public class ModifyNameSexRequest extends BaseRequest {

	/**
	 * Replaced by the constructor argument. Its sex and name are read when the body is written, so
	 * changes made to the User before then are what get sent.
	 */
	User user = new User();
	
	public ModifyNameSexRequest(User user){
		this.user = user;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time", getTimeStamp());
		serializer.attribute(null,"checksum",SignUtil.sign(AppConfig.getInstance().getSessionId()+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));		
		// Whatever getSex returns is written as its String.valueOf text.
		serializer.attribute(null, "sex", String.valueOf(user.getSex()));
		serializer.attribute(null, "name", user.getName());
	}

	@Override
	protected String getPath() {
		return "yh_user_modifynamesex" + getSuffix();
	}

}
