/*
 * Serializable holder for a single fill_money string.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class ConfirmGood extends _AbstractObject implements Serializable {
	/**
	 * Null until setFill_money is called.
	 */
	String fill_money;

	public String getFill_money() {
		return fill_money;
	}

	public void setFill_money(String fill_money) {
		this.fill_money = fill_money;
	}
	
	
}
