/*
 * Serializable bean carrying a single name string, empty rather than null until set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class VipNameBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
