/*
 * Holds one category name in the coupon center; it starts as an empty string and is replaced
 * through setName.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 领券中心的优惠券分类.
 */
public class CouponClass extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
