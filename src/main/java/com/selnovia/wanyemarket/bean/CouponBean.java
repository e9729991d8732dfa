/*
 * Describes one coupon: its title, kind, type, discount and value figures, threshold, claim
 * counts, expiry, image, description and reason, plus two boolean UI flags and the category it
 * applies to. Almost every field is a string that starts empty, so numeric fields must be parsed
 * before use. The selected and checked flags start false and change only through their own
 * setters; nothing here ties them to isReceive or to each other.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 优惠券. kind: "1" 现金券, "2" 折扣券.
 */
public class CouponBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private String isReceive = "";
	private String date = "";
	private String kind = "";
	private String type = "";
	private String zhe = "";
	private String value = "";
	/**
	 * value, zhe and fill_value are strings, and passing their empty defaults straight to
	 * Integer.parseInt or Double.parseDouble throws NumberFormatException.
	 */
	private String fill_value = "";
	private String have_coupon = "";
	private String all_coupon = "";
	private String is_expired = "";
	private String img = "";
	private String coupondes = "";
	private String reason = "";
	/**
	 * selected and checked are separate booleans, both false on a new object, and setting one
	 * leaves the other unchanged.
	 */
	private boolean selected;
	private boolean checked;
	/**
	 * 适用分类; 名称为空表示全品可用, 所以默认就有一个空的分类.
	 */
	private ClassA classA = new ClassA();

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getHave_coupon() {
		return have_coupon;
	}

	public void setHave_coupon(String have_coupon) {
		this.have_coupon = have_coupon;
	}

	public String getAll_coupon() {
		return all_coupon;
	}

	public void setAll_coupon(String all_coupon) {
		this.all_coupon = all_coupon;
	}

	public String getIs_expired() {
		return is_expired;
	}

	public void setIs_expired(String is_expired) {
		this.is_expired = is_expired;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setCoupondes(String coupondes) {
		this.coupondes = coupondes;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ClassA getClassA() {
		return classA;
	}

	/**
	 * setClassA replaces the default empty category; passing null makes getClassA return null, so
	 * the all-products meaning of an empty name is lost.
	 */
	public void setClassA(ClassA classA) {
		this.classA = classA;
	}

	/**
	 * 优惠券适用的商品分类.
	 */
	public static class ClassA extends _AbstractObject implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name = "";

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
