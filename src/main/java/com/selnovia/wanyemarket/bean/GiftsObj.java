/*
 * Wraps a list of Gifts handed to its constructor and exposes it through a getter and a setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class GiftsObj extends _AbstractObject implements Serializable{

	private static final long serialVersionUID = 1L;
	List<Gifts> giftses = new ArrayList<Gifts>();

	public GiftsObj(List<Gifts> giftses) {
		super();
		// Overwrites the default empty list. A null argument leaves getGiftses returning null.
		this.giftses = giftses;
	}

	public List<Gifts> getGiftses() {
		return giftses;
	}

	public void setGiftses(List<Gifts> giftses) {
		this.giftses = giftses;
	}
	

}
