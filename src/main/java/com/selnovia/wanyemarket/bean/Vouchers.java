/*
 * Serializable coupon record: ids, names, dates, limits and counters kept in package-private
 * fields, each paired with a getter and setter. Most strings start empty and ints start at zero.
 * Two booleans track whether the coupon can be used (true by default) and whether it is checked
 * (false by default).
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 优惠券
 * */
public class Vouchers extends _AbstractObject implements Serializable{
	private static final long serialVersionUID = 1L;
	
	String id="";
	int type;
	/**
	 * Overrides the id accessors from _AbstractObject so they read and write this class's own id
	 * field.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getIssued_id() {
		return issued_id;
	}
	public void setIssued_id(String issued_id) {
		this.issued_id = issued_id;
	}
	String issued_id="";
	String name="";
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	int vouchers_type;
	/**
	 * Unlike the other strings here, limit has no initializer and stays null until setLimit is
	 * called, so callers must check for null.
	 */
	String limit;
	String s_date="";
	String e_date="";
	/**
	 * The money limit is held as a string, not a number, so any arithmetic on it needs parsing by
	 * the caller.
	 */
	String limit_money="";
	int limit_good_type;
	public int getVouchers_type() {
		return vouchers_type;
	}
	public void setVouchers_type(int vouchers_type) {
		this.vouchers_type = vouchers_type;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getS_date() {
		return s_date;
	}
	public void setS_date(String s_date) {
		this.s_date = s_date;
	}
	public String getE_date() {
		return e_date;
	}
	public void setE_date(String e_date) {
		this.e_date = e_date;
	}
	public String getLimit_money() {
		return limit_money;
	}
	public void setLimit_money(String limit_money) {
		this.limit_money = limit_money;
	}
	public int getLimit_good_type() {
		return limit_good_type;
	}
	public void setLimit_good_type(int limit_good_type) {
		this.limit_good_type = limit_good_type;
	}
	String limit_goods="";
	String limit_goods_id="";
	public String getLimit_goods() {
		return limit_goods;
	}
	public void setLimit_goods(String limit_goods) {
		this.limit_goods = limit_goods;
	}
	public String getLimit_goods_id() {
		return limit_goods_id;
	}
	public void setLimit_goods_id(String limit_goods_id) {
		this.limit_goods_id = limit_goods_id;
	}
	int limit_sum;
	public int getLimit_sum() {
		return limit_sum;
	}
	public void setLimit_sum(int limit_sum) {
		this.limit_sum = limit_sum;
	}
	
	/**
	 * Starts true, so a new coupon counts as usable until setUseAble(false) is called.
	 */
	boolean useAble=true;//是否可用
	public boolean isUseAble() {
		return useAble;
	}
	public void setUseAble(boolean useAble) {
		this.useAble = useAble;
	}
	/**
	 * Following JavaBean naming, this field is exposed as the boolean property check through
	 * isCheck and setCheck.
	 */
	boolean isCheck=false;
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	int surplus;
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	int useWay;//使用方式
	public int getUseWay() {
		return useWay;
	}
	public void setUseWay(int useWay) {
		this.useWay = useWay;
	}
	String limit_area="";
	public String getLimit_area() {
		return limit_area;
	}
	public void setLimit_area(String limit_area) {
		this.limit_area = limit_area;
	}
	/**
	 * user_limit_sum and user_get_sum are strings that start empty, unlike the int limit_sum, so
	 * comparing them needs parsing and a rule for the empty value.
	 */
	String user_limit_sum="";
	public String getUser_limit_sum() {
		return user_limit_sum;
	}
	public void setUser_limit_sum(String user_limit_sum) {
		this.user_limit_sum = user_limit_sum;
	}
	String user_get_sum="";
	public String getUser_get_sum() {
		return user_get_sum;
	}
	public void setUser_get_sum(String user_get_sum) {
		this.user_get_sum = user_get_sum;
	}
	
}
