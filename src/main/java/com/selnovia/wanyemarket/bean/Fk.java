/*
 * Serializable subclass of _AbstractObject with no fields or methods.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class Fk extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
}
