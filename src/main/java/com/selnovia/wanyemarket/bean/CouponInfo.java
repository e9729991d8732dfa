/*
 * Carries the display texts for one entry of the product-page coupon popup: product and coupon
 * names, amount, status, state text, validity, condition and button label. Every field can only be
 * set and starts empty, so the object is filled entirely through its setters.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 商品详情领券弹窗的一项.
 */
public class CouponInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodName = "";
	private String status = "";
	private String couponName = "";
	private String money = "";
	private String stateText = "";
	private String validTime = "";
	private String condition = "";
	private String buttonText = "";

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
