/*
 * Gathers a user's verification and contact data: names, phone, location, address, document and
 * bank details, and the addresses of uploaded images. All fields are package-private strings that
 * start empty, except one County object. Many fields have only setters, so the readable part is
 * the real name, contact name and phone, county, coordinates and address. The County has no setter
 * and is filled in place through getCounty.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.County;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 用户实名认证 / 联系信息
 */
public class IdentityInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String status = "";
	String real_name = "";
	String company_name = "";
	String lianxi_name = "";
	String lianxi_tel = "";
	County county = new County();// 所在省市区, 由解析器直接写入这个对象
	/**
	 * lon and lat are strings, so a map caller must parse them, and their empty defaults make
	 * Double.parseDouble throw NumberFormatException.
	 */
	String lon = "";
	String lat = "";
	String address = "";
	String zhengjian_id = "";
	String zhengjian_name = "";
	String bank_id = "";
	String bank_name = "";
	String account_name = "";
	String account_number = "";
	String logo = "";
	String sfzzm = "";// 身份证正面
	String sfzfm = "";// 身份证反面
	String yyzz = "";// 营业执照
	String bh = "";

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getLianxi_name() {
		return lianxi_name;
	}

	public void setLianxi_name(String lianxi_name) {
		this.lianxi_name = lianxi_name;
	}

	public String getLianxi_tel() {
		return lianxi_tel;
	}

	public void setLianxi_tel(String lianxi_tel) {
		this.lianxi_tel = lianxi_tel;
	}

	/**
	 * Returns the held County itself, so edits made through the returned object change this
	 * IdentityInfo.
	 */
	public County getCounty() {
		return county;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZhengjian_id(String zhengjian_id) {
		this.zhengjian_id = zhengjian_id;
	}

	public void setZhengjian_name(String zhengjian_name) {
		this.zhengjian_name = zhengjian_name;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSfzzm(String sfzzm) {
		this.sfzzm = sfzzm;
	}

	public void setSfzfm(String sfzfm) {
		this.sfzfm = sfzfm;
	}

	public void setYyzz(String yyzz) {
		this.yyzz = yyzz;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}
}
