/*
 * Serializable record of a bank change: a status, a type, an old and a new BankBean, and a bk
 * string. Both bank objects are created up front. The status getter substitutes "1" for a missing
 * value.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class BankInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Default status "1" matches the fallback in getStatus.
	 */
	String status = "1";
	String type = "";
	BankBean mOldBank = new BankBean();
	BankBean mNewBank = new BankBean();
	String bk = "";

	public String getStatus() {

		// Null or empty both read as "1": after setStatus("") or setStatus(null), getStatus
		// returns "1", while setStatus("0") returns "0".
		return status == null || status.equals("") ? "1" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BankBean getOldBank() {
		return mOldBank;
	}

	public void setOldBank(BankBean mOldBank) {
		this.mOldBank = mOldBank;
	}

	public BankBean getNewBank() {
		return mNewBank;
	}

	public void setNewBank(BankBean mNewBank) {
		this.mNewBank = mNewBank;
	}

	public String getBk() {
		return bk;
	}

	public void setBk(String bk) {
		this.bk = bk;
	}

}
