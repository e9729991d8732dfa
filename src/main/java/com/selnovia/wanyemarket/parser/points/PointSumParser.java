/*
 * Reads the root element's point_sum attribute into a string; before parse, or when the attribute
 * is absent, getPointSum returns an empty string.
 */
package com.selnovia.wanyemarket.parser.points;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;

public class PointSumParser extends ResponseParser {

	private String pointSum = "";

	public String getPointSum() {
		return pointSum;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);
		pointSum = rootElement.getAttribute("point_sum");
	}
}
