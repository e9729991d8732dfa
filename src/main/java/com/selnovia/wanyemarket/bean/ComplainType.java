/*
 * Holds a complaint or cancel-reason type with a name, a pinyin spelling and an int chuli. Only
 * the name can be read back; pinyin and chuli can only be set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 投诉类型 (也用作取消订单原因).
 */
public class ComplainType extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String pinyin = "";
	private int chuli;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setChuli(int chuli) {
		this.chuli = chuli;
	}
}
