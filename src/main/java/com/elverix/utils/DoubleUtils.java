package com.elverix.utils;

import java.text.DecimalFormat;

public class DoubleUtils {

	/**
	 * Two decimals: 72.456 gives "72.46".
	 */
	public static String douleForTwoPoint(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	/**
	 * A fraction as a percent with two decimals: 0.2534 gives "25.34%".
	 */
	public static String douleFormatPercent(double d) {
		return new DecimalFormat("0.00%").format(d);
	}
}
