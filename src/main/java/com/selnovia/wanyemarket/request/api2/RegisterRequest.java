/*
 * Builds the registration request from a User, a verification code and a referrer number. The
 * channel id sits on the outer element, while the user fields go inside a nested user element that
 * is closed only after all of its attributes have been written.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.ISign;
import org.xmlpull.v1.XmlSerializer;

public class RegisterRequest extends BaseRequest{
	User user;
	String verifyCode;
	String referrerTel;
	public RegisterRequest(User user,String verifyCode,String referrerTel) {
		this.user=user;
		this.verifyCode=verifyCode;
		this.referrerTel=referrerTel;
	}
	@Override
	protected String getPath() {
		return  "yh_user_reg_submit"+getSuffix();
	}
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null,"ch_id", AppConfig.getInstance().getChannelId());
		serializer.startTag(null,"user");
		serializer.attribute(null,"user_tel",user.getTel());
		serializer.attribute(null,"vccode",verifyCode);
		// Signing happens here, at write time, so a failure propagates out of writeRequestBody
		// rather than being swallowed as in the constructors of the password and phone requests.
		serializer.attribute(null,"user_pwd",ISign.sign(user.getPwd()));
		serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientType()));
		serializer.attribute(null,"tj_tel",referrerTel);
		serializer.attribute(null,"imei", AppConfig.getInstance().getImei());
		serializer.attribute(null,"r_key",String.valueOf(getRequestId()));
		serializer.attribute(null,"time",getTimeStamp());
		// Unlike the sid-based requests, this checksum starts from the phone number and
		// verification code, followed by the timestamp, client type and request id.
		serializer.attribute(null,"checksum",ISign.sign(user.getTel()+verifyCode+getTimeStamp()+ String.valueOf(AppConfig.getInstance().getClientType())+getRequestId()));
		serializer.endTag(null,"user");
	}
}
