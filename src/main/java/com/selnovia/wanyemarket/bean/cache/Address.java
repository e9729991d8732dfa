/*
 * Serializable bean for one address: contact name and tel, the province, city and county names,
 * the street address, coordinates, distance and two flags. Every string defaults to "" and both
 * flags to false, so an unfilled field reads as empty rather than null. The strings have getters
 * and setters, except distance, which is write-only here like check and isDefault.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 收货/联系地址, 也用作商家和定位结果的地址与坐标. 坐标以字符串保存.
 */
public class Address extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String name = "";
	String tel = "";
	String province_name = "";
	String city_name = "";
	String county_name = "";
	String address = "";// 详细地址
	/**
	 * Longitude and latitude stay strings, so any distance or map arithmetic must parse them and
	 * handle the "" default first.
	 */
	String longitude = "";
	String latitude = "";
	String distance = "";// 距离, 商家列表中带回
	boolean check;// 列表中默认选中的地址
	boolean isDefault;// 默认地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCounty_name() {
		return county_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
