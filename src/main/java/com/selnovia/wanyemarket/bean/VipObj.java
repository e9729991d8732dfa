/*
 * Serializable holder of three image strings extending _AbstractObject, each read or replaced
 * through its own getter and setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class VipObj extends _AbstractObject implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Empty defaults let callers read these without a null check, unless a setter stored null.
	 */
	private String integral_img = "";
	private String vip_img = "";
	private String luck_img = "";
	public String getLuck_img() {
		return luck_img;
	}
	public void setLuck_img(String luck_img) {
		this.luck_img = luck_img;
	}
	public String getIntegral_img() {
		return integral_img;
	}
	public void setIntegral_img(String integral_img) {
		this.integral_img = integral_img;
	}
	public String getVip_img() {
		return vip_img;
	}
	public void setVip_img(String vip_img) {
		this.vip_img = vip_img;
	}
}
