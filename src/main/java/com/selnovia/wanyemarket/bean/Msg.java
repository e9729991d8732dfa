/*
 * Carries one message or push notice: an int type and status, and string title, content, date,
 * read flag and sender, all readable and writable.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 消息 / 推送通知
 */
public class Msg extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	int type;// 消息类型, 见 Main.openMessage; -1 为客服 IM 消息
	/**
	 * status is an int kept apart from the string flag; a new object starts with status 0.
	 */
	int status;
	String title = "";
	String content = "";
	String date = "";
	/**
	 * flag is text, so compare it with "0" or "1" using equals; the empty default counts as
	 * neither read nor unread.
	 */
	String flag = "";// "0" 未读, "1" 已读
	String sender = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
