/*
 * Keeps one image address given at construction; url can be set only through the constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 本地缓存图片地址.
 */
public class CacheLocalImgUrl extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url = "";

	public CacheLocalImgUrl(String url) {
		this.url = url;
	}
}
