/*
 * Describes one carousel ad with a numeric type and several string fields for its title, image and
 * link targets. Every string starts empty, so an unused target reads as empty rather than null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 轮播广告. type: 1 商品, 2 广告详情, 3 活动链接.
 */
public class Ad extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * type is a primitive int, so an ad whose type was never set reads as 0, which matches none of
	 * the kinds listed in the class comment.
	 */
	private int type;
	private String title = "";
	private String img = "";
	private String goods_id = "";
	private String gifts_id = "";
	private String activity_url = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGifts_id(String gifts_id) {
		this.gifts_id = gifts_id;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}
}
