/*
 * Holds the name and image of a gift pack or activity. The two fields are package-private, so
 * classes in this package can also read them directly.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 礼包 / 活动
 */
public class Gifts extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String img = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
