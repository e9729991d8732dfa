/*
 * Resets a password through yh_user_retrieve_pwd using a verification code and phone number. The
 * new password is signed once in the constructor, and that signed value is both sent and folded
 * into the checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

public class RetrievePwdRequest extends BaseRequest{

	String newPwd;
	String vcCode,tel;

	public RetrievePwdRequest(String newPwd,String vcCode,String tel){
		super();
		// If signing throws, the stack trace is printed, newPwd stays null and construction
		// continues.
		try {
			this.newPwd = SignUtil.sign(newPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.vcCode = vcCode;
		this.tel = tel;
	}
	
	@Override
	protected String getPath() {
		return "yh_user_retrieve_pwd" + getSuffix();
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSessionId());
		serializer.attribute(null, "new_pwd", newPwd);
		serializer.attribute(null, "vccode", vcCode);
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "time", getTimeStamp());
		// Unlike the session-based requests, this checksum covers tel, the signed new_pwd, time,
		// c_s and r_key. For example, tel 123, new_pwd xyz, time 1000, c_s 2 and r_key 5 give
		// 123xyz100025.
		serializer.attribute(null, "checksum", SignUtil.sign(tel+newPwd+getTimeStamp()+AppConfig.getInstance().getClientSource()+getRequestId()));
	}

}
