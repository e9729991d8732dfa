/*
 * Builds the password-change request: both passwords are passed through ISign.sign when the object
 * is constructed, and writeRequestBody then writes them as attributes alongside the session id,
 * request id, client type, time and a checksum.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.ISign;
import org.xmlpull.v1.XmlSerializer;

public class ModifyPwdRequest extends BaseRequest{
	String newPwd;
	String oldPwd;
	public ModifyPwdRequest(String newPwd,String oldPwd) {
		try {
			// If signing newPwd throws, oldPwd is never signed and both fields stay null, because
			// the exception is printed and swallowed.
			this.newPwd=ISign.sign(newPwd);
			this.oldPwd=ISign.sign(oldPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getPath() {
		return "yh_user_modifypwd"+getSuffix();
	}

	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null,"sid", AppConfig.getInstance().getSid());
		serializer.attribute(null,"user_oldpwd",oldPwd);
		serializer.attribute(null,"user_newpwd",newPwd);
		serializer.attribute(null,"r_key",String.valueOf(getRequestId()));
		serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getClientType()));
		serializer.attribute(null,"time",getTimeStamp());
		// The checksum covers sid, timestamp, the already signed new password, client type and
		// request id, in that order; the old password is left out of it.
		serializer.attribute(null,"checksum",ISign.sign(AppConfig.getInstance().getSid()+getTimeStamp()+newPwd+AppConfig.getInstance().getClientType()+getRequestId()));
	}
}
