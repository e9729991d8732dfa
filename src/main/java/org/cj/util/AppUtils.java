/*
 * Static helpers for dp and sp to pixel conversion and for date text. The current-time methods
 * forward to DateUtils.formatNow, and formatDate(String, String, String) uses SimpleDateFormat
 * with Locale.CHINA.
 */
package org.cj.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {

	private AppUtils() {
	}

	/** dp 转 px */
	public static int dip2px(Context context, int dp) {
		// Adding 0.5f before the int cast rounds to the nearest pixel: at density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5 px instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return dip2px(context, dp);
	}

	/** Text size in sp to pixels. */
	public static float toPixels(Context context, int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Reformats a date string from one pattern to another; a string that does not parse is
	 * returned unchanged.
	 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern, Locale.CHINA)
					.format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** 当前时间 */
	public static String formatDate(String pattern) {
		return DateUtils.formatNow(pattern);
	}

	/**
	 * Same result as formatDate(String pattern); both are the current time formatted by DateUtils.
	 */
	public static String getCurrentTime(String pattern) {
		return DateUtils.formatNow(pattern);
	}
}
