/*
 * Serializable bean for an order's salesperson, with code, name, tel and id_card strings that each
 * default to "". The class has only setters and no getters of its own.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 订单的业务员
 */
public class YwBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String code = "";
	String name = "";
	String tel = "";
	String id_card = "";

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
}
