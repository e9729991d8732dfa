/*
 * Describes one partner merchant, mixing server data with local state for map selection, favorites
 * and footprint records. Server values such as star level, comment count and the statuses are kept
 * as strings. check, collect and type are primitives that start as false or 0. The Address object
 * has no setter and is filled in place through getAddress.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 联盟商家
 */
public class Shop extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String tel = "";
	String sign = "";
	String main_category = "";
	/**
	 * star_level is text; parse it before comparing star counts, and note that the empty default
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	String star_level = "";
	String comment = "";// 评论数
	String discount = "";
	String business_status = "";// "0" 休息中
	String business_time = "";
	String collect_status = "";// "0" 未收藏, "1" 已收藏
	String icon = "";
	String shopLogo = "";
	Address address = new Address();// 解析器通过 getAddress() 直接写入, 所以自带一个
	String status = "";// 地图上是否选中: "1" 选中, "0" 未选中
	String item_id = "";// 足迹记录id
	boolean check;// 编辑模式下是否勾选
	/**
	 * collect is a boolean kept separately from collect_status and collects; setting one does not
	 * update the others, so callers must keep them consistent.
	 */
	boolean collect;
	String collects = "";
	String im = "";
	String date = "";
	String kf = "";
	/**
	 * type starts at 0 and can only be set, never read back.
	 */
	int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMain_category() {
		return main_category;
	}

	public void setMain_category(String main_category) {
		this.main_category = main_category;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBusiness_status() {
		return business_status;
	}

	public void setBusiness_status(String business_status) {
		this.business_status = business_status;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public String getCollect_status() {
		return collect_status;
	}

	public void setCollect_status(String collect_status) {
		this.collect_status = collect_status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	/**
	 * Returns the held Address itself, so anything written to it changes this Shop directly.
	 */
	public Address getAddress() {
		return address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	/**
	 * check is local editing state that starts false on every new object, so freshly built shops
	 * always start unticked.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setKf(String kf) {
		this.kf = kf;
	}

	public void setType(int type) {
		this.type = type;
	}
}
