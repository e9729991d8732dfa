/*
 * Holds one refund reason as a short name plus its explanatory text, both strings that start
 * empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 退款原因
 */
public class RefundBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String text = "";// 原因说明

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
