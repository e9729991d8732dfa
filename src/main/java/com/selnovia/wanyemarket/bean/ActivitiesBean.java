/*
 * Serializable record of an activity's title, remaining time, image and show time, all kept as
 * strings that start empty. It also defines the string flag values "1" and "0".
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class ActivitiesBean extends _AbstractObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title = "";
	private String remaining_time = "";
	private String activity_img = "";
	/**
	 * Starts as "", so getShow_time returns an empty string rather than null before any setter
	 * call.
	 */
	private String show_time="";
	
	

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	/**
	 * Flags are compared as strings, so code checking a flag should use equals with YES or NO, not
	 * numeric parsing.
	 */
	public static interface Flag {
		public static final String YES = "1";
		public static final String NO = "0";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemaining_time() {
		return remaining_time;
	}

	public void setRemaining_time(String remaining_time) {
		this.remaining_time = remaining_time;
	}

	public String getActivity_img() {
		return activity_img;
	}

	public void setActivity_img(String activity_img) {
		this.activity_img = activity_img;
	}
}
