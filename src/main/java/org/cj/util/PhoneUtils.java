/*
 * One precompiled pattern shared by three equivalent static checks.
 */
package org.cj.util;

import java.util.regex.Pattern;

/**
 * 手机号校验 (mainland China mobile numbers: 11 digits starting with 13-19).
 * isPhoneNumber, isMobileNumber and isMobileNo are the same check.
 */
public class PhoneUtils {

	/**
	 * Anchored to exactly 11 digits. "13812345678" matches; "12812345678" fails on the second
	 * digit; spaces or a "+86" prefix also fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private PhoneUtils() {
	}

	public static boolean isMobileNo(String number) {
		// A null number returns false instead of throwing.
		return number != null && MOBILE.matcher(number).matches();
	}

	public static boolean isMobileNumber(String number) {
		return isMobileNo(number);
	}

	public static boolean isPhoneNumber(String number) {
		return isMobileNo(number);
	}
}
