/*
 * Models a province with its City list, the top of the Province, City, County chain. cities has
 * only a getter, so cities are appended to the list it returns.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.cj.bean._AbstractObject;

/**
 * 省, 含下属的市列表.
 */
public class Province extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	String name = "";
	ArrayList<City> cities = new ArrayList<City>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<City> getCities() {
		return cities;
	}

}
