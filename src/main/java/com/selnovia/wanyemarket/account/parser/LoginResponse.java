/*
 * Parses a login response element: the base parser runs first, then three ids are copied from
 * attributes and the sid attribute is pushed into the shared AppConfig singleton. Callers read
 * back the user id and state through getters.
 */
package com.selnovia.wanyemarket.account.parser;

import com.selnovia.wanyemarket.config.AppConfig;
import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/***
 * 登录
 */
public class LoginResponse extends org.cj.http.protocol.BaseParser {
	int state ;
	String userId = "";
	String myimId = "";
	String kfimId = "";

	@Override
	public void parse(Element element) throws DecodeMessageException {
		// The base parser must run before the attribute reads.
		super.parse(element);
		userId = element.getAttribute("user_id");
		myimId = element.getAttribute("myim_id");
		kfimId = element.getAttribute("kfim_id");
		// Parsing also changes app-wide state: each successful parse overwrites the sid held by
		// AppConfig, so later code sees the newest login's value.
		AppConfig.getInstance().setSid(element.getAttribute("sid"));
	}

	public String getUserId() {
		return userId;
	}

	public int getState() {
		return state;
	}
	
	
}
