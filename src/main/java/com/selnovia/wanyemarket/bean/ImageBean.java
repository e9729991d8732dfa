/*
 * Pairs an image slot number with the path the server returned after upload; both are strings that
 * start empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 评论图片
 */
public class ImageBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * index is text; because "1" to "6" are all single digits, sorting them as strings gives the
	 * same order as sorting them as numbers.
	 */
	String index = "";// 图片位置 "1" 到 "6"
	String imgPath = "";// 上传后服务器返回的路径

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
