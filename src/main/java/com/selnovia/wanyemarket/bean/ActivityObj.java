/*
 * Wraps a list of Gifts given at construction and returns that same list from its getter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class ActivityObj extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	List<Gifts> activities = new ArrayList<Gifts>();

	public ActivityObj(List<Gifts> activities) {
		super();
		// Replaces the default empty list. A null argument makes getActivities return null.
		this.activities = activities;
	}

	public List<Gifts> getActivities() {
		return activities;
	}

}
