/*
 * Holds only a coupon card's image address, which starts as an empty string.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 首页卡券.
 */
public class CardCopons extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img = "";

	public String getImg() {
		return img;
	}
}
