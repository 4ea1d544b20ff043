package com.elverix.utils;

import java.util.regex.Pattern;

public class PatternUtil {
	private static final Pattern LEGAL = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
	private static final Pattern NUM = Pattern.compile("^[0-9]+$");
	private static final Pattern PHONE = Pattern.compile("^1[3-9][0-9]{9}$");

	/** Only Chinese characters, letters, digits and underscore. */
	public static boolean isLegal(String str) {
		return str != null && LEGAL.matcher(str).matches();
	}

	public static boolean isNum(String str) {
		return str != null && NUM.matcher(str).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean patternPhoneNumber(String str) {
		return str != null && PHONE.matcher(str).matches();
	}
}
