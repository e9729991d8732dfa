/*
 * Splits URLs on '?' and '&' to get the base, the parameter map or a single parameter, and checks
 * URLs against an http/https pattern. Inputs are trimmed and lowercased first, so the returned
 * bases, keys and values are lowercase.
 */
package com.selnovia.wanyemarket.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL地址解析工具
 *
 */
public class UrlUtil {
	
	/**
	 * 获取URL.
	 * @param url
	 * @return
	 */
	public static String getBaseUrl(String url) {
		String working = url.trim().toLowerCase();
		String[] splitArr = working.split("[?]");
		if ((working.length() > 0) && (splitArr.length > 1)){
			if (splitArr[0] != null) {
				return splitArr[0];
			}
		}
		
		return null;
	}
	
	/**
	 * 获取参数字符串
	 * @param url
	 * @return
	 */
	private static String getQuery(String url) {
		String working = url.trim().toLowerCase();
		// Only the text between the first and second '?' is returned.
		String[] splitArr = working.split("[?]");
		if ((working.length() > 1) && (splitArr.length > 1)){
			if (splitArr[1] != null) {
				return splitArr[1];	
			}
		}
		
		return null;
	}

	/**
	 * 解析URL获取参数到keys-value映射表
	 * 
	 * @param url
	 * @return
	 */
	public static Map<String, String> parseParams(String url) {
		String[] splitArrWorking, splitArrQuery;
		Map<String, String> query = new HashMap<String, String>();

		String queryStr = getQuery(url);
		if (queryStr != null) {
			splitArrQuery = queryStr.split("[&]");
			for (String s : splitArrQuery) {
				splitArrWorking = s.split("[=]");
				// 'a=1&b&=c' yields a=1, b='' and ''=c. A later duplicate key overwrites an
				// earlier one, and 'a=1=2' keeps only 1.
				if (splitArrWorking.length > 1) {
					query.put(splitArrWorking[0], splitArrWorking[1]);
				} else {
					if (!splitArrWorking[0].isEmpty()) {
						query.put(splitArrWorking[0], "");
					}
				}
			}
		}

		return query;
	}
	
	/**
	 * 获取URL参数
	 * @param url
	 * @param key
	 * @return
	 */
	public static String getParam(String url, String key) {
		String value = "";
		Map<String,String> m = UrlUtil.parseParams(url);
		for (String k : m.keySet()) {
			// Returns '' when key is absent; because the keys are lowercased, key must also be
			// lowercase to match.
			value = k.equals(key) ? m.get(k) : value;
		}
		
		return value;
	}
	
	public static boolean isValidUrl(String url) {
		String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
		
		Pattern patt = Pattern.compile(regex);
		Matcher matcher = patt.matcher(url);
		// matches() requires the entire string to fit the pattern, not just a prefix.
		return matcher.matches();
	}

}
