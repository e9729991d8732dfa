/*
 * Holds the IM identifier and user signature as a pair of strings. Both start empty, so a login
 * that was never set reads as empty strings rather than null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * IM 登录信息
 */
public class ImInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String identifier = "";
	String usersig = "";

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getUsersig() {
		return usersig;
	}

	public void setUsersig(String usersig) {
		this.usersig = usersig;
	}
}
