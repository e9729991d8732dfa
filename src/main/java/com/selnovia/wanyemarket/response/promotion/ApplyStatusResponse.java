/*
 * Exposes the apply_status attribute of the response root as a string, read after the base class
 * parses the root; the setter lets callers overwrite it.
 */
package com.selnovia.wanyemarket.response.promotion;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class ApplyStatusResponse extends BaseResponse{
	String applyStatus; // 报名状态
	public String getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
	@Override
	public void parseXml(Element root) throws DecodeMessageException {
		super.parseXml(root);
		applyStatus=root.getAttribute("apply_status");
		
	}

}
