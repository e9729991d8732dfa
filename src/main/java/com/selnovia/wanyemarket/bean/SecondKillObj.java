/*
 * Serializable holder for three time-related strings and a list of Good entries. The strings start
 * empty and the list starts as an empty ArrayList, so a fresh object never returns null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class SecondKillObj extends _AbstractObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String remaining_time = "";
	private String time_status = "";
	private String time_id = "";
	/**
	 * getSecondKillList returns this same list object, so adding to it changes this holder;
	 * setSecondKillList swaps the reference and will also store null.
	 */
	private List<Good> secondKillList = new ArrayList<>();
	public String getTime_id() {
		return time_id;
	}
	public void setTime_id(String time_id) {
		this.time_id = time_id;
	}
	public String getTime_status() {
		return time_status;
	}
	public void setTime_status(String time_status) {
		this.time_status = time_status;
	}
	public String getRemaining_time() {
		return remaining_time;
	}
	public void setRemaining_time(String remaining_time) {
		this.remaining_time = remaining_time;
	}
	public List<Good> getSecondKillList() {
		return secondKillList;
	}
	public void setSecondKillList(List<Good> secondKillList) {
		this.secondKillList = secondKillList;
	}
}
