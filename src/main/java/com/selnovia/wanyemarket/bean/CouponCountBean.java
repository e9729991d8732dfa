/*
 * Serializable holder for three coupon tallies kept as strings: expired, not used and use records.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class CouponCountBean extends _AbstractObject implements Serializable {

	/**
	 * All three fields are null until their setters run, so callers reading them before the
	 * tallies are filled get null.
	 */
	String expired;
	String not_use;
	String use_records;

	public String getNot_use() {
		return not_use;
	}

	public void setNot_use(String not_use) {
		this.not_use = not_use;
	}

	public String getUse_records() {
		return use_records;
	}

	public void setUse_records(String use_records) {
		this.use_records = use_records;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

}
