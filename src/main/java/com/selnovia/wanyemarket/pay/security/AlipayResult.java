/*
 * Pulls one status value out of the Alipay SDK's result string by scanning its ';'-separated
 * fields.
 */
package com.selnovia.wanyemarket.pay.security;

/**
 * Parses the Alipay SDK's result string "resultStatus={9000};memo={...};result={...}".
 * resultStatus is null when the string has no such field.
 */
public class AlipayResult {

	public String resultStatus;

	public AlipayResult(String rawResult) {
		// For "resultStatus={9000};memo={}" the split gives two fields: the first yields "9000"
		// and memo is ignored. A later resultStatus field would overwrite an earlier one.
		for (String field : rawResult.split(";")) {
			if (field.startsWith("resultStatus")) {
				resultStatus = getValue(field, "resultStatus");
			}
		}
	}

	/** The text between "key={" and the last "}". */
	private String getValue(String field, String key) {
		String prefix = key + "={";
		return field.substring(field.indexOf(prefix) + prefix.length(), field.lastIndexOf("}"));
	}
}
