/*
 * Serializable bean for one county that also carries the ids and names of its province and city,
 * so one object holds the whole region path. All five strings default to "" and each has a plain
 * getter and setter.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 区县, 同时带上所属的省和市.
 */
public class County extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	String name = "";
	String province_id = "";
	String province_name = "";
	String city_id = "";
	String city_name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

}
