/*
 * Carries one home-page activity tile's name and image, both starting as empty strings, so getImg
 * returns empty rather than null until setImg is called.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 首页活动专区的一项.
 */
public class Activities extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String img = "";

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
