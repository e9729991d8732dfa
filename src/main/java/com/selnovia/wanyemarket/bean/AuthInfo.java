/*
 * Holds only the real-name verification status, as a string read back through getStatus.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

/**
 * 用户实名认证信息.
 */
public class AuthInfo extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 认证状态, 用作 real_name_auth_names 的下标, 所以默认 "0" 而不是 "".
	 */
	private String status = "0";

	public String getStatus() {
		return status;
	}
}
