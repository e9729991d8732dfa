/*
 * Formats the current time with the caller's pattern, creating a new SimpleDateFormat with
 * Locale.CHINA on every call.
 */
package org.cj.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private DateUtils() {
	}

	/** 当前时间按 pattern 格式化 */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
