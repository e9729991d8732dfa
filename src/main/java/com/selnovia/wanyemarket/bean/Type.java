/*
 * Bean for a first-level category: name, pinyin, image, an int type, d_money, a selected
 * second-level Class_, the second-level list and the category ads. Both lists start empty. The
 * getters hand back the stored lists, so callers fill or edit them in place. type, d_money and
 * class_ have no setters here. Class_ is a smaller nested bean with name, pinyin and image
 * strings.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商品/商家一级分类, 含二级分类列表和分类广告.
 */
public class Type extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String pinyin = "";
	String img = "";
	int type;
	String d_money = "";
	/**
	 * 选中的二级分类, 没有 setter, 未选中时为 null.
	 */
	Class_ class_;
	List<Class_> classes = new ArrayList<Class_>();// 二级分类, 解析器在第0位放入"全部"
	List<ClassfyAdvBean> advBeanList = new ArrayList<ClassfyAdvBean>();// 分类广告

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getType() {
		return type;
	}

	public String getD_money() {
		return d_money;
	}

	public Class_ getClass_() {
		return class_;
	}

	/**
	 * Returns the live list, so entries a caller adds or removes show up in this Type.
	 */
	public List<Class_> getClasses() {
		return classes;
	}

	public List<ClassfyAdvBean> getAdvBeanList() {
		return advBeanList;
	}

	/**
	 * 二级分类
	 */
	public static class Class_ extends _AbstractObject implements Serializable {

		private static final long serialVersionUID = 1L;
		String name = "";
		String pinyin = "";
		String img = "";

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}

}
