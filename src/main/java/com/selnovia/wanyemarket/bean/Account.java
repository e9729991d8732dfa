/*
 * Serializable holder for an account's money and points figures, each kept as a string with a
 * plain getter and setter and no numeric parsing or checks. Every field starts as an empty string,
 * so getters return "" rather than null until a setter stores another value.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class Account extends _AbstractObject implements Serializable {
	/**
	 * Fixed version id: serialized copies stay readable while it is unchanged, even if fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;
	private String balance = "";// 商家店铺余额
	private String ktx = "";// 可提现余额
	private String crje = "";// 冲入金额
	private String txje = "";// 提现金额
	private String balanceJf = "";// 商家店铺积分
	private String crjeJf = "";// 消费积分
	/**
	 * Unlike the fields above, the next two fields and vipN have package access, so classes in
	 * this package can read or write them without the accessors.
	 */
	private String vip_hb = "";
	String vip_hb_lj = "";
	String vipN = "";
	public String getVipN() {
		return vipN;
	}
	public void setVipN(String vipN) {
		this.vipN = vipN;
	}
	public String getVip_hb_lj() {
		return vip_hb_lj;
	}
	public void setVip_hb_lj(String vip_hb_lj) {
		this.vip_hb_lj = vip_hb_lj;
	}
	public String getVip_hb() {
		return vip_hb;
	}
	public void setVip_hb(String vip_hb) {
		this.vip_hb = vip_hb;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getKtx() {
		return ktx;
	}
	public void setKtx(String ktx) {
		this.ktx = ktx;
	}
	public String getCrje() {
		return crje;
	}
	public void setCrje(String crje) {
		this.crje = crje;
	}
	public String getTxje() {
		return txje;
	}
	public void setTxje(String txje) {
		this.txje = txje;
	}
	public String getBalanceJf() {
		return balanceJf;
	}
	public void setBalanceJf(String balanceJf) {
		this.balanceJf = balanceJf;
	}
	public String getCrjeJf() {
		return crjeJf;
	}
	public void setCrjeJf(String crjeJf) {
		this.crjeJf = crjeJf;
	}

}
