/*
 * Builds the yh_user_login request from a phone number and password. It also sends the channel,
 * client source, user agent, request key, client version and a fixed s_v of 3. No session id or
 * checksum is written.
 */
package com.selnovia.wanyemarket.request.api2;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.cj.util.security.SignUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequest {

	String tel = "";
	String password = "";
	String extra = "";

	/**
	 * This form stores the password unchanged and leaves extra empty.
	 */
	public LoginRequest(String tel,String password){
		this.tel = tel;
		this.password = password;
	}
	
	/**
	 * This form stores SignUtil.sign(password) instead. It also keeps extra, which
	 * writeRequestBody does not send.
	 */
	public LoginRequest(String tel,String password,String extra){
		this.tel = tel;
		this.password = SignUtil.sign(password);
		this.extra = extra;
	}
	
	@Override
	protected void writeRequestBody(XmlSerializer serializer) throws Exception {
		super.writeRequestBody(serializer);
		serializer.attribute(null, "ch_id",AppConfig.getInstance().getChannelId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "r_key", String.valueOf(getRequestId()));
		serializer.attribute(null, "user_tel", tel);
		serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "user_pwd", password);
		serializer.attribute(null, "s_v", "3");
	}

	@Override
	protected String getPath() {
		return "yh_user_login" + getSuffix();
	}

}
