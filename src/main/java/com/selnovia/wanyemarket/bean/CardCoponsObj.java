/*
 * Wraps a list of CardCopons passed to its only constructor. The getter and setter let the list be
 * read or replaced.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class CardCoponsObj extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	List<CardCopons> voucherses = new ArrayList<CardCopons>();

	public CardCoponsObj(List<CardCopons> voucherses) {
		super();
		// A null argument leaves the field null, so getVoucherses then returns null.
		this.voucherses = voucherses;
	}

	public List<CardCopons> getVoucherses() {
		return voucherses;
	}

	public void setVoucherses(List<CardCopons> voucherses) {
		this.voucherses = voucherses;
	}
}
