/*
 * Serializable bean for one seckill time slot, holding time, date_para and status strings that
 * each default to "" rather than null. time and date_para have getters and setters; status has
 * only a setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 秒杀时间段
 */
public class TimeBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String time = "";
	String date_para = "";
	String status = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate_para() {
		return date_para;
	}

	public void setDate_para(String date_para) {
		this.date_para = date_para;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
