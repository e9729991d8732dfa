/*
 * Records an order's payment type, date, and the paying bank's name and number as strings that
 * start empty and can only be set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 订单付款信息.
 */
public class FkBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type = "";
	private String date = "";
	private String bank_name = "";
	private String bank_no = "";

	public void setType(String type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}
}
