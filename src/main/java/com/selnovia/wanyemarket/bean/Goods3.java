/*
 * Holds an ordered item's quantity and unit price as strings that start empty and can only be set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 订单中的商品: 数量和单价
 */
public class Goods3 extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String sum = "";// 数量
	String price = "";

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
