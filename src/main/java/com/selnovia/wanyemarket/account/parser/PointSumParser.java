package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.c;
import org.w3c.dom.Element;

public class PointSumParser extends c {
	// 返回结果
	String pointSum = "";
	public String getPointSum() {
		return pointSum;
	}
	public void setPointSum(String pointSum) {
		this.pointSum = pointSum;
	}
	@Override
	public void a(Element e) throws DecodeMessageException {
		super.a(e);
		// The value stays a string and is not parsed, so a missing point_sum simply gives "".
		pointSum = e.getAttribute("point_sum");
	}

	
}
