/*
 * Serializable holder for three price strings, a VIP price, an lj price and a pay price. Each
 * starts as "" and has a plain getter and setter, with no numeric parsing or checks.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class ConsumeBean extends _AbstractObject implements Serializable{
	private static final long serialVersionUID = 1L;
	String vip_price="";
	String lj_price="";
	String pay_price="";
	public String getLj_price() {
		return lj_price;
	}

	public void setLj_price(String lj_price) {
		this.lj_price = lj_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public void setPay_price(String pay_price) {
		this.pay_price = pay_price;
	}


	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
}
