/*
 * Models a city with a name, a pinyin spelling and its County list, the level below the city in
 * the Province, City, County chain.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.cj.bean._AbstractObject;

import com.selnovia.wanyemarket.bean.cache.County;

/**
 * 市, 含下属的区县列表.
 */
public class City extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String pinyin = "";
	/**
	 * list has only a getter, so counties are appended to this initial list in place.
	 */
	private ArrayList<County> list = new ArrayList<County>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public ArrayList<County> getList() {
		return list;
	}
}
