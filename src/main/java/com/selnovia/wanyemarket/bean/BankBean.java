/*
 * Stores a bank account's bank, account name, account number and status as strings. Each field can
 * only be set, and each starts as an empty string, so an unfilled field is empty rather than null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 银行账户: 开户银行, 账户名称, 账户帐号.
 */
public class BankBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String khyh = "";
	private String zhmc = "";
	private String zhzh = "";
	private String status = "";

	public void setKhyh(String khyh) {
		this.khyh = khyh;
	}

	public void setZhmc(String zhmc) {
		this.zhmc = zhmc;
	}

	public void setZhzh(String zhzh) {
		this.zhzh = zhzh;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
