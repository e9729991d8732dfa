/*
 * Holds an invoice's name, code and numeric type.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 发票
 */
public class Invoice extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String code = "";
	/**
	 * type starts at 0 on a new object, below the first valid value 1, so an invoice whose type
	 * was never set can be told apart.
	 */
	int type;// 发票类型, 从 1 开始

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
