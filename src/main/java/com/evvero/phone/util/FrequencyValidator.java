/*
 * Checks that a string is a plain positive number in the FM band 87.5 to 108.0 inclusive, with an
 * optional plus sign and no leading zero.
 */
package com.evvero.phone.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrequencyValidator {

	public static boolean isFmFrequency(String f) {
		boolean isFrequency = false;
		// "98.5", "100" and "98." pass; "087.5" fails both patterns, and "87.4" fails the range
		// check.
		if (matchesDecimal(f) || matchesInteger(f)) {
			float ff = Float.valueOf(f);
			if (ff >= 87.5 && ff <= 108.0) {
				isFrequency = true;
			}
		}

		return isFrequency;
	}

	private static boolean matchesDecimal(String str) {
		// 小数
		String pattern = "\\+{0,1}[0]\\.[1-9]*|\\+{0,1}[1-9]\\d*\\.\\d*";

		return matches(pattern, str);
	}

	private static boolean matches(String pattern, String str) {
		boolean result = false;
		// Null or blank input does not match.
		if (str != null && !str.trim().equals("")) {
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(str);
			result = m.matches();
		}
		return result;
	}

	private static boolean matchesInteger(String str) {
		String pattern = "^\\+{0,1}[1-9]\\d*";
		return matches(pattern, str);
	}
}
