/*
 * Groups a rejection reason with one Account and one BankBean so they move together as one
 * Serializable object. Both nested objects are built up front, so their getters return non-null
 * values unless a setter stores null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class AccountInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, unlike the nested objects.
	 */
	String reject_reason;
	Account account = new Account();
	/**
	 * Serializing this object also serializes the nested Account and BankBean, so both types must
	 * be serializable.
	 */
	BankBean bankBean = new BankBean();

	public String getReject_reason() {
		return reject_reason;
	}

	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public BankBean getBankBean() {
		return bankBean;
	}

	public void setBankBean(BankBean bankBean) {
		this.bankBean = bankBean;
	}

}
