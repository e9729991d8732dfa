/*
 * Reads order counts by status from attributes on the root element itself into one OrderSum, then
 * logs them through the application logger. Each attribute is copied as a string, with only dfh
 * given a fallback.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.OrderSum;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;

public class OrderSumParser extends ResponseParser {

	/**
	 * A single OrderSum is reused, so a second parse overwrites its fields instead of creating a
	 * new object.
	 */
	OrderSum orderSum = new OrderSum();

	public OrderSum getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(OrderSum orderSum) {
		this.orderSum = orderSum;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {
		super.parse(rootElement);

		orderSum.setAll(rootElement.getAttribute("all"));
		orderSum.setDfk(rootElement.getAttribute("dfk"));
		// a missing "dfh" count is treated as zero
		orderSum.setDfh(rootElement.getAttribute("dfh").equals("") ? "0" : rootElement.getAttribute("dfh"));
		orderSum.setDsh(rootElement.getAttribute("dsh"));
		orderSum.setDpj(rootElement.getAttribute("dpj"));
		orderSum.setTksh(rootElement.getAttribute("tksh"));

		MyApplication.getInstance().getLogger().log("dfk = " + orderSum.getDfk() + "\ndfh = " + orderSum.getDfh() + "\ndsh = " + orderSum.getDsh() + "\ndpj = " + orderSum.getDpj()
				+ "\ntksh = " + orderSum.getTksh());
	}

}
