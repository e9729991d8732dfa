/*
 * Holds one search hot word as its name, a package-private string that starts empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 搜索热词
 */
public class HotWordsBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
