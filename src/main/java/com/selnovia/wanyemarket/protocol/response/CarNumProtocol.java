/*
 * Reads the cart item count from the carnum attribute of the response's root element, after the
 * base class parse, and exposes it as a string.
 */
package com.selnovia.wanyemarket.protocol.response;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;

public class CarNumProtocol extends BaseProtocol {
	/** 购物车商品数量 */
	private String carNum;

	public CarNumProtocol() {
		super();
	}

	@Override
	public void parse(Element document) throws DecodeMessageException {
		super.parse(document);
		carNum = document.getAttribute("carnum");
	}

	public String getCarNum() {
		return carNum;
	}
}
