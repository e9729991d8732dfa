/*
 * Represents one complaint with an int status, a date string and the complaint text.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 投诉. status: 1 未回复, 2 已回复.
 */
public class Complain extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * status is a primitive int that starts at 0, which is neither the unreplied value 1 nor the
	 * replied value 2 until it is set.
	 */
	private int status;
	private String date = "";
	private String content = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
