/*
 * Holds a membership card's card number, user number and bound phone number as plain strings with
 * getters and setters, each starting as an empty string.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 会员卡.
 */
public class CardBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String card_no = "";
	private String user_no = "";
	private String bind_tel = "";

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getUser_no() {
		return user_no;
	}

	public void setUser_no(String user_no) {
		this.user_no = user_no;
	}

	public String getBind_tel() {
		return bind_tel;
	}

	public void setBind_tel(String bind_tel) {
		this.bind_tel = bind_tel;
	}
}
