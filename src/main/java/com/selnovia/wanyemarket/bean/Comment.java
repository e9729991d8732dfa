/*
 * Holds one review of a merchant: reviewer name and avatar, star level, text, time and the
 * addresses of attached images, each with a getter and a setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商家的一条评价.
 */
public class Comment extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String head_image = "";
	/**
	 * star_level is text, so a star count must be parsed from it, and parsing the empty default
	 * with Integer.parseInt throws NumberFormatException.
	 */
	private String star_level = "";
	private String content = "";
	private String time = "";
	/**
	 * imgList starts as an empty list, so a review without pictures yields an empty list rather
	 * than null unless setImgList is given null.
	 */
	private List<String> imgList = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
