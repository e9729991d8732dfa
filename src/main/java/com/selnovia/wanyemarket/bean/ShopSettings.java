/*
 * Mutable shop settings: a status string, an int count defaulting to 10, and a note.
 */
package com.selnovia.wanyemarket.bean;

public class ShopSettings {
	
	private String status="1";//"1" 表示开启
	private int count=10;
	private String note="";

	public ShopSettings() {
		super();
	}

	public ShopSettings(int count) {
		super();
		this.count=count;
	}
	public boolean isEnabled(){
		// A null status stored by setStatus makes this throw NullPointerException.
		return status.equals("1");
	}
	/**
	 * Restores status "1" and count 10; note is left unchanged.
	 */
	public void reset(){
		status="1";
		count=10;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
