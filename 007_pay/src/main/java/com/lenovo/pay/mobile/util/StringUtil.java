/*
 * Formats yuan amounts from integer fen through formatDecimal, and wraps texts in red font markup.
 * The other method names only delegate.
 */
package com.lenovo.pay.mobile.util;

import android.text.TextUtils;

import java.util.Locale;

/** Money and markup texts of the cashier pages. */
public final class StringUtil {
	private StringUtil() {
	}

	/** An amount in fen as yuan without trailing zeros, e.g. 150 gives "1.5", then the unit. */
	public static String formatAmount(int fen, String unit) {
		// Locale.US keeps the dot that formatDecimal looks for; for example, 2000 gives "20.00",
		// then "20".
		return formatDecimal(String.format(Locale.US, "%.2f", fen / 100.0d)) + (unit == null ? "" : unit);
	}

	public static String formatFee(int fen, String unit) {
		return formatAmount(fen, unit);
	}

	/** Drops the trailing zeros of a decimal number: "20.50" gives "20.5", "20.0" gives "20". */
	public static String formatDecimal(String number) {
		String result = number;
		// Only texts with a dot are trimmed, so "200" keeps its zeros.
		if (!TextUtils.isEmpty(result) && result.indexOf('.') != -1) {
			while (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			// The bare dot left over when "20.00" becomes "20." is dropped too.
			if (result.endsWith(".")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	public static String formatNumber(String number) {
		return formatDecimal(number);
	}

	/** The text in the red of the warnings, as markup for Html.fromHtml. */
	public static String highlight(String text) {
		return "<Font color=\"#ff0000\">" + text + "</Font>";
	}

	public static String decorate(String text) {
		return highlight(text);
	}

	public static String formatText(String text) {
		return highlight(text);
	}
}
