/*
 * Wraps a Shop list in a serializable object. The constructor stores the given reference, so later
 * changes to that list show through getGoods, and passing null leaves goods null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * Serializable wrapper around a shop list (热门商家).
 */
public class Goods2 extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	List<Shop> goods = new ArrayList<Shop>();

	public Goods2(List<Shop> goods) {
		super();
		this.goods = goods;
	}

	public List<Shop> getGoods() {
		return goods;
	}

}
