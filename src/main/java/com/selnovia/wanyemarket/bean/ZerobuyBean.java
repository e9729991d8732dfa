/*
 * Bean for one zero-price or seckill session: remaining_time, status and time_para_id as strings,
 * plus the list of Good items in the session. The strings start as "" and list_ as an empty list.
 * getList_ returns the stored list itself, and setList_ replaces it with the caller's list.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 0元购 / 秒杀场次及其商品
 */
public class ZerobuyBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	String remaining_time = "";// 剩余秒数
	String status = "";// "0" 即将开始, "1" 进行中
	String time_para_id = "";
	List<Good> list_ = new ArrayList<Good>();

	public String getRemaining_time() {
		return remaining_time;
	}

	public void setRemaining_time(String remaining_time) {
		this.remaining_time = remaining_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime_para_id() {
		return time_para_id;
	}

	public void setTime_para_id(String time_para_id) {
		this.time_para_id = time_para_id;
	}

	public List<Good> getList_() {
		return list_;
	}

	public void setList_(List<Good> list_) {
		this.list_ = list_;
	}
}
