/*
 * Turns numbers into short display strings with trailing zeros after the point dropped; counts are
 * scaled by ten thousand or one hundred million and given a Chinese unit suffix.
 */
package com.evvero.phone.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CountFormatter {
	public static String formatDecimal(double d) {
		double e = 0.001;
		// Anything below 0.001, negatives included, prints as "0".
		if (d < e) {
			return "0";
		}
		// Locale.US keeps the separator a dot, which the trimming loop looks for. For example,
		// 1.50 becomes "1.5", 2.00 becomes "2", and 0.004 rounds to "0.00" and ends as "0".
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String s = df.format(d);
		while (s.length() > 1) {
			char c = s.charAt(s.length() - 1);
			if (c == '.') {
				return s.substring(0, s.length() - 1);
			} else if (c == '0') {
				s = s.substring(0, s.length() - 1);
			} else {
				return s;
			}
		}
		return "0";
	}

	public static String formatCount(long count) {
		// Both thresholds are strict: 15000 gives "1.5万", 10000 stays "10000", and 200000000
		// formats to "2.0" and trims to "2亿".
		if (count > 100000000) {
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			String s = df.format(count * 1.0 / 100000000);
			while (s.length() > 1) {
				char c = s.charAt(s.length() - 1);
				if (c == '.') {
					s = s.substring(0, s.length() - 1);
					break;
				} else if (c == '0') {
					s = s.substring(0, s.length() - 1);
				} else {
					break;
				}
			}
			return s + "亿";
		}
		if (count > 10000) {
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			String s = df.format(count * 1.0 / 10000);
			while (s.length() > 1) {
				char c = s.charAt(s.length() - 1);
				if (c == '.') {
					s = s.substring(0, s.length() - 1);
					break;
				} else if (c == '0') {
					s = s.substring(0, s.length() - 1);
				} else {
					break;
				}
			}
			return s + "万";
		}
		return String.valueOf(count);
	}
}
