/*
 * Models one media slot in a review. The slot is fixed as image or video when it is constructed.
 * Its three path strings start empty, and reset clears them again while keeping the type, so the
 * slot can be reused without building a new object.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 评论中的图片或视频.
 */
public class MediaBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	int type;// 1 图片, 2 视频
	String thumbnail_local = "";// 本地缩略图路径, 为空表示空位
	String url = "";// 本地视频路径
	String rel_url = "";// 上传后服务器返回的地址

	/**
	 * type has no setter, so the constructor is the only place it is chosen.
	 */
	public MediaBean(int type) {
		super();
		this.type = type;
	}

	/**
	 * 清空内容, 保留类型, 使它重新成为空位.
	 */
	public void reset() {
		// Clearing all three paths together keeps a cleared slot from still carrying an uploaded
		// address.
		thumbnail_local = "";
		url = "";
		rel_url = "";
	}

	public int getType() {
		return type;
	}

	public String getThumbnail_local() {
		return thumbnail_local;
	}

	public void setThumbnail_local(String thumbnail_local) {
		this.thumbnail_local = thumbnail_local;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRel_url() {
		return rel_url;
	}

	public void setRel_url(String rel_url) {
		this.rel_url = rel_url;
	}

}
