/*
 * Serializable bean for one coupon in a new-user gift. All fields are strings that start empty and
 * are set and read through plain accessors.
 */
package com.selnovia.wanyemarket.widget.dialog;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 新人礼包中的优惠券
 */
public class NewbieCoupon extends _AbstractObject implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	String kind = "";// "2" 折扣券, 其余为现金券
	String zhe = "";
	String value = "";
	String fill_value = "";// 满多少可用, "0" 无门槛
	String img = "";

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getZhe() {
		return zhe;
	}

	public void setZhe(String zhe) {
		this.zhe = zhe;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFill_value() {
		return fill_value;
	}

	public void setFill_value(String fill_value) {
		this.fill_value = fill_value;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
