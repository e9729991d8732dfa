/*
 * Wraps two lists of Activities passed in at construction and exposes each through a getter. There
 * are no setters, so which lists are held is fixed after construction, though callers can still
 * change their contents through the returned references.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class ActivitiesObj extends _AbstractObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor is the only constructor and replaces both initial lists. Passing null leaves
	 * the field null, and the getter then returns null.
	 */
	private List<Activities> activitiesList = new ArrayList<Activities>();
	private List<Activities> activitiesList2 = new ArrayList<Activities>();

	public ActivitiesObj(List<Activities> activitiesList, List<Activities> activitiesList2) {
		this.activitiesList = activitiesList;
		this.activitiesList2 = activitiesList2;
	}

	public List<Activities> getActivitiesList2() {
		return activitiesList2;
	}

	public List<Activities> getActivitiesList() {
		return activitiesList;
	}
}
