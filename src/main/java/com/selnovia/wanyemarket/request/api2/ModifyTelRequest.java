/*
 * Builds the phone-number change request. Only the password is signed up front; the new number and
 * the verification code are sent as given, together with session and request data and a checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.ISign;
import org.xmlpull.v1.XmlSerializer;

public class ModifyTelRequest extends BaseRequest{
	String newTel;
	String verifyCode;
	String encryptedPwd;
	public ModifyTelRequest(String newTel,String verifyCode,String pwd) {
		this.newTel=newTel;
		this.verifyCode=verifyCode;
		try {
			// A failure here is printed and swallowed, so encryptedPwd stays null and construction
			// still completes.
			encryptedPwd=ISign.sign(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getPath() {
		return "yh_user_tel_modify"+getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null,"sid", AppConfig.getInstance().getSid());
		serializer.attribute(null,"new_tel",newTel);
		serializer.attribute(null,"vccode",verifyCode);
		serializer.attribute(null,"user_pwd",encryptedPwd);
		serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientType()));
		serializer.attribute(null,"r_key",String.valueOf(getRequestId()));
		serializer.attribute(null,"time",getTimeStamp());
		// The checksum order is sid, timestamp, new number, client type, then request id; neither
		// the verification code nor the password is part of it.
		serializer.attribute(null,"checksum",ISign.sign(AppConfig.getInstance().getSid()+getTimeStamp()+newTel+AppConfig.getInstance().getClientType()+getRequestId()));
	}
}
