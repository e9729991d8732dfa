/*
 * Serializable, cloneable holder for a coupon's description, ids, counts and price figures, all as
 * strings. Four of them start as "" and des, ids and no_count start null. A public clone lets
 * callers copy one coupon so they can change the copy while keeping the original.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/*该优惠券是最好的优惠券*/
public class BestCouponBean extends _AbstractObject implements Serializable,Cloneable {

	/**
	 * Null until set, like ids and no_count. The price and count fields below start empty instead.
	 */
	String des;
	String ids;
	String no_count;
	String all_price = "";
	String coupon_reduce = "";
	String real_price = "";
	String count = "";

	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getNo_count() {
		return no_count;
	}
	public void setNo_count(String no_count) {
		this.no_count = no_count;
	}
	public String getAll_price() {
		return all_price;
	}
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	public String getCoupon_reduce() {
		return coupon_reduce;
	}
	public void setCoupon_reduce(String coupon_reduce) {
		this.coupon_reduce = coupon_reduce;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Every field is an immutable String, so a field-by-field copy can be changed through
		// setters without affecting the original.
		return super.clone();
	}

}
