/*
 * Holds a home-page activity's name, which starts as an empty string, so getName returns empty
 * rather than null before any data arrives.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 首页活动专题, 其商品列表按 id 请求.
 */
public class Active extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";

	public String getName() {
		return name;
	}
}
