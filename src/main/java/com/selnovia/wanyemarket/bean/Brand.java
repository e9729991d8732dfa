/*
 * Models a brand group with a name, an image and a list of SBrand sub-brands, each of which has
 * its own name and image. The group exposes its list directly, so sub-brands are added by calling
 * getBrands and appending to the returned list.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 品牌分组, 含其下的子品牌.
 */
public class Brand extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String img = "";
	/**
	 * There is no setter for brands, so this initial list is filled in place through getBrands,
	 * and changes a caller makes to it show up here.
	 */
	private List<SBrand> brands = new ArrayList<SBrand>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<SBrand> getBrands() {
		return brands;
	}

	/**
	 * 子品牌.
	 */
	public static class SBrand extends _AbstractObject implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name = "";
		private String img = "";

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
