/*
 * Wraps a list of Type beans in one serializable object. The constructor stores the given list
 * reference in place of the empty default, and getTypes returns that same list.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * Serializable wrapper around a type list, shown as the home type grid.
 */
public class TypeObj extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	List<Type> types = new ArrayList<Type>();

	public TypeObj(List<Type> types) {
		super();
		this.types = types;
	}

	public List<Type> getTypes() {
		return types;
	}

}
