/*
 * Serializable user record in the cache package that extends _AbstractObject and overrides its id
 * accessors. It groups account, location, contact, certification, bank and membership data in
 * package-private fields. It also holds nested Address, AuthInfo, BankInfo and ImInfo objects,
 * each created with the instance. Three nested interfaces hold int code constants for callers to
 * compare against stored values. Every accessor reads or writes a field directly, with no
 * validation.
 */
package com.selnovia.wanyemarket.bean.cache;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.ImInfo;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class User extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Constant names do not follow numeric order: LEVEL_ONE is 3, LEVEL_TWO is 1 and LEVEL_THREE
	 * is 2, and only LEVEL_FOUR matches its name. Compare stored values against these constants,
	 * not against the position a name suggests.
	 */
	public interface LevelCodes {
		int LEVEL_ONE = 3;
		int LEVEL_TWO = 1;
		int LEVEL_THREE = 2;
		int LEVEL_FOUR = 4;
	}
	/**
	 * Here the names and values agree, running 1 through 4.
	 */
	public interface OrderCodes {
		int ORDER_ONE = 1;
		int ORDER_TWO = 2;
		int ORDER_THREE = 3;
		int ORDER_FOUR = 4;
	}
	public interface ModeCodes {
		int DISABLED = 0;
		int ENABLED = 1;
	}

	String id = "";// 用户id
	String name = "";
	String pwd = "";
	String tel = "";
	String myim_id = "";
	String kfim_id = "";
	String img = "";
	/**
	 * Unlike the empty-string fields, sex and isVip default to 0.
	 */
	int sex;
	String union_img = "";

	int isVip;

	String city_id = "";
	String city_name = "";
	String county_id = "";
	String county_name = "";
	String fzr_name = "";
	String fzr_tel = "";
	String lxr_name = "";
	String lxr_tel = "";
	/**
	 * Starts as "0", not empty, so an unset certification type still reads as a digit string.
	 */
	String rz_type = "0";
	String rz_bh = "";

	/**
	 * Created for each User, so getAddress is non-null unless setAddress stored null; the getter
	 * returns this same object, so edits through it change the user.
	 */
	Address address = new Address();

	String bank_name = "";
	String bank_id = "";
	String ps_tel = "";

	String is_imei = "";
	String sj_status = "";
	String vipQrcode = "";// 会员卡二维码
	String card_no = "";// 会员卡号码
	String credits = "";// 积分
	String satisfied_credits = "";// 积分
	//用户实名认证信息
	AuthInfo mAuthInfo = new AuthInfo();

	/**
	 * As with address, the auth and bank objects are created eagerly and replaced whole by their
	 * setters, which accept null.
	 */
	BankInfo mBankInfo = new BankInfo();
	// IM信息
	private ImInfo mImInfo = new ImInfo();
	/**
	 * ImInfo has a getter but no setter, so the object created with the User is the only one, and
	 * callers update it in place.
	 */
	public ImInfo getImInfo() {
		return mImInfo;
	}
	public String getSatisfied_credits() {
		return satisfied_credits;
	}

	public void setSatisfied_credits(String satisfied_credits) {
		this.satisfied_credits = satisfied_credits;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getUnion_img() {
		return union_img;
	}

	public void setUnion_img(String union_img) {
		this.union_img = union_img;
	}

	public String getVipQrcode() {
		return vipQrcode;
	}

	public void setVipQrcode(String vipQrcode) {
		this.vipQrcode = vipQrcode;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public AuthInfo getAuthInfo() {
		return mAuthInfo;
	}

	public void setAuthInfo(AuthInfo authInfo) {
		this.mAuthInfo = authInfo;
	}

	public BankInfo getBankInfo() {
		return mBankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.mBankInfo = bankInfo;
	}

	public String getIs_imei() {
		return is_imei;
	}

	public void setIs_imei(String is_imei) {
		this.is_imei = is_imei;
	}

	public String getSj_status() {
		return sj_status;
	}

	public void setSj_status(String sj_status) {
		this.sj_status = sj_status;
	}

	/**
	 * Overrides the id accessors of _AbstractObject so the id is stored in this class's own field.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getMyim_id() {
		return myim_id;
	}

	public void setMyim_id(String myim_id) {
		this.myim_id = myim_id;
	}

	public String getKfim_id() {
		return kfim_id;
	}

	public void setKfim_id(String kfim_id) {
		this.kfim_id = kfim_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * City and county each store an id and a name separately; setting an id does not update its
	 * name.
	 */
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

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public String getCounty_name() {
		return county_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public String getFzr_name() {
		return fzr_name;
	}

	public void setFzr_name(String fzr_name) {
		this.fzr_name = fzr_name;
	}

	public String getFzr_tel() {
		return fzr_tel;
	}

	public void setFzr_tel(String fzr_tel) {
		this.fzr_tel = fzr_tel;
	}

	public String getLxr_name() {
		return lxr_name;
	}

	public void setLxr_name(String lxr_name) {
		this.lxr_name = lxr_name;
	}

	public String getLxr_tel() {
		return lxr_tel;
	}

	public void setLxr_tel(String lxr_tel) {
		this.lxr_tel = lxr_tel;
	}

	public String getRz_type() {
		return rz_type;
	}

	public void setRz_type(String rz_type) {
		this.rz_type = rz_type;
	}

	public String getRz_bh() {
		return rz_bh;
	}

	public void setRz_bh(String rz_bh) {
		this.rz_bh = rz_bh;
	}

	/**
	 * These bank name and id strings are plain fields kept alongside the BankInfo object, not
	 * inside it, so setting one does not update the other.
	 */
	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getPs_tel() {
		return ps_tel;
	}

	public void setPs_tel(String ps_tel) {
		this.ps_tel = ps_tel;
	}

}
