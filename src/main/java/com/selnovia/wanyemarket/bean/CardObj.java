/*
 * Groups the home VIP card section's card image, purchase price and two icon images, all kept as
 * strings that start empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 首页 VIP 卡区: 卡图片, 购卡价格, 领券和秒杀图标.
 */
public class CardObj extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img = "";
	/**
	 * vip_price is text, so any arithmetic on it needs parsing first, and an unset price is an
	 * empty string, not zero.
	 */
	private String vip_price = "";
	private String quan_img = "";
	private String one_kill_img = "";

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getQuan_img() {
		return quan_img;
	}

	public void setQuan_img(String quan_img) {
		this.quan_img = quan_img;
	}

	public String getOne_kill_img() {
		return one_kill_img;
	}

	public void setOne_kill_img(String one_kill_img) {
		this.one_kill_img = one_kill_img;
	}
}
