/*
 * Stores the point_sum attribute of the response element as a string; it starts empty and is empty
 * after parse() when the attribute is missing.
 */
package com.selnovia.wanyemarket.account.parser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

public class PointSumParser extends BaseParser {
	// 返回结果
	String pointSum = "";
	public String getPointSum() {
		return pointSum;
	}
	public void setPointSum(String pointSum) {
		this.pointSum = pointSum;
	}
	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		pointSum = e.getAttribute("point_sum");
	}

	
}
