/*
 * Formats an amount by dividing fen by 100, printing two decimals with DecimalFormat, trimming
 * trailing zeros and appending the caller's unit.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Amounts for the screens: the server counts in fen (1/100 yuan), the screens show yuan. */
public class AmountFormatter {
	public static String format(float yuan, String unit) {
		return trimZeros(new DecimalFormat("0.00").format(yuan)) + unit;
	}

	/**
	 * For example, 1230 fen becomes 12.3f, then "12.30", then "12.3" followed by the unit.
	 */
	public static String format(int fen, String unit) {
		return format(fen / 100f, unit);
	}

	public static String formatYuan(int fen, String unit) {
		return format(fen, unit);
	}

	/** "1.50" -> "1.5", "2.00" -> "2". */
	public static String trimZeros(String amount) {
		// Text without a '.' is left as is; DecimalFormat uses the default locale, so where the
		// decimal separator is a comma nothing is trimmed.
		if (amount == null || amount.indexOf('.') < 0)
			return amount;
		amount = amount.replaceAll("0+$", "");
		return amount.endsWith(".") ? amount.substring(0, amount.length() - 1) : amount;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getCurrentTime() {
		return TimeUtils.getCurrentTime();
	}
}
