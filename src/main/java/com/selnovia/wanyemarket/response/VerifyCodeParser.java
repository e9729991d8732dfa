/*
 * Takes the vccode attribute of the response element as the verification code and logs it.
 * getRsaKey reads the rsaKey2 preference that RsaKeyParser stores.
 */
package com.selnovia.wanyemarket.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class VerifyCodeParser extends BaseParser {
	String verifyCode = "";

	public String getRsaKey() {
		// Passes an empty string as the default for when no rsaKey2 preference has been stored.
		return (String) MyApplication.getInstance().getPreference("rsaKey2", "");
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLog().debug(element.getAttribute("vccode"));
		try {
			
			verifyCode = element.getAttribute("vccode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyApplication.getInstance().getLog().debug("验证码 == "+verifyCode);
	}

	public String getVerifyCode() {
		return verifyCode;
	}
}
