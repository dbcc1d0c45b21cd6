/*
 * Holds one static helper that treats null and zero-length strings the same.
 */
package com.obletec.bplusc.util;

public class StringUtils {

	/**
	 * null 或 "" 视为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
