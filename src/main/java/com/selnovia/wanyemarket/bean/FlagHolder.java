/*
 * Holds one mutable boolean, starting false, visible only within this package.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 标记类
 */
public class FlagHolder {
	boolean flag = false;
}
