/*
 * Describes a category-page ad with a title, type, image and product id. Unlike Ad's int type,
 * type here is a string, so checks must use the text values "1" and "2".
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 分类页广告. type: "1" 商品, "2" 活动.
 */
public class ClassfyAdvBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private String type = "";
	private String img = "";
	/**
	 * goods_id starts empty, so an ad built without it yields an empty id rather than null.
	 */
	private String goods_id = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
}
