/*
 * Wraps the carousel's ad list. The list starts empty, so callers can iterate getAds without a
 * null check, but setAds swaps in whatever reference it is given.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 首页轮播区的数据, 即一组广告.
 */
public class AdObj extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Ad> ads = new ArrayList<Ad>();

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}
}
